/*
 * Moves a flying enemy body that shadows the player horizontally, is knocked down by a weapon and
 * comes back after a delay. beginContact only records the hit. The next update() turns the body
 * into a falling sensor and tells the pig actor to fall. It then counts time steps up to waitTime
 * before putting the body back as a kinematic body near the ground's x. While chasing, each update
 * picks a facing, a speed and a direction from the player's position and its getPosX value, then
 * sets the velocity to direction times speed.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.actor.CloudPig;
import smash.world.jungle.adventure.one.config.PlayerController;

public final class CloudPigBody extends PhysicsActor {
   public CloudPig pig;
   private float direction;
   private float speed;
   /**
    * Counted in the world's time step; at 1/60 per update, 10.0 keeps the pig down for about 600
    * updates.
    */
   public float waitTime = 10.0F;
   private PlayerController world2 = PlayerController.getInstance();
   boolean isWaiting = true;
   boolean hit = false;
   private float waitTimer = 0.0F;
   private Vector2 startPosition = new Vector2(this.body.getPosition());

   public CloudPigBody(PhysicsWorld world, float x, float y, float width, float height) {
      super(world, x, y, width, height);
   }

   @Override
   public final void reset() {
   }

   @Override
   public final void update() {
      // A hit is handled once: the flag is cleared, the body becomes dynamic with five times
      // gravity, and every fixture becomes a sensor, so the falling pig passes through everything.
      if(this.hit) {
         this.isWaiting = false;
         this.hit = false;
         this.pig.requestFallDown();
         this.body.setLinearVelocity(0.0F, 0.0F);
         this.body.setType(BodyDef.BodyType.DynamicBody);
         this.body.setGravityScale(5.0F);
         this.body.resetMassData();
         this.waitTimer = 0.0F;

         for(Fixture fixture : this.body.getFixtureList()) {
            fixture.setSensor(true);
         }
      } else {
         // While knocked down, the method returns early on each tick and skips the chase until the
         // timer passes waitTime.
         if(!this.isWaiting) {
            // one fixed 60 Hz frame
            this.waitTimer += world.timeStep;
            if(!(this.waitTimer > this.waitTime)) {
               return;
            }

            // Recovery puts the pig 2 units left of the ground body's x at its original height,
            // kinematic again with physics off.
            this.isWaiting = true;
            this.body.setType(BodyDef.BodyType.KinematicBody);
            this.body.setTransform(this.world.ground.getPosition().x - 2.0F, this.startPosition.y, 0.0F);
            this.disablePhysics();
            this.pig.turnUp();
         }

         // A positive offset means the pig is right of the player, so it faces left; an offset of
         // zero also counts as right.
         float offset = this.body.getPosition().x - this.world2.body.getX();
         if(offset >= 0.0F && !this.pig.isFaceLeft()) {
            this.pig.turnLeft();
         } else if(offset < 0.0F && this.pig.isFaceLeft()) {
            this.pig.turnRight();
         }

         // Speed keeps its previous value when no branch matches. With getPosX 3: offset 6 gives
         // 3; offset 1 with direction 1 gives 8; offset 1 with direction -1 gives 2; offset 3 with
         // direction -1 changes nothing.
         if(this.world2.body.getPosX() > 0.0F) {
            if(offset >= 5.0F) {
               this.speed = this.world2.body.getPosX();
            } else if(this.direction > 0.0F) {
               this.speed = this.world2.body.getPosX() + 5.0F;
            } else if(offset <= 2.0F && offset >= -2.0F) {
               this.speed = 2.0F;
            }
         } else if(this.world2.body.getPosX() < -0.0F) {
            if(offset <= -5.0F) {
               this.speed = this.world2.body.getPosX() * -1.0F;
            } else if(this.direction < 0.0F) {
               this.speed = this.world2.body.getPosX() * -1.0F + 5.0F;
            } else if(offset <= 2.0F && offset >= -2.0F) {
               this.speed = 2.0F;
            }
         } else if(offset <= 2.0F && offset >= -2.0F) {
            this.speed = 2.0F;
         } else if(offset > 2.0F || offset < -2.0F) {
            this.speed = 5.0F;
         }

         // Direction flips only after the pig is more than 5 units past the player on the side it
         // is heading; with direction -1, getPosX 0 and offset -6, it becomes +1.
         if(this.direction == -1.0F && this.world2.body.getPosX() >= 0.0F && offset < -5.0F) {
            this.direction = 1.0F;
         } else if(this.direction == 1.0F && this.world2.body.getPosX() <= 0.0F && offset > 5.0F) {
            this.direction = -1.0F;
         }

         this.body.setLinearVelocity(this.direction * this.speed, 0.0F);
      }
   }

   @Override
   public final void init(float x, float y, float width, float height) {
      BodyUserData data = new BodyUserData();
      data.name = BodyUserData.UserDataType.CLOUD_PIG;
      data.name = "cloud_pig";
      data.owner = this;
      this.userData = data;
      BodyDef bodyDef = new BodyDef();
      bodyDef.type = BodyDef.BodyType.KinematicBody;
      bodyDef.position.set(x, y);
      PolygonShape shape = new PolygonShape();
      shape.setAsBox(0.5F * width, 0.5F * height);
      FixtureDef fixtureDef = new FixtureDef();
      fixtureDef.shape = shape;
      fixtureDef.density = 1.0F;
      fixtureDef.friction = 0.3F;
      this.body = this.world.world.createBody(bodyDef);
      this.body.createFixture(fixtureDef);
      this.body.setUserData(this.userData);
      this.body.setFixedRotation(true);
      shape.dispose();
      // runs from the super constructor, before the field initializers
      this.body.setTransform(PlayerController.getInstance().body.getX() + 1.0F, this.body.getPosition().y, 0.0F);
      // The chase starts heading left; direction stays at ±1 because only the two flip branches in
      // update change it afterwards.
      this.direction = -1.0F;
   }

   @Override
   public final void beginContact(Contact contact) {
      super.beginContact(contact);
      BodyUserData data = (BodyUserData)this.fixtureA.getBody().getUserData();
      // Only a weapon counts; update consumes the flag, so several weapon contacts between two
      // updates give a single knock-down.
      if(data != null && "weapon".equals(data.name)) {
         this.hit = true;
      }

   }

   @Override
   public final void endContact(Contact contact) {
      // endContact, preSolve and postSolve all disable the contact, so the pig never pushes or is
      // pushed, yet beginContact still reports hits.
      contact.setEnabled(false);
   }

   @Override
   public final void preSolve(Contact contact, com.badlogic.gdx.physics.box2d.Manifold data) {
      contact.setEnabled(false);
   }

   @Override
   public final void postSolve(Contact contact, com.badlogic.gdx.physics.box2d.ContactImpulse data) {
      contact.setEnabled(false);
   }
}
