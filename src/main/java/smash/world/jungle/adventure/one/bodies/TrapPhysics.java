/*
 * Moves a spear-shaped kinematic sensor to and fro along one axis at 1.2 units per second between
 * a start point and a target point, pausing a random 1–1.5 s at each end. steer chooses the axis,
 * turns the tip toward it and takes both points from the current position. A retracted upward
 * spear waits while the player is close above it, and each update also switches the body between
 * kinematic and static as it enters or leaves the view.
 */
package smash.world.jungle.adventure.one.bodies;

import static com.badlogic.gdx.physics.box2d.BodyDef.BodyType.KinematicBody;
import static com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.actor.Spear;
import smash.world.jungle.adventure.one.config.PlayerController;

public final class TrapPhysics extends PhysicsActor {

	public Spear trap;

	/**
	 * Seconds spent stopped at the current end; it is compared with waitTime, which is redrawn
	 * each time an end is reached.
	 */
	private float timer		  = 0.0f;
	private float waitTime	  = 1.5f;

	private com.badlogic.gdx.math.Vector2 direction;
	private com.badlogic.gdx.math.Vector2 startPoint;
	private com.badlogic.gdx.math.Vector2 targetPoint;
	
	/**
	 * FORWARD runs from startPoint toward targetPoint and BACKWARD returns; direction points the
	 * current way of travel.
	 */
	int state = TrapState.FORWARD;

	public TrapPhysics(PhysicsWorld physicsWorld, float x, float y, float width, float height) {
		super(physicsWorld, x, y, width, height);
		
		// direction, targetPoint and startPoint must already exist from init when these run; the
		// defaults describe an upward spear rising 1.6 heights.
		this.direction.set(0.0f, 1.0f);
		this.targetPoint.set(body.getPosition().x, body.getPosition().y + 1.6f * this.getHeight());
		this.startPoint.set(body.getPosition());
	}
	
	@Override
	public final void update() {

		float timeStep = Gdx.graphics.getDeltaTime();
		
		if (state == TrapState.FORWARD)	{
			// Arrival test: the spear is moving toward the target on the active axis and is at or
			// past it. Requiring velocity·direction > 0 lets this fire only once, after which the
			// stopped-body branch takes over.
			if(this.body.getLinearVelocity().x * direction.x > 0 && 
			  ((direction.x < 0 && this.body.getPosition().x <= this.targetPoint.x) || 
			   (direction.x > 0 && this.body.getPosition().x >= this.targetPoint.x)) 
			   ||
			   this.body.getLinearVelocity().y * direction.y > 0 && 
			  ((direction.y < 0 && this.body.getPosition().y <= this.targetPoint.y) || 
			   (direction.y > 0 && this.body.getPosition().y >= this.targetPoint.y))) {
				this.timer		= 0.0f;
				this.waitTime	= com.badlogic.gdx.math.MathUtils.random(1.0f, 1.5f);
				body.setLinearVelocity(0.0f, 0.0f);
			} else if (direction.x != 0 && body.getLinearVelocity().x == 0 || 
					   direction.y != 0 && body.getLinearVelocity().y == 0) {
				// While the spear is stopped at the target, a waitTime of 1.2 at 60 fps takes
				// about 72 frames before it reverses.
				this.timer 		+= timeStep;
				if (this.timer > this.waitTime)	{
					direction.scl(-1.0f);
					body.setLinearVelocity(direction.x * 1.2f, direction.y * 1.2f);
					state = TrapState.BACKWARD;
				}
			} else if(body.getLinearVelocity().y == 0 && direction.y > 0 && 
					  PlayerController.getInstance().body.getX() >= this.body.getPosition().x - this.size.x * 2.0f &&
					  PlayerController.getInstance().body.getX() <= this.body.getPosition().x + this.size.x * 2.0f &&
					  PlayerController.getInstance().body.getY() <= this.body.getPosition().y + this.size.y * 3.0f + 1.76f){
				body.setLinearVelocity(0.0f, 0.0f);
			}
			else {
				// While the spear is still moving toward the target, the 1.2 speed along direction
				// is reapplied every frame.
				body.setLinearVelocity(direction.x * 1.2f, direction.y * 1.2f);
			}
		} else if (state == TrapState.BACKWARD){
			// Same arrival test as above, but against startPoint, with direction already reversed.
			if(this.body.getLinearVelocity().x * direction.x > 0 && 
			  ((direction.x > 0 && this.body.getPosition().x >= this.startPoint.x) ||
			   (direction.x < 0 && this.body.getPosition().x <= this.startPoint.x))
			   ||
			   this.body.getLinearVelocity().y * direction.y > 0 && 
			  ((direction.y > 0 && this.body.getPosition().y >= this.startPoint.y) ||
			   (direction.y < 0 && this.body.getPosition().y <= this.startPoint.y))) {
				this.timer 		= 0.0f;
				this.waitTime	= com.badlogic.gdx.math.MathUtils.random(1.0f, 1.5f);
				body.setLinearVelocity(0.0f, 0.0f);
			} else if (direction.x != 0 && body.getLinearVelocity().x == 0 || 
					   direction.y != 0 && body.getLinearVelocity().y == 0) {
					this.timer 		+= timeStep;
				
				// After the pause the spear goes out again, except that a retracting upward spear
				// (direction.y < 0) waits while the player is within two widths sideways and below
				// its y plus three heights plus 1.76. A body at (10,5) with size (1,2) stays down
				// while the player's x is 8–12 and y ≤ 12.76.
				if (this.timer > this.waitTime && 
				   (!(direction.y < 0 && 
				   (PlayerController.getInstance().body.getX() >= this.body.getPosition().x - this.size.x * 2.0f) &&
				   (PlayerController.getInstance().body.getX() <= this.body.getPosition().x + this.size.x * 2.0f) &&
				   (PlayerController.getInstance().body.getY() <= this.body.getPosition().y + this.size.y * 3.0f  + 1.76f)))) {
					direction.scl(-1.0f);
					body.setLinearVelocity(direction.x * 1.2f, direction.y * 1.2f);
					state = TrapState.FORWARD;
				}
			}
		}

		// Runs every frame after the motion logic; Box2D ignores velocity on a static body, so the
		// spear stands still while deactivated.
		if(shouldDeactivate()) {
			active = false;
			body.setType(StaticBody);
			body.resetMassData();
			trap.requestActive(false);
		}else if(isOnScreen()) {
			active = true;
			body.setType(KinematicBody);
			body.resetMassData();
			trap.requestActive(true);
		}
	}

