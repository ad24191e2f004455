/*
 * Simulates a thrown weapon as a dynamic circle tagged "weapon". On contact it bounces vertically
 * off the flat floor or ceiling of frame, sand and spring bodies, and treats side contacts with
 * them, the listed enemy tags and cactus parts as hits; any other tag has that contact disabled. A
 * hit turns the weapon into a sensor, stops it, plays a sound and, for a FlyAxe, resets it in the
 * actor pool. It then only sets a flag, and update removes the body on the next frame, because
 * Box2D cannot destroy bodies inside a contact callback.
 */
package smash.world.jungle.adventure.one.bodies;

import static com.badlogic.gdx.physics.box2d.BodyDef.BodyType.DynamicBody;

import java.util.Iterator;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

import smash.world.jungle.adventure.one.actor.projectile.FlyAxe;
import smash.world.jungle.adventure.one.actor.projectile.ProjectileBase;
import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.config.ActorPool;

public final class WeaponPhysics  			extends PhysicsActor {

	public ProjectileBase actor;

	private boolean hit;
	private com.badlogic.gdx.math.Vector2 offset;

	public WeaponPhysics(PhysicsWorld physicsWorld, float x, float y, float width, float height) {
		super(physicsWorld, x, y, width, height);
	}
	
	@Override
	public final void init(float x, float y, float width, float height) {
    	this.userData 		= BodyUserData.create("weapon", this);

    	com.badlogic.gdx.physics.box2d.BodyDef bodyDef    = new com.badlogic.gdx.physics.box2d.BodyDef();
		
		bodyDef.type = DynamicBody;
		bodyDef.position.set(x, y);
		
		CircleShape circle = new CircleShape();
		circle.setRadius(0.5f * width);
		
		com.badlogic.gdx.physics.box2d.FixtureDef fixtureDef = new com.badlogic.gdx.physics.box2d.FixtureDef();
		fixtureDef.shape = circle;
		fixtureDef.density = 1.00f;
		fixtureDef.friction = 0.0f;
				
		this.body = world.world.createBody(bodyDef);
		this.body.setGravityScale(3.0f);
		this.body.resetMassData();
		this.body.createFixture(fixtureDef);
		this.body.setUserData(userData);
		this.body.setFixedRotation(true);
		// The final gravity scale is 5, and resetMassData recomputes mass now that the fixture
		// exists.
		this.body.setGravityScale(5.0f);
		this.body.resetMassData();
		
		circle.dispose();
		
		this.hit = false;
		// A vertical offset of twice the body's mass: width 1 gives radius 0.5 and mass π·0.25 ≈
		// 0.785, so y ≈ 1.57.
		offset = new com.badlogic.gdx.math.Vector2(0, 2 * this.body.getMass());
	}
	
	@Override
	public final void reset() {
	}
	
