/*
 * Builds a hanging swing from two sensor bodies: a kinematic pivot fixed at the anchor and a
 * dynamic rope box whose top starts 0.5 below it, tied by a rope joint. Rope link points are
 * stored in the rope body's local frame and turned into world positions on demand from the body's
 * current angle and position. update does not touch the bodies; it only toggles the linked Swing
 * actor's activity from screen visibility.
 */
package smash.world.jungle.adventure.one.bodies;

import static com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.actor.Swing;

public final class SwingPhysics extends PhysicsActor {

	com.badlogic.gdx.math.Vector2 anchor;

	public Swing	swing;

	private Body pivotBody;
	private com.badlogic.gdx.physics.box2d.joints.RopeJoint ropeJoint;
	private com.badlogic.gdx.utils.Array<com.badlogic.gdx.math.Vector2>		ropeLinks;

	private com.badlogic.gdx.math.Vector2 	tipPosition;

	private int swingMode 	= SwingMode.ANCHORED;

	public SwingPhysics(PhysicsWorld physicsWorld, float x, float y, float width, float height)	{
		super(physicsWorld, x, y, width, height);
	}

	/**
	 * Returns the shared tipPosition vector, so each call overwrites the previous result and
	 * callers must copy it before calling again. The index must be below the link count. Link
	 * (0,−1.5) on a body at (3,4) with angle 0 yields (3,2.5).
	 */
	public final com.badlogic.gdx.math.Vector2 linkPosition(int index)	{
		tipPosition.set(ropeLinks.get(index));
		tipPosition.rotateRad(body.getAngle());
		tipPosition.x += body.getPosition().x;
		tipPosition.y += body.getPosition().y;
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
	protected final void init(float x, float y, float width, float height) {
		
    	BodyUserData userData = new BodyUserData();
    	userData.name = BodyUserData.UserDataType.SWING;
    	userData.name = "swing";
    	userData.owner = this;
    	
    	this.userData = userData;
    	
		anchor = new com.badlogic.gdx.math.Vector2(x, y);
		
		{
			com.badlogic.gdx.physics.box2d.BodyDef bodyDef = new com.badlogic.gdx.physics.box2d.BodyDef();

			bodyDef.type = com.badlogic.gdx.physics.box2d.BodyDef.BodyType.KinematicBody;
			bodyDef.position.set(anchor);
			bodyDef.angle = 0.0f; 
			
			CircleShape  pivotShape = new CircleShape();
			pivotShape.setRadius(0.1f);

			com.badlogic.gdx.physics.box2d.FixtureDef fixtureDef = new com.badlogic.gdx.physics.box2d.FixtureDef();
			
			fixtureDef.isSensor       = true;
			fixtureDef.shape       = pivotShape;
			fixtureDef.density           = 1.0f;
			fixtureDef.friction 	   = 0.30f;
			
			pivotBody = world.world.createBody(bodyDef);
			pivotBody.createFixture(fixtureDef);

			pivotBody.setUserData(userData);
			
			// The fixture holds its own copy of the shape, so the circle can be disposed once
			// createFixture has run, but not before.
			pivotShape.dispose();
		}

		{
			com.badlogic.gdx.physics.box2d.BodyDef bodyDef = new com.badlogic.gdx.physics.box2d.BodyDef();
			
	    	bodyDef.type = DynamicBody;
			
			bodyDef.position.set(x, y - 0.5f);
	    	bodyDef.angle = 0.0f; 
			    
	    	PolygonShape 	  ropeShape = new PolygonShape();
			// The box spans local y from 0 down to −height and is centred on x, so the body origin
			// marks the rope's top end.
			ropeShape.set(new com.badlogic.gdx.math.Vector2 [] { 
					new com.badlogic.gdx.math.Vector2 (-0.5f * width, 0.0f), 
					new com.badlogic.gdx.math.Vector2 (-0.5f * width, -height), 
					new com.badlogic.gdx.math.Vector2 (0.5f * width, -height), 
					new com.badlogic.gdx.math.Vector2 (0.5f * width, 0.0f) });
			
	    	com.badlogic.gdx.physics.box2d.FixtureDef fixtureDef = new com.badlogic.gdx.physics.box2d.FixtureDef();
	    	
	    	fixtureDef.isSensor       = true;
	    	fixtureDef.shape       = ropeShape;
	    	fixtureDef.density           = 1.0f;
	    	fixtureDef.friction 	   = 0.30f;
				
			body = world.world.createBody(bodyDef);
			body.createFixture(fixtureDef);
			
		    body.setUserData(userData);
		    // Gravity acts on the rope at ten times the world's strength, and resetMassData then
		    // recomputes mass from the fixture's density.
		    body.setGravityScale(10.0f);
		    body.resetMassData();
		    body.getLinearDamping();
   
			ropeShape.dispose();
		}

		this.size.set(width, height);

		{
			com.badlogic.gdx.physics.box2d.joints.RopeJointDef jointDef = new com.badlogic.gdx.physics.box2d.joints.RopeJointDef();
			
			jointDef.bodyA	            = pivotBody;
			jointDef.bodyB	            = body;
			jointDef.collideConnected = true;
			// Both anchors sit at the body origins, and the rope body starts exactly 0.5 below the
			// pivot, so the rope is taut from the first step.
			jointDef.maxLength = 0.5f;
		
			jointDef.localAnchorA.set(0, 0);
			jointDef.localAnchorB.set(0, 0);
			
			ropeJoint = (com.badlogic.gdx.physics.box2d.joints.RopeJoint) world.world.createJoint(jointDef); 
		}
		
		tipPosition = new com.badlogic.gdx.math.Vector2 ();
		ropeLinks = new com.badlogic.gdx.utils.Array<com.badlogic.gdx.math.Vector2> ();
		
		// one link point per metre of rope, hanging down from the pivot
		for(int i = 0; i < height + 1.0f; i++) {
			// For height 3, i runs from 0 to 3 and adds links at y −0.5, −1.5, −2.5 and −3.5; a
			// fractional height such as 2.5 also yields four links.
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
	 * The rope body's rotation in radians, the same angle that linkPosition applies to the link
	 * points.
	 */
	public final float getAngle() {
		return body.getAngle();
	}
	
	@Override
	public final Body getBody() {
		return body;
	}

}
