/*
 * Keeps a kinematic sensor box for a vine actor, toggling the actor's activity by the box's
 * position relative to the view and letting callers move the box vertically.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.actor.items.VineActor;

public final class VinePhysics  	extends PhysicsActor {

	private float initialY;

	public VineActor vine;

	public VinePhysics(PhysicsWorld physicsWorld, float x, float y, float width, float height) {
		super(physicsWorld, x, y, width, height);
		initialY = body.getPosition().y;
	}

	@Override
	public final void update() {
		// The behind-view test comes first and takes priority; if neither test holds, the current
		// state is kept.
		if(isBehindView()) {
			active = false;
		    vine.requestActive(false);
		}else if(isOnScreen()) {
			active = true;
		    vine.requestActive(true);
		}
	}

	// the argument is in pixels, 32 pixels per world unit
	public final void setVineY(float height) {
		// The given value becomes the box's bottom edge: 320 px with size.y 4 puts the centre at
		// 10 + 2 = 12, while x is kept and the angle is reset to 0.
		body.setTransform(body.getPosition().x, height / 32.0f + size.y * 0.5f, 0.0f);
	}
	
	@Override
	protected final void init(float x, float y, float width, float height) {

		BodyUserData userData = new BodyUserData();
		userData.name = BodyUserData.UserDataType.VINE;
		userData.name = "vine";
		userData.owner = this;

		this.userData = userData;

		com.badlogic.gdx.physics.box2d.BodyDef bodyDef    = new com.badlogic.gdx.physics.box2d.BodyDef();
		bodyDef.type = com.badlogic.gdx.physics.box2d.BodyDef.BodyType.KinematicBody;
		bodyDef.position.set(x, y);

		// A box with half-extents width/2 and height/2, centred on (x, y).
		PolygonShape collisionPolygon = new PolygonShape();
		collisionPolygon.setAsBox(width * 0.5f, 0.5f * height);

		com.badlogic.gdx.physics.box2d.FixtureDef fixtureDef = new com.badlogic.gdx.physics.box2d.FixtureDef();
		fixtureDef.isSensor       = true;
		fixtureDef.shape       = collisionPolygon;
		fixtureDef.density           = 1.0f;
		fixtureDef.friction 	   = 0.3f;

		body = world.world.createBody(bodyDef);
		body.createFixture(fixtureDef);

		body.setUserData(userData);
		body.setFixedRotation(true);

		collisionPolygon.dispose();
		
		
	}	
}
