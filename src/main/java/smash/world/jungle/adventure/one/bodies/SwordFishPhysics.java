/*
 * Runs a jumping fish as a small state machine on one sensor box whose spawn height is its dive
 * limit. Appearing on screen launches it upward at 14–16; falling while above the limit marks it
 * diving, and sinking below the limit freezes it as a hidden static body until a random 0.5–1 s
 * passes and it jumps again. A weapon contact or a kick defeats it, and update then lets it fall
 * under triple gravity until it stops below the limit for good.
 */
package smash.world.jungle.adventure.one.bodies;

import static com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody;
import static com.badlogic.gdx.physics.box2d.BodyDef.BodyType.StaticBody;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.actor.SwordFish;
import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.config.PlayerController;

public final class SwordFishPhysics extends PhysicsActor {

	public SwordFish swordFish;

	/**
	 * Set on the first hit and never cleared here; it blocks re-activation, further hits and the
	 * hide-and-jump cycle.
	 */
	private boolean defeated 	= false;
	private boolean pendingKick = false;
	private long timeStamp;
	private float diveLimitY;

	private int diveState = SwordFishState.SWIMMING;

	public SwordFishPhysics(PhysicsWorld physicsWorld, float x, float y, float width, float height)
	{
		super(physicsWorld, x, y, width, height);
	}
	
	@Override
	public final void update() {

		if (active)	{
			if (body.getPosition().y < diveLimitY) {
				//below the start height: stop if defeated, otherwise hide and resurface.
				if (defeated)	{
					body.setType(StaticBody);
					body.resetMassData();
					active = false;
				} else {
					if (diveState == SwordFishState.DIVING) {
						// The resurface time is now plus 500–1000 ms, checked against the wall
						// clock rather than frame time.
						timeStamp = System.currentTimeMillis() + com.badlogic.gdx.math.MathUtils.random(500, 1000);
						diveState = SwordFishState.HIDDEN;
						// Static freezes the body below the limit, so the outer branch runs again
						// every frame until the timer expires.
						body.setType(StaticBody);
					}else if(diveState == SwordFishState.HIDDEN && System.currentTimeMillis() >= timeStamp) {
						swordFish.turnUp();
						float upSpeed = com.badlogic.gdx.math.MathUtils.random(14.0f, 16.0f);

						body.setType(DynamicBody);
						// A static body ignores velocity, so the type change has to come before
						// setLinearVelocity.
						body.resetMassData();
						body.setLinearVelocity(0.0f, upSpeed);

						diveState = SwordFishState.SWIMMING;
					}
				}
			} else if (body.getLinearVelocity().y < 0.0f) {
				// Only the first downward frame after a jump calls diveDown; later frames find the
				// state already DIVING.
				if (diveState == SwordFishState.SWIMMING) {
					swordFish.diveDown();
					diveState = SwordFishState.DIVING;
				}
			}
			//a pending kick turns the defeated fish into a falling dynamic body.
			if(pendingKick) {
			    // This runs in update rather than in the contact callback that can set the flag,
			    // since Box2D refuses body type changes while the world is stepping.
			    body.setType(DynamicBody);
		        body.setGravityScale(3.0f);
				pendingKick = false;
				defeated    = true;
			}
			
			if(shouldDeactivate()) {
				active = false;
				body.setType(StaticBody);
				body.resetMassData();
				swordFish.requestActive(false);
			}
		} else {
			if(!defeated && isOnScreen()) {

				active = true;
				body.setType(DynamicBody);
				body.resetMassData();

				float upSpeed = com.badlogic.gdx.math.MathUtils.random(14.0f, 16.0f);

				body.setLinearVelocity(0.0f, upSpeed);

				swordFish.requestActive(true);
			}
			
		}
	}
	
	@Override
	protected final void init(float x, float y, float width, float height) {
		
    	BodyUserData userData 	= new BodyUserData();
    	userData.name 			= BodyUserData.UserDataType.SWORD_FISH;
    	userData.name 			= "sword_fish";
    	userData.owner 			= this;
    	
    	this.userData = userData;

		com.badlogic.gdx.physics.box2d.BodyDef bodyDef    = new com.badlogic.gdx.physics.box2d.BodyDef();
		
		bodyDef.type = StaticBody;

		bodyDef.position.set(x, y);

		PolygonShape  collisionPolygon = new PolygonShape();
		
		collisionPolygon.setAsBox(width * 0.5f, 0.5f * height);

		com.badlogic.gdx.physics.box2d.FixtureDef fixtureDef = new com.badlogic.gdx.physics.box2d.FixtureDef();
		
		fixtureDef.isSensor       = true;
		fixtureDef.shape       = collisionPolygon;
		fixtureDef.density           = 1.0f;
		fixtureDef.friction 	   = 0.3f;
				
		this.body = world.world.createBody(bodyDef);
		this.body.createFixture(fixtureDef);

		this.body.setUserData(userData);
		this.body.setFixedRotation(true);
		
		collisionPolygon.dispose();

		this.diveLimitY = y;
		
		
	}
	
	@Override
	public final void beginContact(Contact contact) {
	
		super.beginContact(contact);

		// The touching tag is read from the body of fixtureA, an inherited field read only after
		// the super call; missing user data ends the handling.
		BodyUserData contactUserData = (BodyUserData)fixtureA.getBody().getUserData();
		

		String tag = null;
		
		if(contactUserData == null) {
			return;
		}
		
		tag = contactUserData.name;
			
		if (defeated) {
			return;
		}else if ( "weapon".equals(tag)) {
		
			body.setLinearVelocity(0.0f, 0.0f);
			swordFish.turnDown();
			swordFish.defeated();
			
			defeated    = true;
			pendingKick = true;

			SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
		}else if ("max".equals(tag)) {
			PlayerController.getInstance();
		}
	}

	@Override
	public final void preSolve(Contact contact, com.badlogic.gdx.physics.box2d.Manifold oldManifold) {
		super.preSolve(contact, oldManifold);
	}

	@Override
	public final void postSolve(Contact contact, com.badlogic.gdx.physics.box2d.ContactImpulse impulse) {
		super.postSolve(contact, impulse);
	}
	
	@Override
	public final void endContact(Contact contact) {
		super.endContact(contact);
	}

	/**
	 * Lets other code defeat the fish without a contact; a second call, or a call after a hit,
	 * does nothing.
	 */
	public final void kick()
	{
		if(!defeated) {
			body.setLinearVelocity(0.0f, 0.0f);
			swordFish.turnDown();
			swordFish.defeated();
			
			defeated    = true;
			pendingKick = true;

			SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
		}
	}	

	private static final class SwordFishState
	{	
		public static final int SWIMMING = 1;
		public static final int HIDDEN = 2;
		public static final int DIVING = 3;
		private static final int[] VALUES = new int[]{ SWIMMING, HIDDEN, DIVING };
		protected SwordFishState(){}
	}




}
