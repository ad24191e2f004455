/*
 * Physics side of a hornet: a dynamic sensor box with fixed rotation whose velocity and position
 * the Hornet actor sets directly. A contact with a body named "weapon", or a call to knockDown,
 * stops it, asks the hornet to fall and plays the kick sound. knockDown also triples its gravity,
 * and wakeUp sets the scale back to 1.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.actor.Hornet;
import smash.world.jungle.adventure.one.audio.SoundManager;

public final class HornetBody extends PhysicsActor
{
	/**
	 * Must be set before any weapon contact or knockDown, because both call it.
	 */
	public Hornet hornet;
	
	public HornetBody (PhysicsWorld world, float x, float y, float w, float h)
	{
		super(world, x, y, w, h);
	}

	@Override
	public final void update()
	{
	}
	
	public final void setVelocity(Vector2 v)
	{
		body.setLinearVelocity(v);
	}
	
	@Override
	public final void init(float x, float y, float w, float h)
	{
		userData = new BodyUserData();
		userData.name = BodyUserData.UserDataType.HORNET;
		userData.name = "hornet";
		userData.owner = this;

		BodyDef boxBodyDef = new BodyDef();
		boxBodyDef.type = BodyDef.BodyType.DynamicBody;
		boxBodyDef.position.set(x, y);
		
		PolygonShape boxPoly = new PolygonShape();
		boxPoly.setAsBox(w * 0.5f, h * 0.5f);
		
		FixtureDef boxFixtureDef = new FixtureDef();
		boxFixtureDef.isSensor = true;
		boxFixtureDef.shape = boxPoly;
		boxFixtureDef.density = 1.0f; 
		boxFixtureDef.friction = 0.3f;
		
		body = world.world.createBody(boxBodyDef);
		body.createFixture(boxFixtureDef);
		body.setUserData(userData);
		body.setFixedRotation(true);
		boxPoly.dispose();
	}

	@Override
	public final void beginContact(Contact contact)
	{		
		// If fixture A belongs to this body, the other body is on fixture B (multiplier 1);
		// otherwise it is on fixture A (multiplier 0).
		int multiplier = contact.getFixtureA().getBody() == body ? 1 : 0;
		Fixture fixture = multiplier == 0 ? contact.getFixtureA() : contact.getFixtureB();
		BodyUserData anotherBody = (BodyUserData)fixture.getBody().getUserData();		
		if (anotherBody == null)
			return;
				
		// Only bodies whose user data name is "weapon" knock the hornet down here. Unlike
		// knockDown, this path leaves the gravity scale unchanged.
		if ("weapon".equals(anotherBody.name))
		{
			body.setLinearVelocity(0, 0);
			hornet.requestFallDown();
			SoundManager.getInstance().playSound("audio/kick.wav", 1);			
		}
	}
	
	@Override
	public final void preSolve(Contact contact, Manifold oldManifold)
	{
	}
	
	@Override
	public final void postSolve(Contact contact, ContactImpulse impulse)
	{
	}
	
	@Override
	public final void endContact(Contact contact)
	{		
	}
	
	public final void wakeUp()
	{
		body.setGravityScale(1.0f);
		body.resetMassData();
	}
	
	public final void knockDown()
	{
		body.setLinearVelocity(0, 0);
		// Gravity scale 3 speeds the fall, and wakeUp restores scale 1.
		body.setGravityScale(3.0f);
		body.resetMassData();
		
		hornet.requestFallDown();
		SoundManager.getInstance().playSound("audio/kick.wav", 1);
	}

	@Override
	public final void reset()
	{
	}
	
	public final void setPosition(Vector2 p)
	{
		// Rotation is reset to 0 on every move.
		body.setTransform(p, 0);		
	}
	
};
