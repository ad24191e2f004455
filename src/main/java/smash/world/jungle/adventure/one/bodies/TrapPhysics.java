package smash.world.jungle.adventure.one.bodies;

import static com.badlogic.gdx.physics.box2d.BodyDef.BodyType.KinematicBody;
import static com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.actor.Spear;
import smash.world.jungle.adventure.one.config.PlayerController;

/**
 * Spear trap that thrusts toward a target point, pauses, pulls back to its start point, pauses,
 * then repeats.
 */
public final class TrapPhysics extends PhysicsActor {

	public Spear trap;

	private float timer		  = 0.0f;
	private float waitTime	  = 1.5f;

	private com.badlogic.gdx.math.Vector2 direction;
	private com.badlogic.gdx.math.Vector2 startPoint;
	private com.badlogic.gdx.math.Vector2 targetPoint;
	
	int state = TrapState.FORWARD;

	public TrapPhysics(PhysicsWorld physicsWorld, float x, float y, float width, float height) {
		super(physicsWorld, x, y, width, height);
		
		// This runs after createBody, which allocates these vectors. The default is an upward
		// thrust of 1.6 heights.
		this.direction.a(0.0f, 1.0f);
		this.targetPoint.a(body.b().d, body.b().e + 1.6f * this.getHeight());
		this.startPoint.a(body.b());
	}
	
	@Override
	public final void update() {

		// The frame delta time drives the pause timer.
		float timeStep = Gdx.b.c();
		
		if (state == TrapState.FORWARD)	{
			// It has arrived when it still moves in the thrust direction and has reached or passed
			// the target on that axis. Stopping zeroes the velocity, which makes the next branch
			// count the pause.
			if(this.body.e().d * direction.d > 0 && 
			  ((direction.d < 0 && this.body.b().d <= this.targetPoint.d) || 
			   (direction.d > 0 && this.body.b().d >= this.targetPoint.d)) 
			   ||
			   this.body.e().e * direction.e > 0 && 
			  ((direction.e < 0 && this.body.b().e <= this.targetPoint.e) || 
			   (direction.e > 0 && this.body.b().e >= this.targetPoint.e))) {
				this.timer		= 0.0f;
				// Each pause lasts a random 1.0 to 1.5 seconds.
				this.waitTime	= com.badlogic.gdx.math.MathUtils.b(1.0f, 1.5f);
				body.setLinearVelocity(0.0f, 0.0f);
			} else if (direction.d != 0 && body.e().d == 0 || 
					   direction.e != 0 && body.e().e == 0) {
				this.timer 		+= timeStep;
				if (this.timer > this.waitTime)	{
					direction.a(-1.0f);
					body.setLinearVelocity(direction.d * 1.2f, direction.e * 1.2f);
					state = TrapState.BACKWARD;
				}
			} else if(body.e().e == 0 && direction.e > 0 && 
					  PlayerController.getInstance().body.h() >= this.body.b().d - this.size.d * 2.0f &&
					  PlayerController.getInstance().body.h() <= this.body.b().d + this.size.d * 2.0f &&
					  PlayerController.getInstance().body.i() <= this.body.b().e + this.size.e * 3.0f + 1.76f){
				body.setLinearVelocity(0.0f, 0.0f);
			}
			else {
				body.setLinearVelocity(direction.d * 1.2f, direction.e * 1.2f);
			}
		} else if (state == TrapState.BACKWARD){
			if(this.body.e().d * direction.d > 0 && 
			  ((direction.d > 0 && this.body.b().d >= this.startPoint.d) ||
			   (direction.d < 0 && this.body.b().d <= this.startPoint.d))
			   ||
			   this.body.e().e * direction.e > 0 && 
			  ((direction.e > 0 && this.body.b().e >= this.startPoint.e) ||
			   (direction.e < 0 && this.body.b().e <= this.startPoint.e))) {
				this.timer 		= 0.0f;
				this.waitTime	= com.badlogic.gdx.math.MathUtils.b(1.0f, 1.5f);
				body.setLinearVelocity(0.0f, 0.0f);
			} else if (direction.d != 0 && body.e().d == 0 || 
					   direction.e != 0 && body.e().e == 0) {
					this.timer 		+= timeStep;
				
				// A downward trap does not thrust again while the player is under it in that same
				// zone.
				if (this.timer > this.waitTime && 
				   (!(direction.e < 0 && 
				   (PlayerController.getInstance().body.h() >= this.body.b().d - this.size.d * 2.0f) &&
				   (PlayerController.getInstance().body.h() <= this.body.b().d + this.size.d * 2.0f) &&
				   (PlayerController.getInstance().body.i() <= this.body.b().e + this.size.e * 3.0f  + 1.76f)))) {
					direction.a(-1.0f);
					body.setLinearVelocity(direction.d * 1.2f, direction.e * 1.2f);
					state = TrapState.FORWARD;
				}
			}
		}

		// This runs every frame, so the body type and the active request are set again each time.
		if(shouldDeactivate()) {
			active = false;
			body.setType(StaticBody);
			body.h();
			trap.requestActive(false);
		}else if(isOnScreen()) {
			active = true;
			body.setType(KinematicBody);
			body.h();
			trap.requestActive(true);
		}
	}

