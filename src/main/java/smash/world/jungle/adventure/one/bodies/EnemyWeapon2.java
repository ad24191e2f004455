/*
 * Enemy projectile body: a dynamic sensor box under double gravity that launch places, aimAt sends
 * toward the player, and update hands back to its Hammer actor once it falls below y = -1.
 * Contacts get no response, since the fixture is a sensor and all four listener methods are empty.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.actor.projectile.Hammer;
import smash.world.jungle.adventure.one.config.PlayerController;

public final class EnemyWeapon2  extends PhysicsActor
{
	/**
	 * Must be set before update runs while active, because it is the actor told to deactivate when
	 * the body falls out.
	 */
	public Hammer actor;
	
	public EnemyWeapon2 (PhysicsWorld world, float x, float y, float w, float h)
	{
		super(world, x, y, w, h);
	}
	
	@Override
	public final void update()
	{
		if (active == true)
		{
			if (body.getPosition().y < -1)
				actor.requestActive(false);
		}				
	}
	
	private boolean fired = false;
	
	/**
	 * Estimates a flight time as vel / g1 plus the vertical gap divided by vel, then picks vx to
	 * cover the horizontal gap in that time, clamped to [-7, 9]. Example: gravity -10, vel 10, a
	 * gap of 5 vertically and 12 to the right give a1 = 0.5 + 0.5 = 1, so vx = 12, which is
	 * clamped to 9.
	 */
	public final void aimAt(float vel)
	{
		Vector2 p = PlayerController.getInstance().body.getBody().getPosition();
		// Doubled to match the gravity scale of 2 set in init.
		float g1 = Math.abs(world.gravity.y) * 2;
		final float BOUNDS = 7;
		float a1 = vel / g1 + Math.abs(p.y - body.getPosition().y) / vel;
		
		float vx = (p.x - body.getPosition().x) / a1;		
		vx = Math.max(-BOUNDS, Math.min(vx, BOUNDS + 2));
		
		// launch it
		body.setLinearVelocity(vx, vel);
	}
	
	public final void launch(float vx, float vy)
	{
		// The two arguments are used as the new position, with angle 0.
		body.setTransform(vx, vy, 0); 
		active = true;
	}

	@Override
	public final void init(float x, float y, float w, float h)
	{
		userData = new BodyUserData();
		userData.name = BodyUserData.UserDataType.ENEMY_WEAPON;
		userData.name = "enemy_weapon";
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
		boxFixtureDef.friction = 0.0f;
		
		body = world.world.createBody(boxBodyDef);
		body.setGravityScale(2.0f);
		body.resetMassData();
		body.createFixture(boxFixtureDef);
		body.setUserData(userData);
		boxPoly.dispose();
	}

	@Override
	public final void beginContact(Contact contact)
	{	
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
};
