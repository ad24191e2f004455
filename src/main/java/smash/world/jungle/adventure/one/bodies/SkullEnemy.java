/*
 * Drives a skull enemy through IDLE walking, SLEEP, CHARGE and DEAD states on a Box2D body.
 * Contact callbacks, onStomp() and trigger() only raise queued flags, and update() consumes at
 * most one flag per step in a fixed priority order, then applies the velocity, body type and Skull
 * actor changes. A stomp puts a walking skull to sleep as a kinematic body, and a second stomp
 * launches it as a charge. After 4 seconds asleep it wakes and walks toward the player. Weapon
 * hits, trigger(), or touching the cactus boss while charging send it to DEAD with heavier
 * gravity. Off screen its velocity is saved and the body frozen as static, then restored when it
 * reappears.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.actor.Skull;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.audio.SoundManager;

/** Represents an enemy object that happens to be a skull
 *
 */
public final class SkullEnemy extends PhysicsActor implements Trigger {
	
	/**
	 * Integer codes held in state and previousState.
	 */
	static final class SkullState {
		public static final int IDLE = 1;
		public static final int SLEEP = 2;
		public static final int CHARGE = 3;
		public static final int DEAD = 4;
		
		private static final int[] stateValues = new int[] {IDLE, SLEEP, CHARGE, DEAD};
	
		protected SkullState() { }
	}
	
	/**
	 * Horizontal velocity is always direction times moveSpeed; direction is either 1 or -1 and
	 * moveSpeed is a magnitude.
	 */
	float moveSpeed = 2f;
	float direction = 1f;

	/** The Skull actor associated with this enemy object
	 * 
	 */
	public Skull skull;
	
	int state;
	int previousState;
	
	private boolean turnLeftQueued;
	private boolean turnRightQueued;
	private boolean sleepQueued;

	/**
	 * Seconds asleep; the skull wakes once this passes 4.
	 */
	private float restTimer;

	/**
	 * Ground fixtures the skull currently stands on, compared by identity through indexOf().
	 */
	private com.badlogic.gdx.utils.Array<Fixture> fixtures;
	
	/**
	 * Limits for the body centre that IDLE walking keeps to, set by setBounds().
	 */
	private float minX = Float.MIN_VALUE;
	private float maxX = Float.MAX_VALUE;
	
	boolean stompQueued;

	boolean struckQueued;
	
	public SkullEnemy(final PhysicsWorld world, final float x, final float y, final float width, final float height) {
		super(world, x, y, width, height);
		// initState() sets moveSpeed to 0, so the skull stands still until setSpeed() or waking
		// gives it a speed.
		initState();
	}

	/**
	 * Linear scan by reference; returns -1 when the fixture is absent.
	 */
	private int indexOf(final Fixture fixture) {
		for (int i = 0; i < fixtures.size; i++) {
			if (fixture == fixtures.get(i)) return i;
		}
		
		return -1;
	}
	