	@Override
	public final void beginContact(Contact contact) {

		Fixture fixtureA;
		Fixture fixtureB;

		com.badlogic.gdx.math.Vector2 normalA;
		// The Box2D manifold normal points from fixture A to fixture B; flipping it when the
		// weapon is B keeps it pointing from the weapon toward what it touched.
		normalA = contact.getWorldManifold().getNormal();
		
		// fixtureA is this weapon's fixture, fixtureB the one it touched
		if (contact.getFixtureA().getBody() != this.body) {
			fixtureA  = contact.getFixtureB();
			fixtureB  = contact.getFixtureA();
			normalA.scl(-1.0f);
		} else {
			fixtureA  = contact.getFixtureA();
			fixtureB  = contact.getFixtureB();
		}

		// A weapon that has already hit has only sensor fixtures, so its later contacts return
		// here.
		if (fixtureA.isSensor()) {
			return;
		}
			
		BodyUserData contactUserData = (BodyUserData)fixtureB.getBody().getUserData();
			
		if(contactUserData == null) {
			return;
		}
		
		String tag = contactUserData.name;

		if ("frame".equals(tag) || 
			"sand".equals(tag)  || 
            "spring".equals(tag)) {
			// A normal within about 0.6° of vertical counts as floor or ceiling: one pointing down
			// (floor below) sends the weapon up at 8, one pointing up sends it down at 8, and any
			// other angle is a hit.
			if (Math.abs(normalA.x) < 0.01f && 
				Math.abs(normalA.y) > 0.999f) {
				if(normalA.y < 0.0f) {
					body.setLinearVelocity(body.getLinearVelocity().x, 8.0f);
				}else {
					body.setLinearVelocity(body.getLinearVelocity().x, -8.0f);
				}
			}
			else {
		        onHit(contactUserData);
			}
		}else if ("snake".equals(tag)	||
			      "snail".equals(tag)	||
			      "hornet".equals(tag)	||
			      "spine_worm".equals(tag) 	||
			      "cloud_pig".equals(tag)	||
			      "spider".equals(tag)	||
			      "sword_fish".equals(tag) 	||
			      "skull".equals(tag) 		||
			      "scorpion".equals(tag)	||
			      "skeleton".equals(tag)	||
			      "dragon".equals(tag)	||
			      "spider_king".equals(tag)) {
			onHit(contactUserData);

		}else if ("cactus".equals(tag)) {
			// The owner's type decides the receiver; any cactus owner that is not a CactusChain is
			// cast to CactusKingBoss.
			if (contactUserData.owner instanceof CactusChain) {
				CactusChain cactusChain = (CactusChain) contactUserData.owner;
				cactusChain.onHit(fixtureB);
			}else {
				CactusKingBoss cactusKing = (CactusKingBoss)contactUserData.owner;
				System.out.println("weapon --> cactusking");
				cactusKing.onHit(fixtureB);
			}
			onHit(contactUserData);
		}else {
			// Unlisted tags pass through for this step only, because Box2D re-enables contacts on
			// every step.
			contact.setEnabled(false);
		}

		return;
	}	

	@Override
	public final void update() {
		if(hit) {
			// Removal happens here, outside the physics step.
			world.removeActorWithBody(this, this.body);
		}else if(shouldDeactivate()) {
			ActorPool.getInstance().removeActor((FlyAxe)actor);
			world.removeActorWithBody(this, this.body);
		}

	}

	@Override
	public final com.badlogic.gdx.physics.box2d.Body getBody() {
		return body;
	}	

	private void onHit(BodyUserData contactUserData)	{

		// This guard makes the hit run only once, since after the first hit fixture 0 is a sensor.
		if (!this.body.getFixtureList().get(0).isSensor() && !needsRestore) {
		
			Iterator<com.badlogic.gdx.physics.box2d.Fixture> fixtures = this.body.getFixtureList().iterator();

		    while(fixtures.hasNext())	{
			    fixtures.next().setSensor(true);
			}

		    this.body.setLinearVelocity(0.0f, 0.0f);
		    this.body.setAngularVelocity(0.0f);
		    
		    String tag = contactUserData.name;
		    
			// dragon and spider_king reach this point but match neither list, so they hit
			// silently.
			if ("frame".equals(tag) ||
				"sand".equals(tag)  ||
	            "spring".equals(tag))	{
				SoundManager.getInstance().playSound("audio/bump.wav", 1.0f);
			}else if (	"snake".equals(tag) 	 	||
						"snail".equals(tag)		 	||
						"hornet".equals(tag) 		||
						"spine_worm".equals(tag) 	||
						"cloud_pig".equals(tag) 	||
						"spider".equals(tag)  	 	||
						"sword_fish".equals(tag) 	||
						"skull".equals(tag) 		||
						"scorpion".equals(tag)	 	||
						"skeleton".equals(tag) 		||
						"cactus".equals(tag)) {
				SoundManager.getInstance().playSound("audio/kick.wav", 1.0f);
			}

			if(actor instanceof FlyAxe) {
				ActorPool.getInstance().resetActor((FlyAxe)actor);
			}
			
			hit = true;
		}
		
	}
}