	@Override
	public final void createBody(float x, float y, float width, float height) {
		
    	BodyUserData userData = new BodyUserData();

    	userData.type = BodyUserData.UserDataType.TRAP;
    	userData.name = "trap";
    	userData.owner = this;
    	
    	this.userData = userData;

		com.badlogic.gdx.physics.box2d.BodyDef bodyDef = new com.badlogic.gdx.physics.box2d.BodyDef();
		
		bodyDef.a = KinematicBody;
		
		// the longer side is always used as the height
		if(!(height > width)) {
			float swap = height;
			height = width;
			width = swap;
		}
		
		bodyDef.b.a(x, y);
		
		// A pentagon with a point at +0.75h and a flat base at -0.5h.
		com.badlogic.gdx.math.Vector2[] vertices = new com.badlogic.gdx.math.Vector2[] {
                        new com.badlogic.gdx.math.Vector2 (0.0f,  			   0.75f * height),
                        new com.badlogic.gdx.math.Vector2 (-0.50f * width,  	   0.25f * height),
						new com.badlogic.gdx.math.Vector2 (-0.50f * width,  	  -0.50f * height),
						new com.badlogic.gdx.math.Vector2 (0.50f * width,  	  -0.50f * height),
						new com.badlogic.gdx.math.Vector2 (0.50f * width,  	   0.25f * height)};
	
		PolygonShape collisionPolygon = new PolygonShape();
		
		collisionPolygon.set(vertices);

		com.badlogic.gdx.physics.box2d.FixtureDef fixtureDef = new com.badlogic.gdx.physics.box2d.FixtureDef();
				
		fixtureDef.a       = collisionPolygon;
		fixtureDef.d           = 1.0f;
		fixtureDef.b 	   = 0.3f;
		fixtureDef.e       = true;
				
		body = world.world.createBody(bodyDef);
		body.createFixture(fixtureDef);

		body.d = userData;
		body.a(true);
		
		collisionPolygon.c();
		
		direction 	= new com.badlogic.gdx.math.Vector2(0.0f, 0.0f);
		targetPoint = new com.badlogic.gdx.math.Vector2(0.0f, 0.0f);
		startPoint 	= new com.badlogic.gdx.math.Vector2(0.0f, 0.0f);
	}

	/**
	 * The direction is a string matched on "Left", "Right", "Up" and "Down"; any other value keeps
	 * the current direction but still applies its velocity. The body is turned so its tip faces
	 * the thrust.
	 */
	public final void steer(String direction) {
		
		if ("Left".equals(direction)) {
			body.setTransform(body.b(), 1.5707964f);
			this.direction.a(-1.0f, 0.0f);
			// The reach is not the same on each side: 2.0 widths to the left but 1.6 to the right.
			// Downward uses 1.76 heights.
			this.targetPoint.a(body.b().d - this.getWidth() * 2.0f, body.b().e);
			this.startPoint.a(body.b());
		} else if ("Right".equals(direction)) {
			body.setTransform(body.b(), -1.5707964f);
			this.direction.a(1.0f, 0.0f);
			this.targetPoint.a(body.b().d + this.getWidth() * 1.6f, body.b().e);
			this.startPoint.a(body.b());
		} else if ("Up".equals(direction)) {
			this.direction.a(0.0f, 1.0f);
			this.targetPoint.a(body.b().d, body.b().e + this.getHeight() * 1.6f);
			this.startPoint.a(body.b());
		} else if ("Down".equals(direction)) {
			body.setTransform(body.b(), 3.1415927f);
			this.direction.a(0.0f, -1.0f);
			this.targetPoint.a(body.b().d, body.b().e -  1.76f * this.getHeight());
			this.startPoint.a(body.b());
		}
		body.setLinearVelocity(this.direction.d * 1.2f, this.direction.e * 1.2f);
	}
	
	static final class TrapState {
		public static final int FORWARD 	= 1;
		public static final int BACKWARD 	= 2;
		private static final int[] VALUES	= new int[]{ FORWARD, BACKWARD };
		protected TrapState(){}
	}	
}