	@Override
	public final void init(float x, float y, float width, float height) {
		
    	BodyUserData userData = new BodyUserData();

    	userData.name = BodyUserData.UserDataType.TRAP;
    	userData.name = "trap";
    	userData.owner = this;
    	
    	this.userData = userData;

		com.badlogic.gdx.physics.box2d.BodyDef bodyDef = new com.badlogic.gdx.physics.box2d.BodyDef();
		
		bodyDef.type = KinematicBody;
		
		// the longer side is always used as the height
		if(!(height > width)) {
			float swap = height;
			height = width;
			width = swap;
		}
		
		bodyDef.position.set(x, y);
		
		// A pentagon pointing along +y, with the tip at 0.75·height, shoulders at 0.25·height and
		// a flat base at −0.5·height. Width 1 and height 2 give a tip at (0,1.5), shoulders at
		// (±0.5,0.5) and the base at (±0.5,−1).
		com.badlogic.gdx.math.Vector2[] vertices = new com.badlogic.gdx.math.Vector2[] {
                        new com.badlogic.gdx.math.Vector2 (0.0f,  			   0.75f * height),
                        new com.badlogic.gdx.math.Vector2 (-0.50f * width,  	   0.25f * height),
						new com.badlogic.gdx.math.Vector2 (-0.50f * width,  	  -0.50f * height),
						new com.badlogic.gdx.math.Vector2 (0.50f * width,  	  -0.50f * height),
						new com.badlogic.gdx.math.Vector2 (0.50f * width,  	   0.25f * height)};
	
		PolygonShape collisionPolygon = new PolygonShape();
		
		collisionPolygon.set(vertices);

		com.badlogic.gdx.physics.box2d.FixtureDef fixtureDef = new com.badlogic.gdx.physics.box2d.FixtureDef();
				
		fixtureDef.shape       = collisionPolygon;
		fixtureDef.density           = 1.0f;
		fixtureDef.friction 	   = 0.3f;
		fixtureDef.isSensor       = true;
				
		body = world.world.createBody(bodyDef);
		body.createFixture(fixtureDef);

		body.setUserData(userData);
		body.setFixedRotation(true);
		
		collisionPolygon.dispose();
		
		direction 	= new com.badlogic.gdx.math.Vector2(0.0f, 0.0f);
		targetPoint = new com.badlogic.gdx.math.Vector2(0.0f, 0.0f);
		startPoint 	= new com.badlogic.gdx.math.Vector2(0.0f, 0.0f);
	}

	/**
	 * Call this while the spear rests at its home spot, since startPoint is taken from the current
	 * position. π/2 turns the tip left, −π/2 right and π down, while "Up" keeps the current
	 * rotation. Targets lie 2 widths left, 1.6 widths right, 1.6 heights up or 1.76 heights down.
	 * An unknown string keeps the old direction and only restarts motion.
	 */
	public final void steer(String direction) {
		
		if ("Left".equals(direction)) {
			body.setTransform(body.getPosition(), com.badlogic.gdx.math.MathUtils.HALF_PI);
			this.direction.set(-1.0f, 0.0f);
			this.targetPoint.set(body.getPosition().x - this.getWidth() * 2.0f, body.getPosition().y);
			this.startPoint.set(body.getPosition());
		} else if ("Right".equals(direction)) {
			body.setTransform(body.getPosition(), -com.badlogic.gdx.math.MathUtils.HALF_PI);
			this.direction.set(1.0f, 0.0f);
			this.targetPoint.set(body.getPosition().x + this.getWidth() * 1.6f, body.getPosition().y);
			this.startPoint.set(body.getPosition());
		} else if ("Up".equals(direction)) {
			this.direction.set(0.0f, 1.0f);
			this.targetPoint.set(body.getPosition().x, body.getPosition().y + this.getHeight() * 1.6f);
			this.startPoint.set(body.getPosition());
		} else if ("Down".equals(direction)) {
			body.setTransform(body.getPosition(), com.badlogic.gdx.math.MathUtils.PI);
			this.direction.set(0.0f, -1.0f);
			this.targetPoint.set(body.getPosition().x, body.getPosition().y -  1.76f * this.getHeight());
			this.startPoint.set(body.getPosition());
		}
		body.setLinearVelocity(this.direction.x * 1.2f, this.direction.y * 1.2f);
	}
	
	static final class TrapState {
		public static final int FORWARD 	= 1;
		public static final int BACKWARD 	= 2;
		private static final int[] VALUES	= new int[]{ FORWARD, BACKWARD };
		protected TrapState(){}
	}	
}
