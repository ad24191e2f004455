/*
 * Kinematic sensor box that shows its guide board when a hero that is not idle enters it, and
 * fades the board out when such a hero leaves. A hero that is idle at either moment changes
 * nothing.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.actor.GuideBoard;

public final class GuideBoardTrigger extends PhysicsActor
{
	/**
	 * May be null, in which case contacts have no effect.
	 */
	public GuideBoard guideBoard;
		
	public GuideBoardTrigger(PhysicsWorld world, float x, float y, float w, float h)
	{
		super(world, x, y, w, h);
	}
	
	@Override
	protected final void init(float x, float y, float w, float h)
	{
		userData = new BodyUserData();
		userData.name = "guide_board";
		userData.owner = this;

		BodyDef boxBodyDef = new BodyDef();
		boxBodyDef.type = BodyDef.BodyType.KinematicBody;
		boxBodyDef.position.set(x, y);
		boxBodyDef.angle = 0;
		
		PolygonShape boxPoly = new PolygonShape();
		boxPoly.setAsBox(w * 0.5f, h * 0.5f);
		
		FixtureDef boxFixtureDef = new FixtureDef();
		boxFixtureDef.isSensor = true;
		boxFixtureDef.shape = boxPoly;
		boxFixtureDef.density = 1.0f; 
		boxFixtureDef.friction = 0.0f;
		
		body = world.world.createBody(boxBodyDef);
		body.setUserData(userData);
		body.createFixture(boxFixtureDef);
	}

	@Override
	public final void beginContact(Contact contact)
	{				
		// The superclass handler runs first, and fixtureA is then read as the body that touched
		// this trigger. Its user data must be a BodyUserData or null.
		super.beginContact(contact);
		
		BodyUserData anotherBody = (BodyUserData)fixtureA.getBody().getUserData();		
		if (anotherBody == null)
			return;
				
		if (anotherBody.owner instanceof Hero)
		{
			Hero theHero = (Hero)anotherBody.owner;
			if (theHero.isIdle() == false && guideBoard != null)
				guideBoard.showGuide();
		}
	}

	@Override
	public final void endContact(Contact contact)
	{
		// Same order as beginContact: superclass handling first, then fixtureA gives the other
		// body.
		super.endContact(contact);
		
		BodyUserData anotherBody = (BodyUserData)fixtureA.getBody().getUserData();		
		if (anotherBody == null)
			return;
				
		if (anotherBody.owner instanceof Hero)
		{
			Hero theHero = (Hero)anotherBody.owner;
			if (theHero.isIdle() == false && guideBoard != null)
				guideBoard.fadeoutGuide();
		}		
		
	}
};
