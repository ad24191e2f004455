package smash.world.jungle.adventure.one.bodies;

import static com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.actor.Swing;

/**
 * Swing built from a kinematic pivot and a dynamic rope body joined at the pivot; the rope hangs
 * 0.5 below the anchor.
 */
public final class SwingPhysics extends PhysicsActor {

	com.badlogic.gdx.math.Vector2 anchor;

	public Swing	swing;

	private Body pivotBody;
	private com.badlogic.gdx.physics.box2d.joints.o ropeJoint;
	private com.badlogic.gdx.utils.Array<com.badlogic.gdx.math.Vector2>		ropeLinks;

	private com.badlogic.gdx.math.Vector2 	tipPosition;

	private int swingMode 	= SwingMode.ANCHORED;

	public SwingPhysics(PhysicsWorld physicsWorld, float x, float y, float width, float height)	{
		super(physicsWorld, x, y, width, height);
	}

	/**
	 * Returns a shared vector that the next call overwrites, so callers must copy it to keep it.
	 * The link offset is rotated by the body angle, then moved to the body position.
	 */
	public final com.badlogic.gdx.math.Vector2 linkPosition(int index)	{
		tipPosition.a(ropeLinks.a(index));
		tipPosition.b(body.c());
		tipPosition.d += body.b().d;
		tipPosition.e += body.b().e;
		return tipPosition;
	}

	@Override
	public final void update() {
		
		if(isOnScreen()) {
			swing.requestActive(true);
		}else if(shouldDeactivate()) {
			swing.requestActive(false);
		}

	}

	@Override
	protected final void createBody(float x, float y, float width, float height) {
		
    	BodyUserData userData = new BodyUserData();
    	userData.type = BodyUserData.UserDataType.SWING;
    	userData.name = "swing";
    	userData.owner = this;
    	
    	this.userData = userData;
    	
		// Kept as the pivot's fixed world position.
		anchor = new com.badlogic.gdx.math.Vector2(x, y);
		
		{
			com.badlogic.gdx.physics.box2d.BodyDef bodyDef = new com.badlogic.gdx.physics.box2d.BodyDef();

			// Kinematic so the pivot stays put while the rope swings under gravity.
			bodyDef.a = com.badlogic.gdx.physics.box2d.BodyDef.BodyType.KinematicBody;
			bodyDef.b.a(anchor);
			bodyDef.c = 0.0f; 
			
			CircleShape  pivotShape = new CircleShape();
			pivotShape.setRadius(0.1f);

			com.badlogic.gdx.physics.box2d.FixtureDef fixtureDef = new com.badlogic.gdx.physics.box2d.FixtureDef();
			
			fixtureDef.e       = true;
			fixtureDef.a       = pivotShape;
			fixtureDef.d           = 1.0f;
			fixtureDef.b 	   = 0.30f;
			
			// The pivot is created before the rope body so the joint can connect both below.
			pivotBody = world.world.createBody(bodyDef);
			pivotBody.createFixture(fixtureDef);

			pivotBody.d = userData;
			
			pivotShape.c();
		}

		{
			com.badlogic.gdx.physics.box2d.BodyDef bodyDef = new com.badlogic.gdx.physics.box2d.BodyDef();
			
	    	bodyDef.a = DynamicBody;
			
			bodyDef.b.a(x, y - 0.5f);
	    	bodyDef.c = 0.0f; 
			    
	    	PolygonShape 	  ropeShape = new PolygonShape();
			ropeShape.set(new com.badlogic.gdx.math.Vector2 [] { 
					new com.badlogic.gdx.math.Vector2 (-0.5f * width, 0.0f), 
					new com.badlogic.gdx.math.Vector2 (-0.5f * width, -height), 
					new com.badlogic.gdx.math.Vector2 (0.5f * width, -height), 
					new com.badlogic.gdx.math.Vector2 (0.5f * width, 0.0f) });
			
	    	com.badlogic.gdx.physics.box2d.FixtureDef fixtureDef = new com.badlogic.gdx.physics.box2d.FixtureDef();
	    	
	    	fixtureDef.e       = true;
	    	fixtureDef.a       = ropeShape;
	    	fixtureDef.d           = 1.0f;
	    	fixtureDef.b 	   = 0.30f;
				
			body = world.world.createBody(bodyDef);
			body.createFixture(fixtureDef);
			
		    body.d = userData;
		    body.b(10.0f);
		    body.h();
		    body.i();
   
			ropeShape.c();
		}

		// The size is set only after the bodies exist.
		this.size.a(width, height);

		{
			com.badlogic.gdx.physics.box2d.joints.p jointDef = new com.badlogic.gdx.physics.box2d.joints.p();
			
			jointDef.b	            = pivotBody;
			jointDef.c	            = body;
			jointDef.d = true;
			jointDef.g = 0.1f;
		
			// Both anchors are at the local origins, so the rope's top edge (y = 0 in its shape)
			// turns about the pivot centre.
			jointDef.e.a(0, 0);
			jointDef.f.a(0, 0);
			
			ropeJoint = (com.badlogic.gdx.physics.box2d.joints.o) world.world.createJoint(jointDef); 
		}
		
		tipPosition = new com.badlogic.gdx.math.Vector2 ();
		ropeLinks = new com.badlogic.gdx.utils.Array<com.badlogic.gdx.math.Vector2> ();
		
		// one link point per metre of rope, hanging down from the pivot
		for(int i = 0; i < height + 1.0f; i++) {
			ropeLinks.add(
			    new com.badlogic.gdx.math.Vector2 (0.0f, i * -1.0f - 0.5f));
		}
		
	}	
	
	private static final class SwingMode {
		public static final int ANCHORED = 1;
		public static final int FREE = 2;
		private static final int[] VALUES = new int[]{ ANCHORED, FREE };
		protected SwingMode(){}
	}

	/**
	 * Returns the rope body's angle, not the joint's.
	 */
	public final float getAngle() {
		return body.c();
	}
	
	@Override
	public final Body getBody() {
		return body;
	}

}