	@Override
	public void update() {
		if (active) {
			if (state == SkullState.IDLE) {
				// Priority order: sleep, then left turn, then right turn, then death; a later flag
				// waits for a later step.
				if (sleepQueued) {
					SoundManager.getInstance().playSound("audio/stomp.wav", 1f);
					sleepQueued = false;
					state = SkullState.SLEEP;
					body.setType(BodyDef.BodyType.KinematicBody);
					body.resetMassData();
					body.setLinearVelocity(0.0f, 0.0f);
					restTimer = 0f;

					skull.requestSleep();
				} else if (turnLeftQueued) {
					turnLeftQueued = false;
					direction = -1f;
					body.setLinearVelocity(direction * moveSpeed, body.getLinearVelocity().y);
					skull.turnLeft();
				} else if (turnRightQueued) {
					turnRightQueued = false;
					direction = 1f;
					body.setLinearVelocity(direction * moveSpeed, body.getLinearVelocity().y);
					skull.turnRight();
				} else if (struckQueued) {
					struckQueued = false;
					state = SkullState.DEAD;
					resetTimers();
					
					body.setGravityScale(5f);
					body.resetMassData();
					body.setLinearVelocity(0.0f, 0.0f);
					skull.turnDown();
				} else {
					// Only a skull moving outward is clamped. For example, with minX 2, a skull at
					// 1.9 moving left snaps to 2 and turns right.
					if (body.getPosition().x < minX && body.getLinearVelocity().x < 0f) {
						body.setTransform(minX, body.getPosition().y, 0f);
						direction = 1f;
						skull.turnRight();
					} else if (body.getPosition().x > maxX && body.getLinearVelocity().x > 0f) {
						body.setTransform(maxX, body.getPosition().y, 0f);
						direction = -1f;
						skull.turnLeft();
					} 
					
					// Keeps the vertical velocity so gravity still acts while walking.
					body.setLinearVelocity(direction * moveSpeed, body.getLinearVelocity().y);
				}
			} else if (state == SkullState.DEAD) {

				// A dead skull falls at gravity scale 5 until it leaves the screen.
				if (shouldDeactivate()) {
					active = false;
				}
			} else if (state == SkullState.SLEEP) {
				// Sleep uses a kinematic body, so gravity and collisions don't move it.
				if (stompQueued) {
					SoundManager.getInstance().playSound("audio/stomp.wav", 1f);
					stompQueued = false;
					state = SkullState.CHARGE;
					
					// Charges using the moveSpeed and direction that onStomp() set.
					body.setType(BodyDef.BodyType.DynamicBody);
					body.resetMassData();
					body.setLinearVelocity(direction * moveSpeed, 0.0f);
					
					if (direction < 0f) {
						skull.turnLeft();
					} else {
						skull.turnRight();
					}
					
					skull.requestRun();
				} else if (struckQueued) {
					struckQueued = false;
					state = SkullState.DEAD;
					resetTimers();
					
					body.setGravityScale(5f);
					body.resetMassData();
					body.setLinearVelocity(0.0f, 0.0f);
					skull.turnDown();
				} else if (restTimer > 4f) {
					state = SkullState.IDLE;
					
					body.setType(BodyDef.BodyType.DynamicBody);
					body.resetMassData();
					
					if (body.getPosition().x < PlayerController.getInstance().body.getX()) {
						direction = 1f;
						skull.turnRight();
					} else {
						direction = -1f;
						skull.turnLeft();
					}
					
					moveSpeed = 2f;
					body.setLinearVelocity(moveSpeed * direction, 0.0f);
					skull.requestWalk();
				} else {
					restTimer += world.timeStep;
				}
			} else if (state == SkullState.CHARGE) {
				// Turns during a charge keep the charge speed.
				if (turnLeftQueued) {
					turnLeftQueued = false;
					direction = -1f;
					body.setLinearVelocity(direction * moveSpeed, body.getLinearVelocity().y);
					skull.turnLeft();
				} else if (turnRightQueued) {
					turnRightQueued = false;
					direction = 1f;
					body.setLinearVelocity(direction * moveSpeed, body.getLinearVelocity().y);
					skull.turnRight();
				} else if (struckQueued) {
					struckQueued = false;
					state = SkullState.DEAD;
					resetTimers();
					
					body.setGravityScale(5f);
					body.resetMassData();
					body.setLinearVelocity(0.0f, 0.0f);
					skull.turnDown();
				} else if (sleepQueued) {
					sleepQueued = false;
					body.setType(BodyDef.BodyType.KinematicBody);
					body.resetMassData();
					body.setLinearVelocity(0.0f, 0.0f);
					state = SkullState.SLEEP;
					skull.requestSleep();
				} else if (skull.isFaceLeft() && body.getLinearVelocity().x > 0f) {
					skull.turnRight();
					direction = 1f;
					moveSpeed = 8f;
					body.setLinearVelocity(direction * moveSpeed, 0.0f);
				}
			}
			
			if (shouldDeactivate()) {
				// Saved so reactivation resumes with the same motion.
				savedVelocity.set(body.getLinearVelocity());
				
				body.setType(BodyDef.BodyType.StaticBody);
				body.resetMassData();
				
				skull.requestActive(false);
				
				active = false;
			}
		} else {
			if (isOnScreen()) {
				active = true;
				
				body.setType(BodyDef.BodyType.DynamicBody);
				// Gravity 5 is restored along with the dynamic type.
				body.setGravityScale(5f);
				body.resetMassData();
				body.setLinearVelocity(savedVelocity);
				
				skull.requestActive(true);
			}
		}
	}
	
	/** Set moving speed of this Skull
	 * 
	 * @param speed Signed speed; its sign sets the direction
	 */
	public void setSpeed(final float speed) {
		if (speed < 0f) {
			direction = -1f;
			moveSpeed = -1f * speed;
		} else {
			direction = 1f;
			moveSpeed = speed;
		}
		
		body.setLinearVelocity(0f, 0f);
	}
	
	/** Set new limit on traveling range
	 * 
	 * @param minX Left edge of the range
	 * @param maxX Right edge of the range
	 */
	public void setBounds(final float minX, final float maxX) {
		this.minX = minX + size.x * 0.5f;
		this.maxX = maxX - size.x * 0.5f;
		
		
	}
	
	@Override
	protected void init(final float x, final float y, final float width, final float height) {
		userData = new BodyUserData(); 
		userData.name = BodyUserData.UserDataType.SKULL;
		userData.name = "skull";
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
	}
	
