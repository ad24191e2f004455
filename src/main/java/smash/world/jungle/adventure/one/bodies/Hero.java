/*
 * Controls the player's Box2D body through a per-step state machine whose state is one of the
 * PlayerState integers. Contact callbacks read the other body's BodyUserData name and set flags
 * such as hurt, bounceRequested, springHit, liftActive and ropeAttached. update() turns the state
 * and those flags into a vertical and a horizontal force. reset() advances frame timers, settles
 * the state from the tracked floor and side contacts, and builds or tears down the rope weld. The
 * body is switched among dynamic, kinematic and static types as the player jumps, swings, sinks,
 * freezes or dies, and init() must have run first because it creates the body, the contact tracker
 * and every tuning value.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.actor.Animator;
import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;

public final class Hero extends PhysicsActor {
	/**
	 * Zero friction is reapplied to the first fixture after every resize. Box2D mixes friction as
	 * the square root of both values' product, so sliding contacts do not slow the player.
	 */
	private float friction = 0;
	/**
	 * Gates update(), reset(), beginContact(), endContact() and the first half of preSolve().
	 * freeze(), halt() and enablePhysics() clear it, and enable() sets it again.
	 */
	public boolean enabled = true;
	
	/**
	 * Current PlayerState value; update() and reset() both rewrite it, and the is* queries read
	 * it.
	 */
	public int state = PlayerState.STANDING;
	/**
	 * State at the end of the last update(). It is compared with the new state to detect leaving a
	 * jump, and reset() reads it to decide on landing dust.
	 */
	private int prevState = PlayerState.STANDING;
	
	/**
	 * Vine touched while walking. It is set in beginContact and cleared when that contact ends or
	 * on dismount(); jump() reads its x, so jump() needs it non-null.
	 */
	public VinePhysics vine;
	private com.badlogic.gdx.math.Vector2 prevVelocity = new com.badlogic.gdx.math.Vector2(0, 0);
	/**
	 * Frames spent in JUMPING, multiplied by world.timeStep to give seconds for the jump phases.
	 * It saturates one below Integer.MAX_VALUE and is zeroed only when reset() ends a jump or by
	 * reset2().
	 */
	private int stateTime = 0;
	/**
	 * Frames since the player last walked. reset() uses it for the grace period in which a jump is
	 * still allowed after losing the floor, and to decide whether to show landing dust.
	 */
	private int idleFrames = 0;
	/**
	 * Frames a jump press has been buffered; once frames × timeStep exceeds jumpBufferTime,
	 * reset() drops the press.
	 */
	private int jumpPressFrames = 0;
	/**
	 * Seconds since a spring launch; springActive turns off once this passes springBoostTime.
	 */
	private float springTimer = 0f;
	/**
	 * Seconds spent inside a pipe sensor; it is zeroed both on entering and on leaving one.
	 */
	public float pipeTimer = 0;
	public float drag = 0.2f;
	/**
	 * Consumed only while FALLING, where it relaunches the player upward at springSpeed and
	 * switches to LANDING. This class never sets it to true.
	 */
	public boolean jumpRequested = false;
	/**
	 * Buffered jump press. update() consumes it when canJump is true, SWINGING consumes it to
	 * leave the rope, and reset() expires it after jumpBufferTime. LANDING sets it again when the
	 * player clears the sand.
	 */
	public boolean jumpPressed = false;
	/**
	 * Set by a valid spring landing; the next update() turns it into SPRINGING.
	 */
	private boolean springHit = false;
	/**
	 * While held, a jump's upward thrust lasts the full minJumpTime instead of landTime. After
	 * minJumpTime + hoverTime the jump force drops to zero.
	 */
	public boolean jumpHeld = false;
	/**
	 * True for springBoostTime seconds after a spring launch; during that time JUMPING skips its
	 * upward thrust.
	 */
	private boolean springActive = false;
	
	/**
	 * Horizontal input. The force code blends its limits using |inputX| as a weight, so the value
	 * is expected in [-1, 1].
	 */
	public float inputX;
	/**
	 * Vertical input. While SWINGING, reset() moves the player along the rope by inputY × timeStep
	 * per step.
	 */
	public float inputY;
	/**
	 * Player's bottom when sinking began; FALLING reports hurt once the top sinks more than 0.5
	 * below it.
	 */
	public float savedY;
	/**
	 * Frames of swing push applied so far; pushing stops once the count reaches maxSpins.
	 */
	public float spinCount;
	public boolean inPipe;
	/**
	 * Raised by the contact handlers and by sinking. This class clears it only in clearHitFlags()
	 * and reset2().
	 */
	public boolean hurt;
	/**
	 * Raised together with hurt, for lava and for fully sinking into sand.
	 */
	public boolean knockedBack;
	/**
	 * Must be true for SWINGING to push the pivot; this class never assigns it.
	 */
	public boolean canSpin;
	/**
	 * Contacts are added in every preSolve() and removed in endContact(), and the tracker is
	 * emptied on jumps and resets. update(), reset() and the velocity getters read its floor, side
	 * and ceiling entries.
	 */
	public ContactTracker contacts;
	/**
	 * Respawn point. It starts at the spawn position and is updated in endContact() when the
	 * player leaves a static floor or a moving platform.
	 */
	public com.badlogic.gdx.math.Vector2 safePosition;
	/**
	 * Moving platform body the player last stepped off while it moved; it is cleared when the
	 * player leaves static ground.
	 */
	public Body ridingBody;
	/**
	 * The tuning values from here down are set once in init() and read by the force code in
	 * update(); the comments there give each one's role.
	 */
	private float maxRunSpeed;
	private float maxSlideSpeed;
	private float swingForce;
	private float swingMaxSpeed;
	private float swingMinSpeed;
	private float dropSpeed;
	private float fallAcceleration;
	private float fallSpeed;
	private float dashSpeed;
	private float bounceSpeed;
	/**
	 * Seconds of guaranteed upward thrust even when the jump button is released at once.
	 */
	private float landTime;
	/**
	 * Top of the last spring landed on; SPRINGING pulls the player toward a point derived from it.
	 */
	private float bounceTargetY;
	/**
	 * Seconds of upward thrust while the jump is held.
	 */
	private float minJumpTime;
	/**
	 * Added to minJumpTime; a held jump switches to zero jump force after the combined time.
	 */
	private float hoverTime;
	/**
	 * Seconds after which reset() ends the JUMPING state.
	 */
	private float maxJumpHold;
	private float jumpBufferTime;
	private float idleTime;
	private float springBoostTime;
	/**
	 * Seconds of walking on a sand platform before the player starts sinking.
	 */
	private float liftDuration;
	/**
	 * Vertical velocity while sinking. It is negative, so the player moves down.
	 */
	private float upSpeed;
	private float liftSpeed;
	private float springSpeed;
	/**
	 * Added to the vertical speed on each LANDING step while rising, slowing the launch by 1 per
	 * step.
	 */
	private float springKick;
	/**
	 * Sand platform last touched. LANDING and FALLING read its surface height and horizontal
	 * extent, so both states need it set.
	 */
	private SandPlatform platform;
	private boolean canJump;
	/**
	 * Set by the side-contact check in update(). stuck without pendingFall makes reset() end the
	 * jump, while pendingFall marks a nudge around a corner.
	 */
	private boolean stuck;
	private boolean pendingFall;
	/**
	 * Set by reset() when the player crosses a level boundary; update() then moves the body back
	 * inside and clears the flag.
	 */
	private boolean touchLeftWall;
	private boolean touchRightWall;
	private boolean onVine;
	/**
	 * Set by a SWING contact; reset() builds the rope attachment on its next pass and clears the
	 * flag.
	 */
	private boolean ropeAttached;
	private boolean bounceRequested;
	/**
	 * Rope being held or last grabbed. Only reset() clears it, when it sees a floor, so the same
	 * rope can be grabbed again only after touching ground.
	 */
	private SwingPhysics rope;
	private float swingPush;
	private float swingMinForce;
	private float swingMaxForce;
	private float maxSpins;
	/**
	 * Soft weld between the rope body and pivotBody. It is destroyed together with both helper
	 * bodies when the player leaves the rope.
	 */
	private com.badlogic.gdx.physics.box2d.joints.WeldJoint ropeJoint;
	
	/**
	 * Dynamic sensor body welded to the rope. While SWINGING the player is placed relative to it,
	 * and the swing push is applied to it.
	 */
	private Body pivotBody;
	/**
	 * Solid copy of the player's box that follows the player while swinging, with a gravity scale
	 * of 0.01.
	 */
	private Body ropeBody;
	/**
	 * Upward force of 9.8 × mass applied on every update() on top of world gravity. resizeBody
	 * recomputes it when a player who is neither swinging nor sinking changes mass.
	 */
	private com.badlogic.gdx.math.Vector2 gravity;
	/**
	 * Distance climbed along the rope from the pivot; it is zeroed when a rope is grabbed.
	 */
	private float jointTime;
	private final float baseWidth;
	private final float baseHeight;
	/**
	 * Edges of the player box, refreshed near the start of each enabled update() and used by the
	 * landing and stomp checks.
	 */
	private float topEdge;
	private float bottomEdge;
	private float leftEdge;
	private float rightEdge;
	
	/**
	 * Set when a sand platform is touched outside FALLING; the WALKING branch then counts
	 * liftTimer up to liftDuration.
	 */
	public boolean liftActive = false;
	public float liftTimer = 0f;
	/**
	 * Frame bodies touching the player's left and right sides; when both are set, beginContact
	 * checks the gap between them.
	 */
	private Body leftFrame;
	private Body rightFrame;
	
	float aimAngle;
	float maxAimAngle;
	
	private com.badlogic.gdx.math.Vector2 velocityBuffer = new com.badlogic.gdx.math.Vector2(0, 0);
	/**
	 * User data of the other body for the beginContact call in progress.
	 */
	private BodyUserData userData2;
	public PipeSensorBody pipe;
	/**
	 * Passes everything to PhysicsActor and keeps the base size; the final body shape is set in
	 * init().
	 */
	public Hero(PhysicsWorld world, float x, float y, float width, float height) {
		super(world, x, y, width, height);
		
		this.baseWidth = width;
		this.baseHeight = height;
	}
	
	/**
	 * Unclamped variant. An infinite acceleration limit lets the force reach the target speed in
	 * one step.
	 */
	private com.badlogic.gdx.math.Vector2 computeVelocity(
			com.badlogic.gdx.math.Vector2 direction, float speed) {
		return computeClampedVelocity(direction, speed, Float.POSITIVE_INFINITY);
	}
	
	/**
	 * Returns a force, not a velocity. The speed that Projections.localSideOf reports for
	 * direction is subtracted from the target and divided by timeStep to give an acceleration.
	 * That is clamped to ±acceleration, scaled by mass, and turned to point along direction.
	 * Example: target 68, current 20 and timeStep 0.02 give 2400, which is clamped to 47 for
	 * fallAcceleration, so the force is 47 × mass.
	 */
	private com.badlogic.gdx.math.Vector2 computeClampedVelocity(
			com.badlogic.gdx.math.Vector2 direction, float speed, float acceleration) {
		float speedCurrent = Projections.localSideOf(body.getLinearVelocity(), direction);
		// Dividing by timeStep sizes the force so that, unclamped and acting alone, it closes the
		// speed gap within one step.
		float speedDiff = (speed - speedCurrent) / world.timeStep;
		
		// Clamp the change by the maximum acceleration
		float speedClamped = (acceleration < Float.POSITIVE_INFINITY ?
				Math.max(Math.min(speedDiff, acceleration), -acceleration * 1) :
				Math.max(Math.min(speedDiff, Float.POSITIVE_INFINITY), -Float.POSITIVE_INFINITY));
		
		com.badlogic.gdx.math.Vector2 velocity = new com.badlogic.gdx.math.Vector2(
				speedClamped * body.getMass(), 0f);
		// A zero direction has no angle, so the force stays along +x, unrotated.
		if (direction.len2() != 0) {
			velocity = new com.badlogic.gdx.math.Vector2(velocity);
			velocity.rotateRad(com.badlogic.gdx.math.MathUtils.atan2(direction.y, direction.x));
		}
		
		return velocity;
	}
	
	/**
	 * Changes the box size while keeping the bottom edge fixed, and does nothing when the size is
	 * unchanged. Swinging and sinking players are kinematic and take their own branches; the swing
	 * branch also rebuilds ropeBody at the new size.
	 */
	private void resizeBody(float width, float height) {
		if (width != size.x || height != size.y) {
			// Branch for all other states. The body keeps its current type unless the controller
			// has a level goal, in which case it becomes kinematic.
			if (state != PlayerState.SWINGING && state != PlayerState.FALLING) {
				com.badlogic.gdx.math.Vector2 position = body.getPosition();
				com.badlogic.gdx.math.Vector2 velocity = body.getLinearVelocity();
				
				// Edit body
				PolygonShape shape = (PolygonShape) body.getFixtureList().get(0).getShape();
				// The shape is edited in place, then the centre is moved by half the height change
				// so the bottom stays put. For example, going from 1.625 to 0.9375 tall moves the
				// centre by (0.9375 − 1.625) × 0.5 = −0.34375.
				shape.setAsBox(width * 0.5f, height * 0.5f);
				
				// Keep the feet in place
				body.setTransform(position.x, position.y + (height - size.y) * 0.5f, 0f);
				// Restores the velocity that was read before the transform.
				body.setLinearVelocity(velocity.x, velocity.y);
				
				body.getFixtureList().get(0).setFriction(friction);
				
				if (PlayerController.getInstance().levelGoal != null) {
					body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.KinematicBody);
				}
				
				// Mass follows area at density 1, about 1.117 for the 0.6875 × 1.625 standing box
				// and 0.645 ducked. The gravity offset is therefore recomputed from the new mass.
				body.resetMassData();
				
				gravity.set(0f, 9.8f * body.getMass());
				
				size.set(width, height);
			} else if (state == PlayerState.SWINGING) {
				// Swinging
				com.badlogic.gdx.math.Vector2 position = body.getPosition();
				com.badlogic.gdx.math.Vector2 velocity = body.getLinearVelocity();
				
				// Edit body
				PolygonShape shape = (PolygonShape) body.getFixtureList().get(0).getShape();
				shape.setAsBox(width * 0.5f, height * 0.5f);
				// While swinging, the box keeps the pivot's angle instead of being levelled.
				body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.KinematicBody);
				
				// Keep the feet in place
				body.setTransform(position.x, position.y + (height - size.y) * 0.5f, pivotBody.getAngle());
				body.setLinearVelocity(velocity.x, velocity.y);
				
				body.getFixtureList().get(0).setFriction(friction);
				
				body.resetMassData();
				
				size.set(width, height);
				
				// Rebuild the rope body with the new size
				world.world.destroyBody(ropeBody);
				
				// ropeBody is recreated rather than reshaped, as a dynamic solid box of the new
				// size at the player's pose. It carries the same user data as the player body.
				com.badlogic.gdx.physics.box2d.BodyDef bodyDef = new com.badlogic.gdx.physics.box2d.BodyDef();
				bodyDef.type = com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody;
				bodyDef.position.set(body.getPosition());
				bodyDef.angle = body.getAngle();
	
				PolygonShape shape2 = new PolygonShape();
				shape2.setAsBox(size.x * 0.5f, size.y * 0.5f);
	
				com.badlogic.gdx.physics.box2d.FixtureDef fixtureDef2 = new com.badlogic.gdx.physics.box2d.FixtureDef();
				fixtureDef2.shape = shape2;
				fixtureDef2.density = 1f;
				fixtureDef2.friction = 0.3f;
				fixtureDef2.isSensor = false;
	
				ropeBody = world.world.createBody(bodyDef);
				ropeBody.createFixture(fixtureDef2);
				ropeBody.setFixedRotation(false);
				ropeBody.setGravityScale(0.01f);
				ropeBody.resetMassData();
	
				ropeBody.setUserData(userData);
	
				// createFixture copies the shape, so the shape can be disposed here.
				shape2.dispose();
			} else if (state == PlayerState.FALLING) {
				// Sinking branch: the body stays kinematic and keeps its set sinking velocity;
				// nothing else is recomputed.
				com.badlogic.gdx.math.Vector2 position = body.getPosition();
				com.badlogic.gdx.math.Vector2 velocity = body.getLinearVelocity();
				
				// Edit body
				PolygonShape shape = (PolygonShape) body.getFixtureList().get(0).getShape();
				shape.setAsBox(width * 0.5f, height * 0.5f);
				body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.KinematicBody);
				
				// Keep the feet in place
				body.setTransform(position.x, position.y + (height - size.y) * 0.5f, 0f);
				body.setLinearVelocity(velocity.x, velocity.y);
				
				body.getFixtureList().get(0).setFriction(friction);
				
				body.resetMassData();
				
				size.set(width, height);
			}
		}
	}
	
	/**
	 * True only when all of these hold: the fixture is solid and the controller is active; the
	 * player is not hurt or bouncing and is not moving down; the player's bottom is below the
	 * other body's bottom + 0.1; and the player's left or right edge is strictly inside the
	 * other's width shrunk by 0.3 per side. For example, a body at x 5 with width 1 gives the
	 * range 4.8–5.2. postSolve treats true as the player being hit.
	 */
	private boolean isLandingOn(Fixture fixture) {
		if (!fixture.isSensor() && PlayerController.getInstance().isActive()) {
			PhysicsActor other = (PhysicsActor) ((BodyUserData) fixture.getBody().getUserData()).owner;
			float otherLeft = other.getX() - other.getWidth() * 0.5f + 0.3f;
			float otherRight = other.getX() + other.getWidth() * 0.5f - 0.3f;
			float otherBottom = other.getY() - other.getHeight() * 0.5f + 0.1f;
			if (hurt || bounceRequested ||
				body.getLinearVelocity().y < 0 ||
				!(bottomEdge < otherBottom) ||
				!(leftEdge > otherLeft && leftEdge < otherRight || rightEdge > otherLeft && rightEdge < otherRight)) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * Stomp test. It is true when the normal, which points from the player to the other body, is
	 * straight down, or when the player is falling with its top edge at or above the other's top.
	 * On true it also zeroes the vertical speed, and callers then queue bounceRequested.
	 */
	private boolean trySnapOnto(PhysicsActor other, com.badlogic.gdx.math.Vector2 direction) {
		float otherTop = other.getY() + other.getHeight() * 0.5f;
		if (direction.y == -1f || (body.getLinearVelocity().y < 0 && topEdge >= otherTop)) {
			body.setLinearVelocity(body.getLinearVelocity().x, 0f);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Like isLandingOn, but without the velocity test, and it compares the player's bottom with
	 * the other body's centre instead of its bottom.
	 */
	private boolean isStandingOn(Fixture fixture) {
		if (!fixture.isSensor() && PlayerController.getInstance().isActive()) {
			PhysicsActor other = (PhysicsActor) ((BodyUserData) fixture.getBody().getUserData()).owner;
			float otherLeft = other.getX() - other.getWidth() * 0.5f + 0.3f;
			float otherRight = other.getX() + other.getWidth() * 0.5f - 0.3f;
			float otherCenter = other.getY();
			if (hurt || bounceRequested ||
				!(bottomEdge < otherCenter) ||
				!(leftEdge > otherLeft && leftEdge < otherRight || rightEdge > otherLeft && rightEdge < otherRight)) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * Returns timers, flags and state to a standing player on a dynamic body and empties the
	 * contact tracker. It needs init() to have created contacts and body.
	 */
	public final void reset2() {
		// Main state
		this.stateTime = 0;
		this.springTimer = 0f;
		this.idleFrames = 0;
		this.jumpPressFrames = 0;
		
		// Flags
		jumpPressed = false;
		jumpHeld = false;
		this.stuck = false;
		this.pendingFall = false;
		this.touchLeftWall = false;
		this.touchRightWall = false;
		inPipe = false;
		hurt = false;
		knockedBack = false;
		
		// Misc
		this.onVine = false;
		this.bounceRequested = false;
		this.state = PlayerState.STANDING;
		this.prevState = PlayerState.STANDING;
		this.prevVelocity = new com.badlogic.gdx.math.Vector2(0, 0);
		this.contacts.clear();
		this.body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
		this.body.resetMassData();
	}
	
	/**
	 * Clears only the hit flags; state and timers are untouched.
	 */
	public final void clearHitFlags() {
		hurt = false;
		knockedBack = false;
	}
	
	/**
	 * Stops control but keeps the current velocity: a kinematic body keeps moving and ignores
	 * forces and gravity.
	 */
	public final void freeze() {
		enabled = false;
		body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.KinematicBody);
	}
	
	/**
	 * Stops control and pins the body: zero velocity and a static type, so it neither moves nor
	 * can be moved.
	 */
	public final void halt() {
		enabled = false;
		inputX = 0;
		inputY = 0;
		body.setLinearVelocity(0f, 0f);
		body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody);
		body.resetMassData();
	}
	
	/**
	 * Gives control back on a dynamic body; the velocity is left as it was.
	 */
	public final void enable() {
		enabled = true;
		body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
		body.resetMassData();
	}
	
	/**
	 * Full size, 22/32 × 52/32 units, matching the large shape init() builds.
	 */
	public final void standUp() {
		resizeBody(0.6875f, 1.625f);
	}
	
	/**
	 * Small size, matching init()'s small shape of 22/32 × 30/32.
	 */
	public final void duck() {
		resizeBody(0.6875f, 0.9375f);
	}
	
	/**
	 * Acts only from exactly the full size. The exact float comparison works because these sizes
	 * come from the same literals.
	 */
	public final void crouch() {
		if (size.x == 0.6875f && size.y == 1.625f) {
			resizeBody(size.x, 0.975f);
		}
	}
	
	/**
	 * Reverses crouch(), and only from the crouched height.
	 */
	public final void rise() {
		if (size.x == 0.6875f && size.y == 0.975f) {
			resizeBody(size.x, 1.625f);
		}
	}
	
	/**
	 * Vine jump. The body becomes kinematic, snaps to the vine's x and rises at a constant 2 units
	 * per second, since a kinematic body ignores the forces update() applies. It needs vine to be
	 * set.
	 */
	public final void jump() {
		state = PlayerState.JUMPING;
		body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.KinematicBody);
		body.resetMassData();
		
		// Align with the vine
		body.setTransform(vine.getX(), body.getPosition().y, 0f);
		
		// Apply jump
		body.setLinearVelocity(0f, 2f);
		
		contacts.clear();
	}
	
	/**
	 * Returns to a dynamic body and forgets the vine.
	 */
	public final void dismount() {
		enable();
		vine = null;
	}

	public float downHoldNeeded = 0.5f;
	public float actionValue;

	public final void restoreState(float gravityScale) {
		body.setGravityScale(gravityScale);
	}

	public final boolean tryJump() {
		return jumpPressed && canJump;
	}

	/**
	 * STANDING is also the state reset() sets when there is no floor and no jump is running, so
	 * this is true for some airborne players.
	 */
	public final boolean isOnGround() {
		return state == PlayerState.WALKING || state == PlayerState.STANDING;
	}

	public final boolean isFalling() {
		return body.getLinearVelocity().y < 0;
	}

	/**
	 * Sensors still report contacts but get no collision response, so the player passes through
	 * everything.
	 */
	public final void disableCollisions() {
		for (Fixture fixture : body.getFixtureList()) {
			fixture.setSensor(true);
		}
	}
	
	/**
	 * One control step. It starts a buffered jump or a spring bounce, picks a vertical force by
	 * state, carries the fall speed over on leaving a jump and adds the constant gravity offset.
	 * It then picks and applies a horizontal force and finally applies pending wall corrections.
	 * Box2D ignores forces on kinematic bodies, so LANDING, FALLING and SWINGING move the player
	 * by setting velocity or position instead.
	 */
	@Override
    public final void update() {
		if (enabled) {
			// Start a buffered jump or a spring bounce
			if (jumpPressed && canJump) {
				// A buffered jump takes priority over a spring hit in the same step. Clearing
				// canJump stops the same press from starting a second jump.
				state = PlayerState.JUMPING;
				jumpPressed = false;
				canJump = false;
				contacts.removePaddle();
			} else if (springHit) {
				state = PlayerState.SPRINGING;
				springHit = false;
				canJump = false;
			}
			
			// Update the body's edges
			leftEdge = body.getPosition().x - size.x * 0.5f;
			// The edges are refreshed before any branch so that the contact checks until the next
			// update() use this step's box.
			rightEdge = body.getPosition().x + size.x * 0.5f;
			topEdge = body.getPosition().y + size.y * 0.5f;
			bottomEdge = body.getPosition().y - size.y * 0.5f;
			
			// Holds a force despite its name, and stays zero for states with no vertical force.
			com.badlogic.gdx.math.Vector2 velocity = new com.badlogic.gdx.math.Vector2(0, 0);
			if (state == PlayerState.LANDING) {
				// Sand launch. Once the player's bottom clears platform.surfaceY, the body turns
				// dynamic and a jump starts with canJump and jumpPressed both set. Until then
				// springKick (−1) is added on each rising step, so a launch at springSpeed 8 stops
				// after about 8 steps. If it stops below the surface, the player sinks again in
				// FALLING.
				if (body.getPosition().y > platform.surfaceY + size.y * 0.5f) {
					body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
					body.resetMassData();
					contacts.clear();
					canJump = true;
					jumpPressed = true;
					liftTimer = 0f;
					liftActive = false;
					state = PlayerState.JUMPING;
				} else if (body.getLinearVelocity().y > 0) {
					body.setLinearVelocity(body.getLinearVelocity().x, body.getLinearVelocity().y + springKick);
				} else {
					state = PlayerState.FALLING;
				}
			} else if (state == PlayerState.SWINGING) {
				// Eight times the world gravity acting on this mass.
				velocity.set(0f, 8f * world.gravity.y * body.getMass());
			} else if (state == PlayerState.JUMPING) {
				// Jump phases in seconds while held: upward thrust up to 0.15, then the heavy 8×
				// gravity force up to 0.35, then zero jump force until reset() ends the jump at
				// 0.45. If the button is released, thrust lasts only to 0.05. There is no thrust
				// at all while springActive is set, and the thrust itself targets dashSpeed 16
				// against gravity.
				float timer = stateTime * world.timeStep;
				if (jumpHeld && timer > minJumpTime + hoverTime) {
					// Hover at the top of a held jump
					velocity.set(0, 0);
				} else if (!(timer > minJumpTime) && (jumpHeld || !(timer > landTime)) && !springActive) {
					// Jumping against gravity
					velocity = computeVelocity(
							new com.badlogic.gdx.math.Vector2(-world.gravity.x,
									-world.gravity.y),
									dashSpeed);
				} else {
					velocity.set(0f, 8f * world.gravity.y * body.getMass());
				}
			} else if (state == PlayerState.WALKING) {
				// Walking: a force of |gravity.y| × mass along the tracked floor normal.
				float gravityStrength = Math.abs(world.gravity.y);
				if (contacts.getFloor() != null) {
					velocity = new com.badlogic.gdx.math.Vector2(
							body.getMass() * gravityStrength * contacts.getFloor().normal.x,
							gravityStrength * body.getMass() * contacts.getFloor().normal.y);
				}
			} else if (state == PlayerState.SPRINGING) {
				// The spring pull is linear in the computed distance and is not scaled by mass.
				// With the spring top at 3, the centre at 2.5 and a height of 1.625, the force is
				// (3 + 1 − 2.5 + 0.8125) × 200 = 462.5.
				velocity.set(0, (bounceTargetY + 1f - body.getPosition().y + size.y * 0.5f) * 200f);
			} else {
				// All remaining states head toward fallSpeed 68 along gravity, with the
				// acceleration capped at fallAcceleration 47.
				velocity = computeClampedVelocity(world.gravity, fallSpeed, fallAcceleration);
			}
			
			// Carry the fall speed over when leaving a jump or the ground
			if ((state != PlayerState.JUMPING && prevState == PlayerState.JUMPING) ||
				(state == PlayerState.STANDING && prevState == PlayerState.WALKING)) {
				// The target is the current speed along gravity, floored at 0. A player already
				// moving with gravity gets no extra force. One still moving against it, say at −3,
				// gets a force of 3 × mass / timeStep that cancels that speed within this step.
				float speed = Math.max(0, Projections.localSideOf(body.getLinearVelocity(), world.gravity));
				velocity.add(computeVelocity(
						world.gravity,
						speed));
			}
			
			// First application: the vertical force.
			body.applyForce(velocity, body.getWorldCenter(), true);
			
			// Constant gravity offset force
			body.applyForce(gravity, body.getWorldCenter(), true);
			
			// A stomp queued by beginContact becomes a fixed vertical speed of 12 here, replacing
			// whatever vertical speed the body had.
			if (bounceRequested) {
				bounceRequested = false;
				body.setLinearVelocity(body.getLinearVelocity().x, 12f);
			}
			
			// Horizontal velocity
			com.badlogic.gdx.math.Vector2 posVelocity;
			switch (state) {
			case PlayerState.WALKING:
				if (contacts.getFloor() != null) {
					// A floor whose normal is exactly horizontal gets a fixed push, +11 when
					// normal.x is −1 and −11 when it is +1, but only while there is input,
					// whatever the input's sign.
					if (contacts.getFloor().normal.x == -1f) {
						if (inputX != 0) {
							posVelocity = new com.badlogic.gdx.math.Vector2(11f, 0f);
						} else {
							posVelocity = new com.badlogic.gdx.math.Vector2(0f, 0f);
						}
					} else if (contacts.getFloor().normal.x == 1f) {
						if (inputX != 0) {
							posVelocity = new com.badlogic.gdx.math.Vector2(-11f, 0f);
						} else {
							posVelocity = new com.badlogic.gdx.math.Vector2(0f, 0f);
						}
					} else {
						// Movement force along the ground
						ContactInfo ground = contacts.getFloor();
						com.badlogic.gdx.math.Vector2 normal = ground.normal;
						// Walking target: the floor's getCoordinate() value plus 10 × inputX,
						// compared with the speed Projections.localAlongOf reports relative to
						// gravity; the normal-based term is multiplied by 0. The acceleration cap
						// blends 16 at full input with 40 at none. For example, inputX 0.5 gives
						// 16 × 0.5 + 40 × 0.5 = 28, so letting go brakes harder than running
						// accelerates.
						float push = maxRunSpeed * inputX;
						float speedDiff = (ground.getCoordinate() + push
								- (Projections.localAlongOf(body.getLinearVelocity(), normal) * 0f
								+ Projections.localAlongOf(body.getLinearVelocity(), world.gravity) * 1f)) / world.timeStep;
						float inputFactor = Math.abs(inputX);
						float speedMax = (maxSlideSpeed * inputFactor + swingForce * (1f - inputFactor));
						float speedClamped = Math.max(Math.min(speedDiff, speedMax), -speedMax);
						
						posVelocity = Projections.rotatedTo(new com.badlogic.gdx.math.Vector2(speedClamped *
								body.getMass(), 0f), normal);
					}
					
					// Release the ground when walking off a paddle
					boolean offPaddle;
					// Paddle release. Once the horizontal gap between centres exceeds half the
					// summed widths, the boxes no longer overlap, and the paddle entry is dropped
					// from the tracker. For example, a paddle 2 wide and the player 0.6875 wide
					// separate beyond 1.34375.
					BodyUserData groundData = (BodyUserData) contacts.getFloor().fixture.getBody().getUserData();
					if (groundData != null && "paddle".equals(groundData.name)) {
						PaddleBody paddle = (PaddleBody) groundData.owner;
						float distance = Math.abs(body.getPosition().x - paddle.getX());
						if (distance > (paddle.getWidth() + size.x) * 0.5f) {
							offPaddle = true;
						} else {
							offPaddle = false;
						}
					} else {
						offPaddle = false;
					}
	
					if (offPaddle) {
						contacts.removePaddle();
					}
				} else {
					// No floor while WALKING means no horizontal force.
					posVelocity = new com.badlogic.gdx.math.Vector2(0, 0);
				}
				
				// The sand timer advances only while walking. After liftDuration (0.2 s) the
				// player records its bottom, becomes kinematic, loses canJump and starts sinking
				// at upSpeed −0.4 in FALLING. In that state preSolve disables the sand contact.
				if (liftActive) {
					liftTimer += world.timeStep;
					if (liftTimer > liftDuration) {
						savedY = getBottom();
						
						// Swap to kinematic
						body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.KinematicBody);
						body.resetMassData();
	
						// Start sinking into the sand
						body.setLinearVelocity(0f, upSpeed);
	
						liftActive = false;
						state = PlayerState.FALLING;
						canJump = false;
					}
				}
				
				break;
			case PlayerState.STANDING:
			case PlayerState.JUMPING:
				{
					// Standing or airborne control: the target is 12 × inputX against the speed
					// Projections.localAlongOf reports along gravity. The cap is 20 at full input
					// and 6 with none, so releasing the input brakes only gently.
					float speedDiff = (swingMaxSpeed * inputX
							- Projections.localAlongOf(body.getLinearVelocity(), world.gravity)) / world.timeStep;
					float inputFactor = Math.abs(inputX);
					float speedMax = swingMinSpeed * inputFactor + dropSpeed * (1f - inputFactor);
					float speedClamped = Math.max(Math.min(speedDiff, speedMax), -speedMax);
					posVelocity = Projections.rotatedTo(new com.badlogic.gdx.math.Vector2(speedClamped *
							body.getMass(), 0f), world.gravity);
					
					// Side contacts: finds the leftmost low point and the rightmost high point. An
					// x of 0 doubles as "not set yet", so the first contact is always taken.
					if (contacts.getSides().size > 0) {
						// Find the outermost contact edges
						com.badlogic.gdx.math.Vector2 leftmost = new com.badlogic.gdx.math.Vector2(0f, 0f);
						com.badlogic.gdx.math.Vector2 rightmost = new com.badlogic.gdx.math.Vector2(0f, 0f);
						ContactInfo rightContact = null;
						ContactInfo leftContact = null;
						for (ContactInfo contact : contacts.getSides()) {
							if (leftmost.x > contact.lowPoint.x || leftmost.x == 0f) {
								leftmost.set(contact.lowPoint);
								leftContact = contact;
							}
							if (rightmost.x < contact.highPoint.x || rightmost.x == 0f) {
								rightmost.set(contact.highPoint);
								rightContact = contact;
							}
						}
						// rightFloor is rounded to the nearest whole unit (4.7 becomes 5, 4.3
						// stays 4), while leftFloor is always rounded down.
						float leftFloor = com.badlogic.gdx.math.MathUtils.floor(leftContact.lowPoint.x);
						float rightFloor = com.badlogic.gdx.math.MathUtils.floor(rightContact.highPoint.x);
						if (rightFloor + 0.5f < rightContact.highPoint.x) {
							rightFloor += 1f;
						}
						
						// Nudge around a corner the head is caught on
						float nudge;
						// The nudge applies only when nearly stopped horizontally. With a single
						// contact x, −1 is chosen when the contact lies more than 0.2 right of the
						// player's centre, the player is left of the other body's centre, and the
						// contact is within 0.2 past a whole unit; contact 6.1, player 5.8 and
						// other centre 6.5 pass all three. The mirror test gives +1. With two
						// different contacts, a point exactly on a whole unit and at least 0.2
						// beyond the centre decides the side.
						if (Math.abs(body.getLinearVelocity().x) < 0.001f) {
							if (leftContact.lowPoint.x == rightContact.highPoint.x) {
								if (leftContact.lowPoint.x > body.getPosition().x + 0.2f
										&& body.getPosition().x < leftContact.fixture.getBody().getPosition().x
										&& leftContact.lowPoint.x < leftFloor + 0.2f) {
									nudge = -1f;
								} else if (rightContact.highPoint.x + 0.2f < body.getPosition().x
										&& body.getPosition().x > rightContact.fixture.getBody().getPosition().x
										&& rightContact.highPoint.x > rightFloor - 0.2f) {
									nudge = 1f;
								} else {
									nudge = 0f;
								}
							} else if (com.badlogic.gdx.math.MathUtils.floor(leftContact.lowPoint.x) == leftContact.lowPoint.x
									&& body.getPosition().x + 0.2f <= leftContact.lowPoint.x) {
								nudge = -1f;
							} else if (com.badlogic.gdx.math.MathUtils.floor(rightContact.highPoint.x) == rightContact.highPoint.x
									&& rightContact.highPoint.x + 0.2f <= body.getPosition().x) {
								nudge = 1f;
							} else {
								nudge = 0f;
							}
						} else {
							nudge = 0f;
						}
						// A nudge of 0 marks the player stuck, which makes reset() end a jump; any
						// other nudge sets pendingFall instead.
						if (nudge == 0f) {
							stuck = true;
						} else {
							pendingFall = true;
						}
						// Added on top of the air force, targeting nudge × maxRunSpeed: ±10, or 0
						// when stuck.
						float nudgeDiff = (nudge * maxRunSpeed
								- Projections.localAlongOf(body.getLinearVelocity(), world.gravity)) / world.timeStep;
						posVelocity.add(Projections.rotatedTo(new com.badlogic.gdx.math.Vector2(nudgeDiff * body.getMass(), 0f),
								world.gravity));
					}
					break;
				}
			// Swinging pushes pivotBody, not the player. The target is swingPush 48 × inputX, and
			// the cap is 320 at full input and 96 with none; the result is halved after
			// Projections.rotatedTo. Each pushing step counts toward maxSpins, after which no push
			// is applied.
			case PlayerState.SWINGING:
				// Movement force
				if (canSpin && spinCount < maxSpins) {
					spinCount++;
					
					float speedCurrent = Projections.localAlongOf(pivotBody.getLinearVelocity(),
							world.gravity);
					float speedDiff = (swingPush * inputX - speedCurrent) / world.timeStep;
					float inputFactor = Math.abs(inputX);
					float speedMax = (swingMaxForce * inputFactor + swingMinForce * (1f - inputFactor));
					float speedClamped = Math.max(Math.min(speedDiff, speedMax), -speedMax);
					
					posVelocity = Projections.rotatedTo(new com.badlogic.gdx.math.Vector2(speedClamped *
							pivotBody.getMass(), 0f), world.gravity).scl(0.5f);
				} else {
					posVelocity = new com.badlogic.gdx.math.Vector2(0, 0);
				}
				
				pivotBody.applyForce(posVelocity, pivotBody.getWorldCenter(), true);
					
				// Jumping off the rope destroys the joint and both helper bodies. The player
				// becomes a solid, level, fixed-rotation dynamic body and is launched at 15 by 8
				// in the direction of its horizontal velocity (to the right when that is 0), with
				// the matching moveState. The break in the rightward branch skips the leftward
				// launch.
				if (jumpPressed) {
					// Jump off the rope
					canJump = true;
					jumpPressed = false;
					state = PlayerState.JUMPING;
					world.world.destroyJoint(ropeJoint);
					world.world.destroyBody(pivotBody);
					world.world.destroyBody(ropeBody);
					
					// Swap to dynamic
					body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
					
					for (Fixture fixture : body.getFixtureList()) {
						fixture.setSensor(false);
					}
					
					// Reset rotation
					body.setTransform(body.getPosition(), 0f);
					
					body.setFixedRotation(true);
	
					if (body.getLinearVelocity().x >= 0) {
						body.setLinearVelocity(15f, 8f);
						PlayerController.getInstance().moveState = PlayerController.MoveState.SWING_RIGHT;
						break;
					}
					body.setLinearVelocity(-15f, 8f);
					PlayerController.getInstance().moveState = PlayerController.MoveState.SWING_LEFT;
				}
				
				break;
			// Sinking: the force stays zero, and motion comes from the velocity set on the
			// kinematic body.
			case PlayerState.FALLING:
				posVelocity = new com.badlogic.gdx.math.Vector2(0, 0);
				
				// The allowed x range is the platform's surfaceExtent inset by half the player
				// width; an extent of 10–14 and a width of 0.6875 give 10.34375–13.65625. Inside
				// that range input moves the player at ±1 while it sinks. Outside it the player is
				// put back 0.05 inside the range and only sinks.
				float minX = platform.surfaceExtent.x + size.x * 0.5f;
				float maxX = platform.surfaceExtent.y - size.x * 0.5f;
	
				if (body.getPosition().x > minX &&
						body.getPosition().x < maxX) {
					if (inputX > 0f) {
						body.setLinearVelocity(1f, upSpeed);
					} else if (inputX < 0f) {
						body.setLinearVelocity(-1f, upSpeed);
					} else {
						body.setLinearVelocity(0f, upSpeed);
					}
				} else {
					body.setLinearVelocity(0f, upSpeed);
	
					if (body.getPosition().x <= minX) {
						body.setTransform(minX + 0.05f, body.getPosition().y, 0f);
					} else {
						body.setTransform(maxX - 0.05f, body.getPosition().y, 0f);
					}
				}
	
				// Sunk below the level
				if (body.getPosition().y + size.y * 0.5f < 0) {
					// Sunk fully below y 0: the player falls again as a dynamic body at −8 in
					// STANDING, and respawn.update is called with the respawn's current position.
					body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
					body.resetMassData();
					
					body.setLinearVelocity(body.getLinearVelocity().x, -8f);
					state = PlayerState.STANDING;
					PlayerController controller = PlayerController.getInstance();
	
					// Reset respawn position
					controller.respawn.update(controller.respawn.position);
				}
	
				// A requested jump launches the player upward at springSpeed 8 into LANDING; the
				// break skips the full-sink check for this step.
				if (jumpRequested) {
					jumpRequested = false;
					body.setLinearVelocity(0f, springSpeed);
					state = PlayerState.LANDING;
					break;
				}
				
				// The top is more than 0.5 below the bottom recorded when sinking began. hurt and
				// knockedBack are set again on every later step while this holds.
				if (getTop() + 0.5f < savedY) {
					// Fully sunk
					hurt = true;
					knockedBack = true;
				}
				
				break;
			default:
				posVelocity = new com.badlogic.gdx.math.Vector2(0, 0);
				
				break;
			}
			
			// Second application: the horizontal force on the player body; the swing push has
			// already gone to pivotBody.
			body.applyForce(posVelocity, body.getWorldCenter(), true);
			
			// reset() raises these flags. The body is put 0.53 widths inside the boundary,
			// 0.364375 for a width of 0.6875, which is slightly more than half the width, so the
			// box clears the edge.
			if (touchLeftWall) {
				body.setTransform(world.ground.getPosition().x + size.x * 0.53f, body.getPosition().y, 0f);
				touchLeftWall = false;
			}
			
			if (touchRightWall) {
				body.setTransform(PlayerController.getInstance().levelEnd - size.x * 0.53f, body.getPosition().y, 0f);
				touchRightWall = false;
			}
			
			if (inPipe) {
				pipeTimer += world.timeStep;
			}
			
			// Saved last, so the next update() compares against the state this step ended in.
			prevState = state;
			prevVelocity.set(body.getLinearVelocity());
		}
	}
	/**
	 * Sets the body's gravity scale to the given value.
	 */
	public final void setSpin(float angle) {
		body.setGravityScale(angle);
		body.resetMassData();
	}
	
	/**
	 * Builds the player body: a dynamic, fixed-rotation box of density 1 whose user data is named
	 * "max" and points back to this object. It then reshapes the box to the small or large player
	 * size according to the controller, creates the contact tracker and sets every tuning value.
	 * The width and height arguments size only the first box.
	 */
	@Override
    public final void init(float x, float y, float width, float height) {
		final BodyUserData userData = new BodyUserData();
		userData.name = "max";
		userData.owner = this;
		
		this.userData = userData;
		
		final PhysicsWorld world = this.world;
		final BodyUserData displayUserData = this.userData;
		final com.badlogic.gdx.physics.box2d.BodyDef bodyDef = new com.badlogic.gdx.physics.box2d.BodyDef();
		bodyDef.type = com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(x, y);

		final PolygonShape shape = new PolygonShape();
		shape.setAsBox(0.5f * width, 0.5f * height);

		final com.badlogic.gdx.physics.box2d.FixtureDef fixtureDef = new com.badlogic.gdx.physics.box2d.FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 1f;
		fixtureDef.friction = 0.3f;

		final Body body = world.world.createBody(bodyDef);
		body.setUserData(displayUserData);

		body.createFixture(fixtureDef);
		body.setFixedRotation(true);

		// createFixture copies the shape, so it can be disposed now.
		shape.dispose();
		
		// Initialize physics
		this.body = body;
		
		// Upward offset of 9.8 × mass, applied on every update(); at density 1 the mass equals the
		// box area.
		gravity = new com.badlogic.gdx.math.Vector2(0f, 9.8f *
				body.getMass());

		// Half extents of 11/32 × 15/32 and 11/32 × 26/32 give the 0.6875 × 0.9375 and 0.6875 ×
		// 1.625 sizes that duck() and standUp() use.
		if (PlayerController.getInstance().isSmall()) {
			PolygonShape shapeN = (PolygonShape) body.getFixtureList().get(0).getShape();
			shapeN.setAsBox(11f / 32f, 15f / 32f);
			size.set(0.6875f, 0.9375f);
			body.resetMassData();
		} else {
	        PolygonShape shapeL = (PolygonShape) body.getFixtureList().get(0).getShape();
	        shapeL.setAsBox(11f / 32f, 26f / 32f);
	        size.set(0.6875f, 1.625f);
	        body.resetMassData();
		}
		
        contacts = new ContactTracker(world, this);

        // Player fields
        inputX = 0.0f;
        inputY = 0.0f;
        
        body.getFixtureList().get(0).setFriction(friction);
        
        // Set player speeds
        maxRunSpeed = 10f;
        maxSlideSpeed = 16f;
        swingForce = 40f;
        swingMaxSpeed = 12f;
        swingMinSpeed = 20f;
        dropSpeed = 6f;
        fallSpeed = 68f;
        fallAcceleration = 47f;
        dashSpeed = 16f;
        bounceSpeed = 12f;
        landTime = 0.05f;
        minJumpTime = 0.15f;
        hoverTime = 0.2f;
        springBoostTime = 0.8f;
        maxJumpHold = 0.45f;
        
        jumpBufferTime = 0.067f;
        idleTime = 0.067f;
        aimAngle = 0.7853982f;
        maxAimAngle = 0.7853982f;
        // The swing values derive from the air values: swingPush 4 × 12 = 48, swingMaxForce 20 ×
        // 16 = 320, swingMinForce 6 × 16 = 96.
        swingPush = 4f * swingMaxSpeed;
        swingMaxForce = swingMinSpeed * 16f;
        swingMinForce = dropSpeed * 16f;
        maxSpins = 120f;
        liftDuration = 0.2f;
        liftSpeed = 1f;
        upSpeed = -0.4f;
        springKick = -1f;
        springSpeed = 8f;
        
        safePosition = new com.badlogic.gdx.math.Vector2();
        safePosition.set(body.getPosition());
	}

	/**
	 * Teleports the body and levels its rotation; the velocity is kept.
	 */
	public final void setPosition(com.badlogic.gdx.math.Vector2 position) {
		body.setTransform(position.x, position.y, 0f);
	}
	
	/**
	 * Runs once when a contact starts, and the other body's user data name picks the handler.
	 * Enemies are stomped when trySnapOnto passes, or knocked away while the controller reports
	 * invincibility; side hits are left to postSolve. Hazards raise hurt, and springs, sand,
	 * pipes, vines, ropes and frames record state for update() and reset().
	 */
	@Override
    public final void beginContact(Contact contact) {
		if (enabled) {
			super.beginContact(contact);
			userData2 = (BodyUserData) fixtureA.getBody().getUserData();
			if (userData2 != null) {
				switch (userData2.name) {
				case BodyUserData.UserDataType.SNAKE:
					{
						// The manifold normal points from fixture A to fixture B. Flipping it when
						// isBodyA is false makes it point from the player toward the other body,
						// so y = −1 means the enemy is directly below.
						com.badlogic.gdx.math.Vector2 newNormal = contact.getWorldManifold().getNormal();
						if (!isBodyA) {
							newNormal.scl(-1f);
						}
						
						PlayerController controller = PlayerController.getInstance();
						Snake2 snake = (Snake2) ((BodyUserData) fixtureA.getBody().getUserData()).owner;
						// A player who is hurt but not invincible gets no reaction from this
						// contact.
						if (controller.isInvincible() || controller.isHurt()) {
							if (controller.isInvincible()) {
								snake.attacking = true;
								contact.setEnabled(false);
							}
						} else {
							if (trySnapOnto(snake, newNormal)) {
								bounceRequested = true;
								snake.hitFlag = true;
							}
						}
					}
					break;
				case BodyUserData.UserDataType.SNAIL:
					{
						// Sensor fixtures are skipped, so only the snail's solid box can be
						// stomped.
						if (!fixtureA.isSensor()) {
							com.badlogic.gdx.math.Vector2 newNormal = contact.getWorldManifold().getNormal();
							if (!isBodyA(contact)) {
								newNormal.scl(-1f);
							}
							
							PlayerController controller = PlayerController.getInstance();
							Snail2 snail = (Snail2) userData2.owner;
							if (controller.isInvincible() || controller.isHurt()) {
								if (controller.isInvincible()) {
									snail.trigger();
									contact.setEnabled(false);
								}
							} else {
								if (trySnapOnto(snail, newNormal)) {
									bounceRequested = true;
									snail.stomp(body);
								}
							}
						}
					}
					break;
				case BodyUserData.UserDataType.CLOUD_PIG:
					{
						com.badlogic.gdx.math.Vector2 newNormal = contact.getWorldManifold().getNormal();
						if (!isBodyA) {
							newNormal.scl(-1f);
						}
						
						PlayerController controller = PlayerController.getInstance();
						CloudPigBody pig = (CloudPigBody) ((BodyUserData) fixtureA.getBody().getUserData()).owner;
						if (controller.isInvincible() || controller.isHurt()) {
							if (controller.isInvincible()) {
								// Only a waiting pig plays a sound and is marked hit; while
								// invincible, the contact is disabled either way.
								if (pig.isWaiting) {
									SoundManager.getInstance().playSound("audio/kick.wav", 1f);
									pig.hit = true;
								}
								contact.setEnabled(false);
							}
						} else {
							if (trySnapOnto(pig, newNormal)) {
								bounceRequested = true;
								if (pig.isWaiting) {
									SoundManager.getInstance().playSound("audio/stomp.wav", 1f);
									pig.hit = true;
								}
							}
						}
					}
					break;
				case BodyUserData.UserDataType.SPIDER:
					{
						if (!fixtureA.isSensor()) {
							com.badlogic.gdx.math.Vector2 newNormal = contact.getWorldManifold().getNormal();
							if (!isBodyA) {
								newNormal.scl(-1f);
							}
							
							PlayerController controller = PlayerController.getInstance();
							SpiderBody spider = (SpiderBody) ((BodyUserData) fixtureA.getBody().getUserData()).owner;
							if (controller.isInvincible() || controller.isHurt()) {
								if (controller.isInvincible()) {
									if (!spider.kicked) {
										spider.kicked = true;
										SoundManager.getInstance().playSound("audio/kick.wav", 1f);
									}
									contact.setEnabled(false);
								}
							} else {
								if (trySnapOnto(spider, newNormal)) {
									bounceRequested = true;
									if (!spider.kicked) {
										spider.kicked = true;
										SoundManager.getInstance().playSound("audio/stomp.wav", 1f);
									}
								}
							}
						}
					}
					break;
				case BodyUserData.UserDataType.CANNON_BULLET:
					{
						// Skip dynamic sensors
						if (!fixtureA.isSensor() || fixtureA.getBody().getType() != com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody) {
							com.badlogic.gdx.math.Vector2 newNormal = contact.getWorldManifold().getNormal();
							if (!isBodyA) {
								newNormal.scl(-1f);
							}
							
							PlayerController controller = PlayerController.getInstance();
							CannonBullet bullet = (CannonBullet) userData2.owner;
							if (controller.isInvincible() || controller.isHurt()) {
								if (controller.isInvincible()) {
									bullet.fired = true;
									SoundManager.getInstance().playSound("audio/kick.wav", 1f);
									contact.setEnabled(false);
								}
							} else {
								if (trySnapOnto(bullet, newNormal)) {
									bounceRequested = true;
									bullet.state = bullet.initialState;
									bullet.fired = true;
									SoundManager.getInstance().playSound("audio/stomp.wav", 1f);
								}
							}
						}
					}
					break;
				case BodyUserData.UserDataType.SKELETON:
					{
						if (!fixtureA.isSensor()) {
							com.badlogic.gdx.physics.box2d.WorldManifold data = contact.getWorldManifold();
							com.badlogic.gdx.math.Vector2 newNormal = data.getNormal();
							if (!isBodyA) {
								newNormal.scl(-1f);
							}
							
							PlayerController controller = PlayerController.getInstance();
							SkeletonEnemy skeleton = (SkeletonEnemy) userData2.owner;
							if (controller.isInvincible() || controller.isHurt()) {
								if (controller.isInvincible()) {
									skeleton.struckByWeapon = true;
									SoundManager.getInstance().playSound("audio/kick.wav", 1f);
									contact.setEnabled(false);
								}
							} else {
								// A skeleton stomp needs either a straight-down normal with the
								// player not rising, or a falling player whose manifold centre
								// lies within 0.1 of its bottom, at or above the skeleton's top,
								// and within 0.51 widths of the skeleton's centre.
								com.badlogic.gdx.math.Vector2 worldPoint = centerOfShape(data);
								if ((body.getLinearVelocity().y <= 0 && newNormal.y == -1f) ||
									(body.getLinearVelocity().y < 0 &&
										worldPoint.y <= body.getPosition().y - size.y * 0.5f + 0.1f &&
										worldPoint.y >= skeleton.getY() + skeleton.getHeight() * 0.5f &&
										worldPoint.x - skeleton.getX() <= skeleton.getWidth() * 0.51f &&
										worldPoint.x - skeleton.getX() >= -skeleton.getWidth() * 0.51f)) {
									// Stomped from above
									bounceRequested = true;
									skeleton.previousState = skeleton.state;
									skeleton.struckByWeapon = true;
									SoundManager.getInstance().playSound("audio/stomp.wav", 1f);
								} else if (newNormal.x != 0) {
									// Hit from the side
									if (skeleton.state == SkeletonEnemy.SkeletonState.IDLE ||
										skeleton.state == SkeletonEnemy.SkeletonState.RECOVER) {
										hurt = true;
									}
								} else if (newNormal.y > 0) {
									// Hit from underneath
									hurt = true;
								}
							}
						}
					}
					break;
				case BodyUserData.UserDataType.SKULL:
					{
						if (!fixtureA.isSensor()) {
							com.badlogic.gdx.math.Vector2 newNormal = contact.getWorldManifold().getNormal();
							if (!isBodyA) {
								newNormal.scl(-1f);
							}
							
							PlayerController controller = PlayerController.getInstance();
							SkullEnemy skull = (SkullEnemy) userData2.owner;
							if (controller.isInvincible() || controller.isHurt()) {
								if (controller.isInvincible()) {
									skull.struckQueued = true;
									SoundManager.getInstance().playSound("audio/kick.wav", 1f);
									contact.setEnabled(false);
								}
							} else {
								if (trySnapOnto(skull, newNormal)) {
									bounceRequested = true;
									skull.onStomp();
								}
							}
						}
					}
					break;
				// Lava and spikes hurt unless the player is invincible, already hurt or dead; lava
				// also sets knockedBack.
				case BodyUserData.UserDataType.LAVA:
					if (!PlayerController.getInstance().isInvincible() && !PlayerController.getInstance().isHurt() && !PlayerController.getInstance().isDead()) {
						hurt = true;
						knockedBack = true;
					}
					break;
				case BodyUserData.UserDataType.SPIKES:
					if (!PlayerController.getInstance().isInvincible() && !PlayerController.getInstance().isHurt() && !PlayerController.getInstance().isDead()) {
						hurt = true;
					}
					break;
				case BodyUserData.UserDataType.HORNET:
					{
						// The hornet case uses the raw manifold normal. Being above the hornet's
						// top counts as a stomp even when trySnapOnto would fail.
						HornetBody hornet = (HornetBody) userData2.owner;
						com.badlogic.gdx.math.Vector2 newNormal = contact.getWorldManifold().getNormal();
						
						if (PlayerController.getInstance().isInvincible()) {
							hornet.knockDown();
						} else {
							if (!PlayerController.getInstance().isHurt()) {
								boolean isTop = false;
								float otherTop = hornet.getY() + hornet.getHeight() * 0.5f;
								if (topEdge > otherTop) {
									body.setLinearVelocity(body.getLinearVelocity().x, 0f);
									isTop = true;
								}
								
								if (isTop || trySnapOnto(hornet, newNormal)) {
									bounceRequested = true;
									hornet.knockDown();
								} else {
									hurt = true;
								}
							}
						}
					}
					break;
				// Rocks hurt even an invincible player, unless the player is already hurt.
				case BodyUserData.UserDataType.ROCK:
					if (!PlayerController.getInstance().isHurt()) {
						hurt = true;
					}
					break;
				case BodyUserData.UserDataType.SWORD_FISH:
					if (PlayerController.getInstance().isInvincible()) {
						((SwordFishPhysics) userData2.owner).kick();
					} else {
						if (!PlayerController.getInstance().isHurt()) {
							hurt = true;
						}
					}
					break;
				case BodyUserData.UserDataType.SPINE_WORM:
					if (PlayerController.getInstance().isInvincible()) {
						((SpineWormBody) userData2.owner).turnAround = true;
						SoundManager.getInstance().playSound("audio/kick.wav", 1f);
					} else {
						if (!PlayerController.getInstance().isHurt()) {
							hurt = true;
						}
					}
					break;
				// Breakable contacts are disabled whatever the outcome.
				case BodyUserData.UserDataType.BREAKABLE:
					if (PlayerController.getInstance().isInvincible()) {
						SoundManager.getInstance();
					} else {
						if (!PlayerController.getInstance().isHurt()) {
							hurt = true;
						}
					}
					contact.setEnabled(false);
					break;
				case BodyUserData.UserDataType.SCORPION:
					if (PlayerController.getInstance().isInvincible()) {
						((ScorpionBody) userData2.owner).kick();
					} else {
						if (!PlayerController.getInstance().isHurt()) {
							hurt = true;
						}
					}
					break;
				case BodyUserData.UserDataType.ENEMY_WEAPON:
					// Enemy weapons hurt only while active, and their contact is disabled either
					// way.
					if (userData2.owner instanceof EnemyWeapon) {
						EnemyWeapon weapon = (EnemyWeapon) userData2.owner;
						if (weapon.isActive()) {
							if (!PlayerController.getInstance().isInvincible()) {
								if (!PlayerController.getInstance().isHurt()) {
									hurt = true;
								}
							}
						}
					}
					contact.setEnabled(false);
					break;
				// A sand platform arms the sinking timer once. Later touches while the timer runs,
				// or while sinking, keep the first platform.
				case BodyUserData.UserDataType.SAND_PLATFORM:
					if (!liftActive && state != PlayerState.FALLING) {
						liftTimer = 0f;
						liftActive = true;
						platform = (SandPlatform) userData2.owner;
					}
					break;
				case BodyUserData.UserDataType.PIPE_SENSOR:
					pipeTimer = 0;
					inPipe = true;
					pipe = (PipeSensorBody) ((BodyUserData) fixtureA.getBody().getUserData()).owner;
					break;
				// Frames record their side from the normal. With both sides set, the gap between
				// their inner edges (a pulley frame's edge or a splitting platform's corner point)
				// is compared with the player's width. For example, edges at 3.0 and 3.6 leave
				// 0.6, less than 0.6875, so the player is hurt.
				case BodyUserData.UserDataType.FRAME:
					{
						if (!fixtureA.isSensor()) {
							com.badlogic.gdx.math.Vector2 newNormal = contact.getWorldManifold().getNormal();
							if (!isBodyA) {
								newNormal.scl(-1f);
							}
							
							if (newNormal.x == 1) {
								rightFrame = fixtureA.getBody();
							} else if (newNormal.x == -1) {
								leftFrame = fixtureA.getBody();
							}
							
							if (leftFrame != null && rightFrame != null) {
								BodyUserData left = (BodyUserData) leftFrame.getUserData();
								BodyUserData right = (BodyUserData) rightFrame.getUserData();
								
								float leftPos;
								float rightPos = -1f;
								if (left.owner instanceof PulleyFrameBody) {
									PulleyFrameBody pulley = (PulleyFrameBody) left.owner;
									leftPos = pulley.getRight();
									contact.setEnabled(false);
								} else {
									leftPos = left.owner instanceof SplittingPlatform ? ((SplittingPlatform) left.owner).points[2].x : -1f;
								}
								
								if (right.owner instanceof PulleyFrameBody) {
									PulleyFrameBody pulley = (PulleyFrameBody) right.owner;
									rightPos = pulley.getLeft();
									contact.setEnabled(false);
								} else if (right.owner instanceof SplittingPlatform) {
									SplittingPlatform terrain = (SplittingPlatform) right.owner;
									rightPos = terrain.points[0].x;
								}
								
								// Squeezed between two frames
								if (rightPos - leftPos <= size.x) {
									if (!PlayerController.getInstance().isInvincible()) {
										if (!PlayerController.getInstance().isHurt()) {
											hurt = true;
										}
									}
								}
							}
						}
					}
					break;
				case BodyUserData.UserDataType.SPRING:
					{
						com.badlogic.gdx.physics.box2d.WorldManifold data = contact.getWorldManifold();
						com.badlogic.gdx.math.Vector2 newNormal = data.getNormal();
						if (!isBodyA) {
							newNormal.scl(-1f);
						}
						
						SpringBody spring = (SpringBody) userData2.owner;
						com.badlogic.gdx.math.Vector2 worldPoint = centerOfShape(data);
						// Only a landing from above counts: a downward normal, with the contact
						// point above the spring's top and within its width. The player is sent
						// down at bounceSpeed 12, and springHit makes update() switch to
						// SPRINGING; endContact later launches the player at 30.
						if (newNormal.y < 0) {
							if (worldPoint.y > spring.getY() + spring.getHeight() * 0.5f &&
								worldPoint.x >= spring.getX() - spring.getWidth() * 0.5f &&
								worldPoint.x <= spring.getX() + spring.getWidth() * 0.5f) {
								// Cancel contact
								contact.setEnabled(false);
								
								body.setLinearVelocity(body.getLinearVelocity().x, -1f * bounceSpeed);
								
								bounceTargetY = spring.getHeight() * 0.5f + spring.getY();
								springHit = true;
								SoundManager.getInstance().playSound("audio/bounce.mp3", 1f);
							}
						}
					}
					break;
				case BodyUserData.UserDataType.VINE:
					// A vine is grabbed only while walking and not already on one.
					if (!onVine && state == PlayerState.WALKING) {
						onVine = true;
						vine = (VinePhysics) ((BodyUserData) fixtureA.getBody().getUserData()).owner;
					}
					break;
				case BodyUserData.UserDataType.SWING:
					// A rope is grabbed only if it differs from the last one, which stays set
					// until reset() sees a floor.
					if (rope == null || rope.getBody() != fixtureA.getBody()) {
						rope = (SwingPhysics) ((BodyUserData) fixtureA.getBody().getUserData()).owner;
						ropeAttached = true;
					}
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Runs every step for each touching contact. With control enabled it feeds the tracker, holds
	 * a standing player still on a static slope and checks for crushing. Afterwards, even when
	 * disabled, it turns off contacts with most enemies and hazards (skulls stay solid here), with
	 * sand while sinking and with springs while springing.
	 */
	@Override
    public final void preSolve(Contact contact, com.badlogic.gdx.physics.box2d.Manifold oldManifold) {
		if (enabled) {
			contacts.add(contact);
			
			// A floor normal with both components strictly below 1 in size is a slope; zeroing the
			// velocity keeps a standing player from sliding down a static one.
			if (state == PlayerState.STANDING &&
	            contacts.getFloor() != null &&
	            Math.abs(contacts.getFloor().normal.x) < 1f &&
	            Math.abs(contacts.getFloor().normal.y) < 1f &&
	            contacts.getFloor().isStaticBody()) {
	            // Stand still on static slopes
	            body.setLinearVelocity(0f, 0f);
	        }
			
			// Crush test. ceilingBottom comes only from a pulley frame above, and groundTop from a
			// pulley frame or a splitting platform below; each is −1 otherwise. A ceiling bottom
			// of 5.5 over a ground top of 4.0 leaves 1.5, which hurts a standing player (1.625)
			// but not a ducked one (0.9375).
			if (contacts.getSides().size > 0 && contacts.getFloor() != null) {
				BodyUserData ceilingData = (BodyUserData) contacts.getCeiling().fixture.getBody().getUserData();
				BodyUserData groundData = (BodyUserData) contacts.getFloor().fixture.getBody().getUserData();
				float ceilingBottom = -1f;
				float groundTop = -1f;
				if (ceilingData != null && ceilingData.owner instanceof PulleyFrameBody) {
					PulleyFrameBody pulley = (PulleyFrameBody) ceilingData.owner;
					ceilingBottom = pulley.getBottom();
				}
				if (groundData != null && groundData.owner instanceof PulleyFrameBody) {
					PulleyFrameBody pulley = (PulleyFrameBody) groundData.owner;
					groundTop = pulley.getTop();
				}
				
				if (groundData != null && groundData.owner instanceof SplittingPlatform) {
					SplittingPlatform terrain = (SplittingPlatform) groundData.owner;
					groundTop = terrain.points[0].y;
				}
				
				// Crushed between ceiling and ground
				float space = (ceilingBottom - groundTop);
				if (space > 0 && space <= size.y) {
					if (!PlayerController.getInstance().isInvincible()) {
						if (!PlayerController.getInstance().isHurt()) {
							hurt = true;
						}
					}
				}
			}
		}
		
		super.preSolve(contact, oldManifold);
		final BodyUserData userData = (BodyUserData) fixtureA.getBody().getUserData();
		if (userData != null) {
			switch (userData.name) {
				case BodyUserData.UserDataType.SNAKE:
					contact.setEnabled(false);
					break;
				case BodyUserData.UserDataType.SNAIL:
					contact.setEnabled(false);
					break;
				case BodyUserData.UserDataType.CLOUD_PIG:
					contact.setEnabled(false);
					break;
				case BodyUserData.UserDataType.SPIDER:
					contact.setEnabled(false);
					break;
				case BodyUserData.UserDataType.CANNON_BULLET:
					contact.setEnabled(false);
					break;
				case BodyUserData.UserDataType.SKELETON:
					contact.setEnabled(false);
					break;
				case BodyUserData.UserDataType.SKULL:
					contact.setEnabled(true);
					break;
				case BodyUserData.UserDataType.HORNET:
				case BodyUserData.UserDataType.ROCK:
				case BodyUserData.UserDataType.SWORD_FISH:
				case BodyUserData.UserDataType.SPINE_WORM:
				case BodyUserData.UserDataType.BREAKABLE:
				case BodyUserData.UserDataType.SCORPION:
				case BodyUserData.UserDataType.ENEMY_WEAPON:
					contact.setEnabled(false);
					break;
				case BodyUserData.UserDataType.SAND_PLATFORM:
					if (state == PlayerState.FALLING) {
						contact.setEnabled(false);
					}
					break;
				case BodyUserData.UserDataType.SPRING:
					if (state == PlayerState.SPRINGING) {
						contact.setEnabled(false);
					}
					break;
				default:
					break;
			}
		}
		// Box2D reports no postSolve for a contact disabled here; the enemy checks there still run
		if (!contact.isEnabled()) postSolve(contact, null);
	}

	/**
	 * Runs after Box2D resolves an enabled contact, and is also called from preSolve for contacts
	 * disabled there. It keeps enemy contacts disabled and decides side hits: when isLandingOn or
	 * isStandingOn passes, the player touched the enemy from below or beside and is hurt, though
	 * snails and skulls may be knocked away instead.
	 */
	@Override
    public final void postSolve(Contact contact, com.badlogic.gdx.physics.box2d.ContactImpulse impulse) {
		super.postSolve(contact, impulse);
		final BodyUserData userData = (BodyUserData) fixtureA.getBody().getUserData();
		if (userData != null) {
			switch (userData.name) {
				case BodyUserData.UserDataType.SNAKE:
					contact.setEnabled(false);
					
					if (isLandingOn(fixtureA)) {
						hurt = true;
					}
					break;
				case BodyUserData.UserDataType.SNAIL:
					contact.setEnabled(false);
					
					if (isLandingOn(fixtureA)) {
						Snail2 snail = (Snail2) userData.owner;
						// A walking snail always hurts. Otherwise it hurts only when it is rising
						// and moving with the player's horizontal velocity zero or opposite to its
						// own; in every other case the snail is launched by the player.
						if (snail.state == Snail2.State.WALKING) {
							hurt = true;
						} else {
							if (snail.isRising() &&
								snail.getVelocityX() != 0f &&
								body.getLinearVelocity().x * snail.getVelocityX() <= 0f) {
								hurt = true;
							} else {
								snail.launch(body);
							}
						}
					}
					break;
				case BodyUserData.UserDataType.CLOUD_PIG:
					contact.setEnabled(false);
					
					if (isLandingOn(fixtureA)) {
						hurt = true;
					}
					break;
				case BodyUserData.UserDataType.SPIDER:
					contact.setEnabled(false);
					
					if (isStandingOn(fixtureA)) {
						hurt = true;
					}
					break;
				case BodyUserData.UserDataType.CANNON_BULLET:
					contact.setEnabled(false);
					
					if (isStandingOn(fixtureA)) {
						hurt = true;
					}
					break;
				case BodyUserData.UserDataType.SKELETON:
					contact.setEnabled(false);
					break;
				case BodyUserData.UserDataType.SKULL:
					contact.setEnabled(false);
					
					if (isLandingOn(fixtureA)) {
						SkullEnemy skull = (SkullEnemy) userData.owner;
						// The skull hurts only when it is idle or charging, moving, and its
						// velocity is zero-signed or opposite to the player's. Otherwise a
						// sleeping skull is sent off at speed 8 in the direction of the player's
						// horizontal velocity.
						if (skull.state != SkullEnemy.SkullState.IDLE && !skull.isCharging()
								|| skull.getVelocityX() == 0f
								|| !(body.getLinearVelocity().x * skull.getVelocityX() <= 0f)) {
							// Knock the skull away
							if (skull.state == SkullEnemy.SkullState.SLEEP) {
								skull.stompQueued = true;
								skull.previousState = skull.state;
								skull.moveSpeed = 8f;
								if (body.getLinearVelocity().x > 0) {
									skull.direction = 1f;
								} else {
									skull.direction = -1f;
								}
							}
						} else {
							hurt = true;
						}
					}
					break;
				case BodyUserData.UserDataType.HORNET:
				case BodyUserData.UserDataType.ROCK:
				case BodyUserData.UserDataType.SWORD_FISH:
				case BodyUserData.UserDataType.SPINE_WORM:
				case BodyUserData.UserDataType.BREAKABLE:
				case BodyUserData.UserDataType.SCORPION:
				case BodyUserData.UserDataType.ENEMY_WEAPON:
					contact.setEnabled(false);
					break;
				case BodyUserData.UserDataType.SAND_PLATFORM:
					if (state == PlayerState.FALLING) {
						contact.setEnabled(false);
					}
					break;
				case BodyUserData.UserDataType.SPRING:
					if (state == PlayerState.SPRINGING) {
						contact.setEnabled(false);
					}
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Per-step bookkeeping, which does nothing in LANDING. While SWINGING it moves the player
	 * along the rope and lets go past the rope's end. Otherwise it advances timers, expires the
	 * jump buffer, ends jumps and settles WALKING or STANDING from the floor contact. It also
	 * flags level boundaries and, when a rope was touched, builds the swing rig.
	 */
	@Override
    public final void reset() {
		if (enabled) {
			if (state == PlayerState.LANDING) {
				return;
			}
			
			if (state == PlayerState.SWINGING) {
				// Climb along the rope
				jointTime += inputY * world.timeStep;
				// Places the player jointTime along the pivot's up axis, (−sin a, cos a) ×
				// jointTime; angle 0 and jointTime 0.5 put it 0.5 above the pivot. ropeBody then
				// follows so its solid box stays on the player.
				body.setTransform(pivotBody.getPosition().x -
						jointTime * com.badlogic.gdx.math.MathUtils.sin(pivotBody.getAngle()),
						pivotBody.getPosition().y +
						jointTime * com.badlogic.gdx.math.MathUtils.cos(pivotBody.getAngle()),
						pivotBody.getAngle());
				ropeBody.setTransform(body.getPosition(), body.getAngle());
	
				// Let go when climbed past the end of the rope
				if (body.getPosition().sub(rope.anchor).len() >
					rope.getHeight() +
					1f +
					size.y * 0.5f) {
					// Lets go once the player is more than rope height + 1 + half its height from
					// the anchor. The teardown matches the jump-off path, but leaves the player at
					// rest in STANDING.
					canJump = true;
					jumpPressed = false;
					state = PlayerState.STANDING;
					world.world.destroyJoint(ropeJoint);
					// As in the jump-off path, both helper bodies are destroyed here.
					world.world.destroyBody(pivotBody);
					world.world.destroyBody(ropeBody);
					
					// Swap to dynamic
					body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody);
					
					for (Fixture fixture : body.getFixtureList()) {
						fixture.setSensor(false);
					}
					
					// Reset rotation
					body.setTransform(body.getPosition(), 0f);
					
					body.setFixedRotation(true);
	
					body.setLinearVelocity(0f, 0f);
					
					if (body.getLinearVelocity().x >= 0) {
						PlayerController.getInstance().moveState = PlayerController.MoveState.SWING_RIGHT;
					} else {
						PlayerController.getInstance().moveState = PlayerController.MoveState.SWING_LEFT;
					}
				}
			} else {
				if (jumpPressed) {
					jumpPressFrames++;
				}
				
				// stateTime saturates instead of overflowing.
				if (state == PlayerState.JUMPING) {
					stateTime = java.lang.Math.min(stateTime + 1, 2147483647
							- 1);
				}
					
				if (springActive) {
					springTimer += world.timeStep;
					if (springTimer > springBoostTime) {
						springActive = false;
					}
				}
	
				if (state != PlayerState.WALKING) {
					idleFrames = java.lang.Math.min(idleFrames + 1, 2147483647
							- 1);
				}
				
				// Jump buffer expiry. At a timeStep of 1/60, four frames give 0.0667, which is
				// below 0.067, and the fifth frame drops the press.
				if (jumpPressed) {
					if (jumpPressFrames * world.timeStep > jumpBufferTime) {
						jumpPressed = false;
						jumpPressFrames = 0;
					}
				}
				
				boolean isJumping = state == PlayerState.JUMPING ||
						state == PlayerState.SPRINGING;
				if (isJumping) {
					float timer = stateTime * world.timeStep;
					// Operator precedence makes this (JUMPING past maxJumpHold) or (stuck without
					// pendingFall), so being stuck also ends a spring jump. stateTime is zeroed
					// here so the next jump is timed from 0.
					if (state == PlayerState.JUMPING &&
							timer > maxJumpHold ||
							(stuck && !pendingFall)) {
						pendingFall = false;
						stuck = false;
						stateTime = 0;
						isJumping = false;
					}
				}
	
				if (!isJumping) {
					stuck = false;
					pendingFall = false;
	
					// No floor: an airborne player not in a jump is STANDING. canJump survives for
					// about idleTime after the last walking frame, the same four frames at 1/60 as
					// the buffer.
					if (contacts.getFloor() == null) {
						state = PlayerState.STANDING;
						
						if (idleFrames * world.timeStep > idleTime) {
							canJump = false;
						}
					} else {
						// Landing dust after a fall
						if (prevState == PlayerState.STANDING && idleFrames > 10) {
							// Dust appears when a floor is found after more than 10 non-walking
							// frames spent STANDING. It is placed at the bottom centre of
							// controller.max's rectangle, one z-layer behind it.
							com.badlogic.gdx.graphics.g2d.Animation smokeSpriteAnim = NewAssetsManager.getInstance()
									.getAnimation(AnimationPath.smoke);
							Animator smokeAnim = new Animator(smokeSpriteAnim, true, 1);
							smokeAnim.setScale(0.3f, 0.3f);
							
							PlayerController controller = PlayerController.getInstance();
							if (controller.max != null) {
								com.badlogic.gdx.math.Rectangle playerRect = controller.max.getRect();
								smokeAnim.setPosition(playerRect.x + playerRect.width / 2f, playerRect.y);
								smokeAnim.setZIndex(controller.max.getZIndex() > 0 ? controller.max.getZIndex() - 1: 0);
								controller.stage.addActor(smokeAnim);
							}
						}
						
						// FALLING keeps its state even on a floor, so sinking continues.
						if (state != PlayerState.FALLING) {
							state = PlayerState.WALKING;
						}
						idleFrames = 0;
						canJump = true;
						// Clearing the rope on the ground lets the same rope be grabbed again.
						rope = null;
					}
				}
				
				// Escape the left wall
				if (body.getPosition().x < world.ground.getPosition().x +
						size.x * 0.53f) {
					touchLeftWall = true;
				}
				
				// Coming within 0.53 widths of either boundary raises the wall flag; update()
				// applies the correction on its next run.
				if (body.getPosition().x > PlayerController.getInstance().levelEnd - size.x * 0.53f) {
					touchRightWall = true;
				}
				
				// Attach. The angle is the rope body's direction from rope.anchor, shifted by
				// atan2(1, 16) ≈ 0.0624 rad: subtracted when moving right, added otherwise. The
				// grab point lies along that angle from the rope body, at the player's current
				// distance from it.
				if (ropeAttached) {
					// Grab the rope at the current distance, slightly ahead in the moving direction
					float angle = com.badlogic.gdx.math.MathUtils.atan2(rope.getY() - rope.anchor.y,
							rope.getX() - rope.anchor.x);
					if (body.getLinearVelocity().x > 0) {
						angle -= com.badlogic.gdx.math.MathUtils.atan2(1.0f, 16.0f);
					} else {
						angle += com.badlogic.gdx.math.MathUtils.atan2(1.0f, 16.0f);
					}
					
					float aimDis = body.getPosition().sub(rope.getBody().getPosition()).len();
					float aimYMax = com.badlogic.gdx.math.MathUtils.sin(angle) * aimDis;
					float aimXMax = aimDis * com.badlogic.gdx.math.MathUtils.cos(angle);
					
					com.badlogic.gdx.math.Vector2 anchorPos = new com.badlogic.gdx.math.Vector2(rope.getBody().getPosition());
					anchorPos.x += aimXMax;
					anchorPos.y += aimYMax;

					jointTime = 0;
					
					com.badlogic.gdx.physics.box2d.BodyDef bodyDef = new com.badlogic.gdx.physics.box2d.BodyDef();
					bodyDef.type = com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody;
					bodyDef.position.set(anchorPos.x, anchorPos.y);
					bodyDef.angle = rope.getBody().getAngle();
		
					PolygonShape shape = new PolygonShape();
					shape.setAsBox(size.x * 0.5f, size.y * 0.5f);
		
					com.badlogic.gdx.physics.box2d.FixtureDef fixtureDef = new com.badlogic.gdx.physics.box2d.FixtureDef();
					fixtureDef.shape = shape;
					fixtureDef.density = 1f;
					fixtureDef.friction = 0.3f;
					fixtureDef.isSensor = true;
		
					// pivotBody is a dynamic sensor welded to the rope. ropeBody is built from the
					// same definition but is solid and nearly free of gravity; it has no joint and
					// is moved onto the player in each reset().
					pivotBody = world.world.createBody(bodyDef);
					pivotBody.createFixture(fixtureDef);
					pivotBody.setFixedRotation(false);
		
					pivotBody.setUserData(userData);
		
					fixtureDef.isSensor = false;
					ropeBody = world.world.createBody(bodyDef);
					ropeBody.createFixture(fixtureDef);
					ropeBody.setFixedRotation(false);
					ropeBody.setGravityScale(0.01f);
					ropeBody.resetMassData();
		
					ropeBody.setUserData(userData);
		
					shape.dispose();
					
					// The player becomes a kinematic, rotating sensor placed at the grab point
					// with the rope's angle, so it goes where reset() puts it rather than
					// responding to collisions.
					body.setType(com.badlogic.gdx.physics.box2d.BodyDef.BodyType.KinematicBody);
					
					for (Fixture fixture : body.getFixtureList()) {
						fixture.setSensor(true);
					}
					
					body.resetMassData();
					
					body.setTransform(anchorPos, rope.getBody().getAngle());
		
					body.setFixedRotation(false);
					
					if (body.getLinearVelocity().x > 0) {
						PlayerController.getInstance().moveState = PlayerController.MoveState.ROPE_RIGHT;
					} else {
						PlayerController.getInstance().moveState = PlayerController.MoveState.ROPE_LEFT;
					}
					
					// A soft weld (20 Hz, damping 0.2) ties pivotBody's centre to the grab offset
					// on the rope body; collideConnected false stops the two from colliding.
					com.badlogic.gdx.physics.box2d.joints.WeldJointDef jointDef = new com.badlogic.gdx.physics.box2d.joints.WeldJointDef();
					jointDef.bodyB = pivotBody;
					jointDef.bodyA = rope.getBody();
					jointDef.localAnchorB.set(0f, 0f);
					jointDef.localAnchorA.set(aimXMax, aimYMax);
					jointDef.collideConnected = false;
					jointDef.dampingRatio = 0.2f;
					jointDef.frequencyHz = 20f;
					ropeJoint = (com.badlogic.gdx.physics.box2d.joints.WeldJoint) world.world.createJoint(jointDef);
					
					// With canJump false, update() cannot start a normal jump; only the SWINGING
					// jump-off consumes jumpPressed.
					state = PlayerState.SWINGING;
					canJump = false;
					ropeAttached = false;
				}
			}
		}
	}
	
	/**
	 * Integer state codes, compared with == and used as switch labels; DYING is set only by
	 * enablePhysics().
	 */
	public interface PlayerState {
		int WALKING = 1;
		int STANDING = 2;
		int JUMPING = 3;
		int SPRINGING = 4;
		int DYING = 5;
		int SWINGING = 6;
		int FALLING = 7;
		int LANDING = 8;
	}
	
	/**
	 * Sets both velocity components from the vector.
	 */
	public final void setVelocityX(com.badlogic.gdx.math.Vector2 velocity) {
		body.setLinearVelocity(velocity);
	}
	
	/**
	 * Finds the other fixture from which side of the contact the player is on and undoes that
	 * fixture type's state. When the ending contact is the tracked floor, it records a respawn
	 * point before removing the contact from the tracker.
	 */
	@Override
    public final void endContact(Contact contact) {
		if (enabled) {
			// Take the fixture that is not this body's
			boolean isBodyA = isBodyA(contact);
			Fixture fixture = contact.getFixtureA();
			if (isBodyA) {
				fixture = contact.getFixtureB();
			}
			
			final BodyUserData userData = (BodyUserData) fixture.getBody().getUserData();
			if (userData != null) {
				String key = userData.name;
				if ("pipe_sensor".equals(key)) {
					System.out.println("end pipe sensor");
					pipeTimer = 0f;
					inPipe = false;
					pipe = null;
				} else if ("spring".equals(key)) {
					// Leaving a spring while SPRINGING is the launch: a vertical speed of 30, in
					// JUMPING with springActive set, so no jump thrust competes for
					// springBoostTime (0.8 s).
					if (state == PlayerState.SPRINGING) {
						canJump = true;
						state = PlayerState.JUMPING;
						springTimer = 0f;
						springActive = true;
						
						// Apply spring bounce
						body.setLinearVelocity(body.getLinearVelocity().x, 30f);
					}
				} else if ("vine".equals(key) && onVine) {
					onVine = false;
					vine = null;
				} else if ("frame".equals(key)) {
					if (fixture.getBody() == leftFrame) {
						leftFrame = null;
					} else if (fixture.getBody() == rightFrame) {
						rightFrame = null;
					}
				}
			}
			
			// Respawn. For static ground below the centre, x is the whole unit behind the
			// direction of travel: a contact at 7.4 gives 7 when moving right and 8 otherwise. For
			// a platform that is moving, the current position and the platform body are kept.
			if (contacts.getFloor() != null &&
	        	contacts.getFloor().fixture == fixture) {
				// Leaving the ground: remember where to respawn
	            if (fixture.getBody().getType() == com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody) {
	            	com.badlogic.gdx.math.Vector2 point = centerOfShape(contact.getWorldManifold());
	            	if (point.y < body.getPosition().y) {
	            		ridingBody = null;
	            		if (body.getLinearVelocity().x > 0) {
	            			safePosition.set(com.badlogic.gdx.math.MathUtils.floor(point.x), body.getPosition().y);
	            		} else {
	            			safePosition.set(com.badlogic.gdx.math.MathUtils.floor(point.x + 1f), body.getPosition().y);
	            		}
	            	}
	            } else if (userData.owner instanceof MovingPlatform && ((MovingPlatform) userData.owner).isMoving()) {
	            	ridingBody = fixture.getBody();
	            	safePosition.set(body.getPosition());
	            }
	        }
			
			contacts.remove(contact);
		}
	}

	/**
	 * Returns the horizontal velocity, not a position.
	 */
	public final float getPosX() {
		return body.getLinearVelocity().x;
	}
	
	@Override
    public final Body getBody() {
		return body;
	}
	
	/**
	 * On a floor that is not static, getCoordinate() is treated as the floor's speed and
	 * subtracted; on static ground or in the air the raw horizontal velocity is returned.
	 */
	@Override
	public final float getVelocityX() {
		// Relative to a moving surface
		if (contacts.getFloor() != null && !contacts.getFloor().isStaticBody()) {
			return body.getLinearVelocity().x - contacts.getFloor().getCoordinate();
		} else {
			return body.getLinearVelocity().x;
		}
    }

    @Override
    public final float getVelocityY() {
    	return body.getLinearVelocity().y;
    }

    /**
     * Death launch. Control turns off, the gravity scale becomes 3, and an impulse of 12 × mass
     * gives an upward speed of 12 from rest. The state becomes DYING, and update() and reset()
     * skip their work while enabled is false.
     */
    @Override
    public final void enablePhysics() {
        super.enablePhysics();
        enabled = false;
        body.setLinearVelocity(0f, 0f);
        body.setGravityScale(3f);
        body.resetMassData();
        body.applyLinearImpulse(new com.badlogic.gdx.math.Vector2(
                0f,
                12f * body.getMass()), body.getWorldCenter(), true);
        state = PlayerState.DYING;
    }
    
	/**
	 * On a moving floor, returns whichever of the floor speed and the player's own speed lies
	 * further in the direction of the own speed: own 2 and floor 3 give 3, own −2 and floor 3 give
	 * −2.
	 */
	public final float getClampedX() {
		if (contacts.getFloor() != null && !contacts.getFloor().isStaticBody()) {
			return body.getLinearVelocity().x < 0 ? Math.min(contacts.getFloor().getCoordinate(), body.getLinearVelocity().x) :
				Math.max(contacts.getFloor().getCoordinate(), body.getLinearVelocity().x);
		} else {
			return body.getLinearVelocity().x;
		}
	}
	
	/**
	 * FALLING is the sand-sinking state, so a sinking player counts as running.
	 */
	public final boolean isRunning() {
		return state == PlayerState.WALKING ||
			state == PlayerState.FALLING;
	}
	
	/**
	 * LANDING is the upward launch out of sand, counted as airborne.
	 */
	public final boolean isInAir() {
		return state == PlayerState.JUMPING ||
			state == PlayerState.LANDING;
	}
	
	/**
	 * STANDING also covers being airborne without a running jump.
	 */
	public final boolean isIdle() {
		return state == PlayerState.STANDING;
	}
}
