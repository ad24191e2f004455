/*
 * Lets bodies named "max" or "skeleton" pass up through the lift, while ones landing from above
 * collide normally. beginContact makes the decision for each kind of body and stores it in one
 * flag per kind. preSolve and postSolve keep disabling the contact while that flag is set, since
 * Box2D re-enables contacts every step. All other bodies get only the MovingPlatform behaviour.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.WorldManifold;

import smash.world.jungle.adventure.one.actor.CloudLift;

public final class CloudLiftBody extends MovingPlatform {
   /**
    * Flags are kept per kind of body, not per contact: a second skeleton touching from above
    * clears the flag for every skeleton.
    */
   private boolean blockedByMax = false;
   private boolean blockedBySkeleton = false;

   public CloudLiftBody(PhysicsWorld world, float x, float y, float width, float height) {
      super(world, x, y, width, height);
   }

   @Override
   public final void beginContact(Contact contact) {
      super.beginContact(contact);
      // fixtureA is the superclass field read right after super.beginContact; its body's user data
      // decides which case applies.
      BodyUserData data = (BodyUserData)this.fixtureA.getBody().getUserData();
      if(data != null && ("max".equals(data.name) || "skeleton".equals(data.name))) {
         WorldManifold manifold = contact.getWorldManifold();
         Vector2 normal = manifold.getNormal();
         if(!this.isBodyA) {
            normal.scl(-1.0F);
         }

         Vector2[] points = manifold.getPoints();
         Vector2 leftmost = manifold.getPoints()[0];
         Vector2 rightmost = manifold.getPoints()[1];

         for(int index = 1; index < points.length; ++index) {
            if(points[index].x > rightmost.x) {
               rightmost = points[index];
            }

            if(points[index].x < leftmost.x) {
               leftmost = points[index];
            }
         }

         // bodies coming from below pass through the lift
         if(((PhysicsActor)data.owner).getBottom() < this.getTop()) {
            if("skeleton".equals(data.name)) {
               this.blockedBySkeleton = true;
            } else {
               this.blockedByMax = true;
            }

            contact.setEnabled(false);
         } else {
            contact.setEnabled(true);
            if("skeleton".equals(data.name)) {
               this.blockedBySkeleton = false;
            } else {
               this.blockedByMax = false;
            }
         }
      }

   }

   @Override
   public final void preSolve(Contact contact, com.badlogic.gdx.physics.box2d.Manifold data) {
      super.preSolve(contact, data);
      // Runs every step while the contact persists; without re-disabling here, the passing body
      // would be pushed by the lift after its first step.
      BodyUserData userData = (BodyUserData)this.fixtureA.getBody().getUserData();
      if(userData != null) {
         if(this.blockedByMax && "max".equals(userData.name)) {
            contact.setEnabled(false);
         } else if(this.blockedBySkeleton && "skeleton".equals(userData.name)) {
            contact.setEnabled(false);
         }
      }

   }

   @Override
   public final void postSolve(Contact contact, com.badlogic.gdx.physics.box2d.ContactImpulse data) {
      super.postSolve(contact, data);
      BodyUserData userData = (BodyUserData)this.fixtureA.getBody().getUserData();
      if(userData != null) {
         if(this.blockedByMax && "max".equals(userData.name)) {
            contact.setEnabled(false);
         } else if(this.blockedBySkeleton && "skeleton".equals(userData.name)) {
            contact.setEnabled(false);
         }
      }

   }

   /**
    * Reports whether the lift's target actor is a revive lift; target must be a CloudLift, or the
    * cast fails.
    */
   public final boolean reverseVelocity() {
      return ((CloudLift)this.target).isForRevive();
   }
}
