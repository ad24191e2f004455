/*
 * Drives a cannon projectile body through a cycle: parked until it is woken, carried along
 * kinematically at a stored velocity, dropped under gravity once fired, then frozen as a static
 * body when it leaves play. update() runs this cycle on each tick. It reads the shared cannon
 * object to learn whether that cannon is always active, and calls requestActive on it when the
 * bullet wakes or retires. setVelocity stores the travel velocity and rewinds to READY. The
 * contact callbacks stop the bullet from physically colliding with anything.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.config.PlayerController;

public final class CannonBullet extends PhysicsActor {
   int initialState = CannonBullet.BulletState.READY;
   int state;
   /**
    * Set from outside this class; update() consumes it only while state is READY, so raising it
    * again after FIRED does nothing until resetState runs.
    */
   boolean fired;
   public smash.world.jungle.adventure.one.actor.projectile.CannonBullet cannon;
   private Vector2 velocity;

   public CannonBullet(PhysicsWorld world, float x, float y, float width, float height) {
      super(world, x, y, width, height);
      this.resetState();
   }

   /**
    * Rewinds to READY with fired cleared, pushes the stored velocity onto the body and turns
    * physics off; the next activation in update() applies that velocity again.
    */
   private void resetState() {
      this.state = CannonBullet.BulletState.READY;
      this.fired = false;
      this.body.setLinearVelocity(this.velocity);
      this.disablePhysics();
   }

   @Override
   public final void update() {
      if(this.active) {
         // Firing switches to a dynamic body with four times normal gravity and zero velocity, so
         // the bullet drops from wherever it was carried; mass data is then recomputed for the new
         // body type.
         if(this.state == CannonBullet.BulletState.READY && this.fired) {
            this.body.setType(BodyDef.BodyType.DynamicBody);
            this.body.setGravityScale(4.0F);
            this.body.resetMassData();
            this.enablePhysics();
            this.body.setLinearVelocity(0.0F, 0.0F);
            this.state = CannonBullet.BulletState.FIRED;
         }

         // Retiring freezes the body as static with no velocity and asks the cannon to go
         // inactive; the bullet stays inactive until one of the wake branches below matches on a
         // later tick.
         if(this.shouldDeactivate()) {
            this.active = false;
            this.body.setType(BodyDef.BodyType.StaticBody);
            this.body.resetMassData();
            this.body.setLinearVelocity(0.0F, 0.0F);
            this.cannon.requestActive(false);
         }
      } else if(this.cannon.cannon.isAlwaysActive()) {
         this.active = true;
         this.body.setType(BodyDef.BodyType.KinematicBody);
         this.body.resetMassData();
         this.body.setLinearVelocity(this.velocity);
      } else if(this.isOnScreen()) {
         this.active = true;
         this.body.setType(BodyDef.BodyType.KinematicBody);
         this.body.resetMassData();
         this.body.setLinearVelocity(this.velocity);
         this.cannon.requestActive(true);
      }

   }

   public final void setPosition(float x, float y) {
      this.body.setTransform(x, y, 0.0F);
   }

   @Override
   protected final void init(float x, float y, float width, float height) {
      BodyUserData data = new BodyUserData();
      data.name = BodyUserData.UserDataType.CANNON_BULLET;
      data.name = "cannon_bullet";
      data.owner = this;
      this.userData = data;
      BodyDef bodyDef = new BodyDef();
      bodyDef.type = BodyDef.BodyType.KinematicBody;
      bodyDef.position.set(x, y);
      PolygonShape shape = new PolygonShape();
      shape.setAsBox(0.5F * width, 0.5F * height);
      FixtureDef fixtureDef = new FixtureDef();
      fixtureDef.isSensor = false;
      fixtureDef.shape = shape;
      fixtureDef.density = 1.0F;
      fixtureDef.friction = 0.3F;
      this.body = this.world.world.createBody(bodyDef);
      this.body.createFixture(fixtureDef);
      this.body.setUserData(this.userData);
      this.body.setFixedRotation(true);
      shape.dispose();
      this.size.set(width, height);
      this.velocity = new Vector2(0.0F, 0.0F);
   }

   public final void setVelocity(Vector2 newVelocity) {
      this.velocity.set(newVelocity);
      this.resetState();
   }

   @Override
   public final void beginContact(Contact contact) {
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

   @Override
   public final void dispose() {
      super.dispose();
      this.body.setLinearVelocity(this.savedVelocity);
   }

   @Override
   public final void onSwitch() {
      this.savedVelocity.set(this.velocity);
      super.onSwitch();
   }

   @Override
   protected final boolean shouldDeactivate() {
      boolean deactivate = false;
      if(super.shouldDeactivate()) {
         if(this.cannon.cannon.isAlwaysActive()) {
            // an always-active cannon only releases bullets that fly away behind the player
            if(this.body.getPosition().x < PlayerController.getInstance().body.getX() && this.body.getLinearVelocity().x < 0.0F) {
               deactivate = true;
            }
         } else {
            deactivate = true;
         }
      }

      return deactivate;
   }

   /**
    * Plain int constants; within this class state is assigned READY in resetState and FIRED in
    * update.
    */
   private static final class BulletState {
      public static final int READY = 1;
      public static final int FIRED = 2;
      private static final int[] states = new int[]{READY, FIRED};

      protected BulletState() {
      }
   }
}
