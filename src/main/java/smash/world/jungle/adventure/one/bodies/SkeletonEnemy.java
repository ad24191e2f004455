/*
 * Drives a pacing skeleton enemy on a Box2D body through three integer states inside update(). In
 * IDLE it paces between minX and maxX around its spawn point, turns the Skeleton actor toward the
 * player, and once idleTimer passes attackInterval makes its fixtures sensors, launches upward and
 * enters RECOVER. The contact callbacks only set flags and counters (struckByWeapon, hitCount,
 * hitReady), and update() acts on them at its next call. A weapon hit, or a hit from a charging
 * skull, moves it to CHARGE, which isDefeated() reports. Off screen the body becomes static, and
 * it becomes dynamic again when it is visible.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.actor.Skeleton;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.audio.SoundManager;

public final class SkeletonEnemy extends PhysicsActor {
	/**
	 * Integer codes held in state and previousState; the class only groups constants.
	 */
	public static final class SkeletonState {
		public static final int IDLE = 1;
		public static final int CHARGE = 2;
		public static final int RECOVER = 3;
		
		private static final int[] stateValues = new int[] {IDLE, CHARGE, RECOVER};
	
		protected SkeletonState() { }
	}
	
	
	/**
	 * Horizontal speed used by the IDLE pacing code, set to 1 in the constructor.
	 */
	private float moveSpeed;
	
	/**
	 * Actor that mirrors this body; it must be set before update() runs with the enemy on screen,
	 * because the activation path calls it.
	 */
	public Skeleton skeleton;
	private float speed = 1.5f;

	private com.badlogic.gdx.utils.Array<Fixture> fixtures;
	
	/**
	 * Copy of the spawn position that IDLE pacing uses as its midpoint.
	 */
	private com.badlogic.gdx.math.Vector2 position;
	
	private float stateTimer;
	
	/**
	 * Seconds spent in IDLE, compared with attackInterval to trigger the jump.
	 */
	private float idleTimer;
	
	/**
	 * Pacing limits: spawn x plus or minus 1, set in init().
	 */
	private float maxX;
	private float minX;
	
	/**
	 * Frame contacts begun during RECOVER; the third one sets hitReady.
	 */
	private int hitCount;
	
	/**
	 * Starts at 5 and is re-rolled to 2–4 after each recovery; values of 10 or more stay fixed,
	 * because both the re-roll and resetAttackTimer() only act below 10.
	 */
	private float attackInterval;
	
	public int state;
	int previousState;
	
	private boolean movingRight;
	
	/**
	 * Flips on every jump and picks the launch speed.
	 */
	private boolean facingRight;

	boolean struckByWeapon;

	/**
	 * Set by beginContact on the third frame contact in RECOVER and consumed by update() to return
	 * to IDLE.
	 */
	private boolean hitReady;
	
	public SkeletonEnemy(final PhysicsWorld world, final float x, final float y, final float width, final float height) {
		super(world, x, y, width, height);
		
		if (fixtures == null) {
			fixtures = new com.badlogic.gdx.utils.Array<Fixture>();
		} else if (fixtures.size > 0) {
			fixtures.removeRange(0, fixtures.size - 1);
		}
		
		disablePhysics();
		
		// Gravity scale 3 is the value that pacing and endContact() restore.
		body.setGravityScale(3.0f);
		body.resetMassData();
		
		facingRight = true;
		
		struckByWeapon = false;
		
		movingRight = true;
		
		state = SkeletonState.IDLE;
		previousState = state;
		

		// First jump comes after 5 seconds of IDLE.
		attackInterval = 5f;

		moveSpeed = 1f;
		
		hitCount = 0;
	}
	
	@Override
	public void update() {
		if (active) {
			if (state == SkeletonState.IDLE) {
				idleTimer += world.timeStep;

				// A weapon hit stops the body and sets gravity 6 so it drops, then enters CHARGE,
				// which only leads to deactivation.
				if (struckByWeapon) {
					SoundManager.getInstance().playSound("audio/kick.wav", 1f);
					
					struckByWeapon = false;
					state = SkeletonState.CHARGE;
					resetTimers();

					body.setGravityScale(6f);
					body.resetMassData();
					body.setLinearVelocity(0.0f, 0.0f);
					skeleton.turnDown();
				}
				
				else if ((body.getPosition().x < PlayerController.getInstance().body.getX()) && movingRight) {
					skeleton.turnRight();
				} else if ((body.getPosition().x > PlayerController.getInstance().body.getX()) && !movingRight){
					skeleton.turnLeft();
				}
				
				// Example with spawn x 10 and maxX 11: past 11 it snaps to 11 and moves at -1
				// while movingRight stays true; once below 10 it snaps to 10, and if the player is
				// to its right the velocity becomes -1 and movingRight false, so the left branch
				// with minX 9 takes over.
				if (movingRight) {

					if (body.getPosition().x > maxX) {
						body.setLinearVelocity(-1f * moveSpeed, 0.0f);
						body.setTransform(maxX, body.getPosition().y, 0.0f);
					} else {
						if (body.getPosition().x < position.x) {
							body.setLinearVelocity(moveSpeed, 0.0f);
							body.setTransform(position.x, body.getPosition().y, 0.0f);
							
							if (body.getPosition().x < PlayerController.getInstance().body.getX()) {
								body.setLinearVelocity(-1f * moveSpeed, 0.0f);
								movingRight = false;
								
							}
						}
					}
					
				} else {
					if (body.getPosition().x < minX) {
						body.setLinearVelocity(moveSpeed, 0.0f);
						body.setTransform(minX, body.getPosition().y, 0.0f);
					} else {
						if (body.getPosition().x > position.x) {
							body.setLinearVelocity(-1f * moveSpeed, 0.0f);
							body.setTransform(position.x, body.getPosition().y, 0.0f);
							
							if (body.getPosition().x > PlayerController.getInstance().body.getX()) {
								body.setLinearVelocity(moveSpeed, 0.0f);
								movingRight = true;
							}
						}
					}
				}
				// Sensor fixtures let the jump pass through frames; the launch is 18 except on a
				// facingRight jump that starts at y 6 or higher, which uses 6.
				if (idleTimer > attackInterval && !skeleton.isAttacking()) {
					body.setGravityScale(3.0f);
					body.resetMassData();
					
					if (facingRight) {
						if (body.getPosition().y < 6.0f) {
							facingRight = false;
							
							for (Fixture fixture : body.getFixtureList()) {
								fixture.setSensor(true);
							}
							body.setLinearVelocity(0.0f, 18.0f);
						} else {
							facingRight = false;
							
							for (Fixture fixture : body.getFixtureList()) {
								fixture.setSensor(true);
							}
							body.setLinearVelocity(0.0f, 6.0f);
						}
					} else {
						facingRight = true;
						
						for (Fixture fixture : body.getFixtureList()) {
							fixture.setSensor(true);
						}
						body.setLinearVelocity(0.0f, 18.0f);
					}
					
					// Counters restart so RECOVER counts frame contacts from zero.
					stateTimer = 0f;
					hitCount = 0;
					state = SkeletonState.RECOVER;
				}
			} else if (state == SkeletonState.RECOVER) {
				stateTimer += world.timeStep;
				
				// Fixtures become solid again, and the enemy returns to pacing with a fresh
				// interval unless attacks are disabled.
				if (hitReady) {
					for (Fixture fixture : body.getFixtureList()) {
						fixture.setSensor(false);
					}
					
					hitReady = false;
					state = SkeletonState.IDLE;
					if (attackInterval < 10f) {
						attackInterval = MathUtils.random(2f, 4f);
					}
					
					body.setLinearVelocity(moveSpeed, 0.0f);
					
					idleTimer = 0f;
				}
			} else if (state == SkeletonState.CHARGE) {
				// In CHARGE the body is frozen as static once it should deactivate; the shared
				// check below also runs.
				if (shouldDeactivate()) {
					body.setType(BodyDef.BodyType.StaticBody);
					body.resetMassData();
				}
			}
			
			// Leaving the screen hides the actor and freezes the body until isOnScreen() turns
			// true again.
			if (shouldDeactivate()) {
				active = false;
				skeleton.requestActive(false);
				body.setType(BodyDef.BodyType.StaticBody);
				body.resetMassData();
			}
		} else {
			if (isOnScreen()) {
				active = true;
				skeleton.requestActive(true);
				body.setType(BodyDef.BodyType.DynamicBody);
				body.resetMassData();
				
				// Resumes moving right at speed 1.
				body.setLinearVelocity(1f, 0f);
			}
		}
		

	}
	
	@Override
	public void init(final float x, final float y, final float width, final float height) {
		userData = new BodyUserData(); 
		userData.name = BodyUserData.UserDataType.SKELETON;
		userData.name = "skeleton";
		userData.owner = this;

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		bodyDef.position.set(x, y);
		bodyDef.angle = 0f;
		
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(width * 0.5f, height * 0.5f);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.isSensor = false;
		fixtureDef.shape = shape;
		fixtureDef.density = 1f;
		fixtureDef.friction = 0.0f;
		
		body = world.world.createBody(bodyDef);
		body.createFixture(fixtureDef);
		
		body.setUserData(userData);
		body.setFixedRotation(true);
		
		size.set(width, height);
		body.setGravityScale(20f);
		body.resetMassData();
		
		position = new com.badlogic.gdx.math.Vector2(body.getPosition());
		
		minX = x - 1f;
		maxX = x + 1f;
	}
	
	@Override
	public void beginContact(final Contact contact) {
		super.beginContact(contact);
		
		final BodyUserData userData = (BodyUserData) fixtureA.getBody().getUserData();
		if (userData == null || state == SkeletonState.CHARGE) return;
		
		final String type = userData.name;
		
		if ("weapon".equals(type)) {
			struckByWeapon = true;
		} else if ("skull".equals(type)) {
			final SkullEnemy object = (SkullEnemy) userData.owner;
			
			if (object.isCharging()) {
				struckByWeapon = true;
			}
			
		} else if ("frame".equals(userData.name)) {
			
			final com.badlogic.gdx.math.Vector2 normal = contact.getWorldManifold().getNormal();
			if (!isBodyA) normal.scl(-1f);

			if (state == SkeletonState.RECOVER) {
				hitCount++;
				
				if (hitCount == 3) {
					hitReady = true;
					contact.setEnabled(true);
				} else {
					contact.setEnabled(false);
				}
			}
		}
		
	}
	
	@Override
	public void preSolve(final Contact contact, final Manifold oldManifold) {
		super.preSolve(contact, oldManifold);
		
		final BodyUserData userData = (BodyUserData) fixtureA.getBody().getUserData();
		if (userData == null || fixtureB.isSensor()) return;
		
		if (!"frame".equals(userData.name) && state == SkeletonState.IDLE) {
			contact.setEnabled(false);
			return;
		}
		
		if ("frame".equals(userData.name) && state == SkeletonState.RECOVER) {
			contact.setEnabled(hitReady);
		}
	}
	

	@Override
	public void postSolve(final Contact contact, final ContactImpulse impulse) {
		super.postSolve(contact, impulse);
		
		final BodyUserData userData = (BodyUserData) fixtureA.getBody().getUserData();
		if (userData == null || fixtureB.isSensor()) return;
		
		if (!"frame".equals(userData.name) && state == SkeletonState.IDLE) {
			contact.setEnabled(false);
			return;
		}
		
		if ("frame".equals(userData.name) && state == SkeletonState.RECOVER) {
			contact.setEnabled(hitReady);
		}
	}

	/**
	 * Passing false sets an interval far above 10, which blocks every later re-roll; passing true
	 * changes nothing.
	 */
	public void setAttackEnabled(final boolean bool) {
		if (!bool) {
			attackInterval = 10000f;
		}
	}
	
	@Override
	public void endContact(final Contact contact) {
		super.endContact(contact);
		
		final BodyUserData userData = (BodyUserData) fixtureA.getBody().getUserData();
		if (userData == null || fixtureB.isSensor()) return;
		
		if ("frame".equals(userData.name)) {
			body.setGravityScale(3f);
			body.resetMassData();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	/**
	 * True after a hit, or after the body falls below y 0.
	 */
	public boolean isDefeated() {
		return state == SkeletonState.CHARGE || body.getPosition().y < 0f;
	}
	
	@Override
	public void onSwitch() {
		super.onSwitch();
	}

	/**
	 * Restores the initial 5-second interval unless attacks are disabled.
	 */
	public void resetAttackTimer() {
		if (attackInterval < 10f) {
			attackInterval = 5f;
		}
	}

	private void resetTimers() {
		stateTimer = 0f;
		idleTimer = 0f;
	}
}