	@Override
	public void beginContact(final Contact contact) {
		super.beginContact(contact);
		
		final BodyUserData userData = (BodyUserData) fixtureA.getBody().getUserData();
		if (userData == null || state == SkullState.DEAD) return;
		
		final String type = userData.name;
		
		if ("weapon".equals(type)) {
			struckQueued = true;
		} else if ("frame".equals(type) || "spring".equals(type)) {
			final com.badlogic.gdx.math.Vector2 normal = contact.getWorldManifold().getNormal();
			if (!isBodyA) normal.scl(-1f);
			
			if (normal.x == -1f && normal.y == 0f) {
				turnRightQueued = true;
			} else if (normal.x == 1f && normal.y == 0f) {
				turnLeftQueued = true;
			} else if (normal.y < 0f) {
				try {
					final Fixture fixture = fixtureA;
					if (indexOf(fixture) == -1) {
						fixtures.add(fixture);
					}

					if (userData.owner instanceof SplittingPlatform) {
						((SplittingPlatform)userData.owner).addTrigger(this);
					}
				} catch (ClassCastException exception) {
					System.out.println(exception);
				}
			}
			
		} else if ("cactus".equals(type) && userData.owner instanceof CactusKingBoss && state == SkullState.CHARGE) {
			struckQueued = true;
		} 
	}
	
	@Override
	public void preSolve(final Contact contact, final Manifold oldManifold) {
		super.preSolve(contact, oldManifold);
		
		final BodyUserData userData = (BodyUserData) fixtureA.getBody().getUserData();
		if (userData == null || fixtureB.isSensor()) return;
		
		if (!"frame".equals(userData.name) && !"sand".equals(userData.name)) {
			contact.setEnabled(false);
			return;
		}
	}
	

	@Override
	public void postSolve(final Contact contact, final ContactImpulse impulse) {
		super.postSolve(contact, impulse);
		
		final BodyUserData userData = (BodyUserData) fixtureA.getBody().getUserData();
		if (userData == null || fixtureB.isSensor()) return;
		
		if (!"frame".equals(userData.name) && !"sand".equals(userData.name)) {
			contact.setEnabled(false);
			return;
		}
	}

	/**
	 * Moves the body to (velX, velY) with zero angle.
	 */
	public void setVelocity(final float velX, final float velY) {
		body.setTransform(velX, velY, 0f);
	}
	
	@Override
	public void endContact(final Contact contact) {
		super.endContact(contact);
		
		final BodyUserData userData = (BodyUserData) fixtureA.getBody().getUserData();
		if (userData == null || fixtureB.isSensor()) return;
		
		if ("frame".equals(userData.name)) {
			final int index = indexOf(fixtureA);
			if (index >= 0) {
				fixtures.removeIndex(index);
			}
			
			body.setGravityScale(5f);
			body.resetMassData();
		}
	}

	@Override
	public void trigger() {
		if (!struckQueued && state != SkullState.DEAD) {
			struckQueued = true;
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		
		if (state == SkullState.SLEEP) {
			sleepQueued = false;
			body.setType(BodyDef.BodyType.KinematicBody);
			body.resetMassData();
			body.setLinearVelocity(0.0f, 0.0f);
			restTimer = 0f;

			skull.requestSleep();
		}
	}
	
	@Override
	public com.badlogic.gdx.math.Vector2 getPosition() {
		return new com.badlogic.gdx.math.Vector2(body.getPosition().x - size.x * 0.5f, body.getPosition().x + size.x * 0.5f);
	}

	public void resetSpeed() {
		moveSpeed = 2f;
		direction = -1f;
		
		body.setLinearVelocity(moveSpeed, 0f);
	}
	public void initState() {
		// Resets the queued movement flags, the timer and the state to IDLE with zero speed and
		// gravity 5.
		if (fixtures == null) {
			fixtures = new com.badlogic.gdx.utils.Array<Fixture>();
		} else if (fixtures.size > 0) {
			fixtures.removeRange(0, fixtures.size - 1);
		}
		
		disablePhysics();
		
		body.setGravityScale(5f);
		body.resetMassData();

		moveSpeed = 0f;
		turnLeftQueued = false;
		turnRightQueued = false;
		sleepQueued = false;
		stompQueued = false;
		
		state = SkullState.IDLE;
		previousState = state;
		
		restTimer = 0f;
	}

	/**
	 * SkeletonEnemy reads this to decide whether a contact with this skull counts as a hit.
	 */
	public boolean isCharging() {
		return state == SkullState.CHARGE;
	}

	/**
	 * Maps a stomp to the next state. IDLE queues sleep; SLEEP queues a charge at speed 8 in the
	 * direction of the current horizontal velocity; CHARGE queues sleep. update() applies the
	 * change on its next call.
	 */
	public void onStomp() {
		previousState = state;
		
		SoundManager.getInstance().playSound("audio/stomp.wav", 1f);
		if (state == SkullState.IDLE) {
			sleepQueued = true;
		} else if (state == SkullState.SLEEP) {
			stompQueued = true;
			moveSpeed = 8f;
			
			if (body.getLinearVelocity().x > 0f) {
				direction = 1f;
			} else {
				direction = -1f;
			}
		} else if (state == SkullState.CHARGE) {
			sleepQueued = true;
		}
	}
	
	/**
	 * Only restTimer needs resetting when entering DEAD.
	 */
	private void resetTimers() {
		restTimer = 0f;
	}
}
