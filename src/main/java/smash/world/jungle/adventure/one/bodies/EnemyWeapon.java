/*
 * Moves a thrown enemy projectile as a kinematic sensor circle along an elliptical path around the
 * point given to spawnAt, for as long as its owning SkeletonEnemy is undefeated. setDirection
 * chooses the start angle, sweep direction and horizontal offset. spawnAt must run before
 * update(), because the path is built from origin. When the owner is defeated, the body is handed
 * to gravity. Contact with the owner after three quarters of a loop ends the flight and tells the
 * Boomerang actor to go inactive.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;

import smash.world.jungle.adventure.one.actor.projectile.Boomerang;

public final class EnemyWeapon extends PhysicsActor {
   /**
    * Sweep rate in degrees per second; its sign sets the direction around the ellipse.
    */
   private float speed = 100.0F;
   private boolean reversed = false;
   /**
    * Current position on the ellipse, in degrees.
    */
   private float angle = 0.0F;
   /**
    * Horizontal shift of the ellipse: 6.8 when setDirection(false) is used, 0 otherwise.
    */
   private float offset = 0.0F;
   private Vector2 origin;
   public SkeletonEnemy enemy;
   public Boomerang actor;

   public EnemyWeapon(PhysicsWorld world, float x, float y, float width, float height) {
      super(world, x, y, width, height);
   }

   @Override
   public final void update() {
      if(this.active) {
         if(!this.enemy.isDefeated()) {
            // Moves along an elliptical arc around the spawn point
            this.angle += this.speed * this.world.timeStep;
            // Ellipse radii are 4 by 2.5 and speed 150 adds 2.5 degrees per 1/60 s step. For
            // right, angle 0 gives origin and angle 180 gives origin.x - 8. For left, angle 180
            // gives origin.x - 1.2 and angle 0 gives origin.x + 6.8. The constant converts degrees
            // to radians.
            float dx = 4.0F * (MathUtils.cos(this.angle * 0.017453292F) - 1.0F) + this.origin.x + this.offset;
            float dy = 2.5F * MathUtils.sin(this.angle * 0.017453292F) + this.origin.y;
            this.body.setTransform(dx, dy, this.body.getAngle());
         } else if(this.body.getType() == BodyDef.BodyType.KinematicBody) {
            this.enablePhysics();
            this.body.setAngularVelocity(0.0F);
            this.body.setLinearVelocity(0.0F, 0.0F);
            this.body.setGravityScale(5.0F);
            this.body.resetMassData();
         }
      }

   }

   public final boolean isActive() {
      return this.active;
   }

   public final void spawnAt(float x, float y) {
      this.body.setTransform(x, y, 0.0F);
      this.origin = new Vector2(x, y);
      this.active = true;
   }

   @Override
   public final void init(float x, float y, float width, float height) {
      BodyUserData data = new BodyUserData();
      data.name = BodyUserData.UserDataType.ENEMY_WEAPON;
      data.name = "enemy_weapon";
      data.owner = this;
      this.userData = data;
      BodyDef bodyDef = new BodyDef();
      bodyDef.type = BodyDef.BodyType.KinematicBody;
      bodyDef.position.set(x, y);
      CircleShape boomerangShape = new CircleShape();
      boomerangShape.setRadius(0.5F * width);
      FixtureDef fixtureDef = new FixtureDef();
      fixtureDef.isSensor = true;
      fixtureDef.shape = boomerangShape;
      fixtureDef.density = 1.0F;
      fixtureDef.friction = 0.0F;
      this.body = this.world.world.createBody(bodyDef);
      this.body.createFixture(fixtureDef);
      this.body.setUserData(this.userData);
      boomerangShape.dispose();
   }

   @Override
   public final void beginContact(Contact contact) {
      super.beginContact(contact);
      // After super.beginContact, fixtureA is the other body's fixture, so this reads the body
      // that was touched.
      BodyUserData data = (BodyUserData)this.fixtureA.getBody().getUserData();
      if(data != null && "skeleton".equals(data.name) && ((SkeletonEnemy)data.owner) == this.enemy) {
         // Both cases need 270 degrees of travel from the start angle (0 to 270, or 180 to -90)
         // before the owner can catch the weapon, so touching the owner at launch does nothing.
         if(this.offset == 0.0F && this.angle > 270.0F) {
            this.actor.requestActive(false);
            this.active = false;
            this.body.setLinearVelocity(0.0F, 0.0F);
         } else if(this.offset > 0.0F && this.angle < -90.0F) {
            this.actor.requestActive(false);
            this.active = false;
            this.body.setLinearVelocity(0.0F, 0.0F);
         }
      }

   }

   @Override
   public final void preSolve(Contact contact, Manifold oldManifold) {
   }

   public final void setDirection(boolean right) {
      if(!right) {
         this.offset = 6.8F;
         this.angle = 180.0F;
         this.speed = -150.0F;
         // 8.726646 rad/s is 500 degrees per second of spin, with the same sign as the sweep.
         this.body.setAngularVelocity(-8.726646F);
      } else {
         this.speed = 150.0F;
         this.offset = 0.0F;
         this.angle = 0.0F;
         this.body.setAngularVelocity(8.726646F);
      }

   }

   @Override
   public final void postSolve(Contact contact, ContactImpulse target) {
   }

   @Override
   public final void endContact(Contact contact) {
   }

   public final float getAngleDegrees() {
      // Converts the body's radian angle to degrees.
      return this.body.getAngle() * 57.295776F;
   }
}
