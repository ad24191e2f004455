package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.WorldManifold;

import smash.world.jungle.adventure.one.actor.CloudLift;

/**
 * Lift platform that lets max and the skeleton pass through from below and stand on it from above.
 */
public final class CloudLiftBody extends MovingPlatform {
   private boolean blockedByMax = false;
   private boolean blockedBySkeleton = false;

   public CloudLiftBody(PhysicsWorld world, float x, float y, float width, float height) {
      super(world, x, y, width, height);
   }

   @Override
   public final void onContact(Contact contact) {
      super.onContact(contact);
      BodyUserData data = (BodyUserData)this.fixtureA.a.d;
      if(data != null && ("max".equals(data.name) || "skeleton".equals(data.name))) {
         WorldManifold manifold = contact.a();
         Vector2 normal = manifold.a();
         if(!this.isBodyA) {
            // The manifold normal points from A to B, so it is negated when the lift is body B.
            normal.a(-1.0F);
         }

         Vector2[] points = manifold.b();
         Vector2 leftmost = manifold.b()[0];
         Vector2 rightmost = manifold.b()[1];

         for(int index = 1; index < points.length; ++index) {
            if(points[index].d > rightmost.d) {
               rightmost = points[index];
            }

            if(points[index].d < leftmost.d) {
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

            contact.a(false);
         } else {
            contact.a(true);
            if("skeleton".equals(data.name)) {
               this.blockedBySkeleton = false;
            } else {
               this.blockedByMax = false;
            }
         }
      }

   }

   @Override
   public final void onPreSolve(Contact contact, com.badlogic.gdx.physics.box2d.d data) {
      super.onPreSolve(contact, data);
      BodyUserData userData = (BodyUserData)this.fixtureA.a.d;
      if(userData != null) {
         // Keeps disabling the contact each step while the body is still passing through from
         // below.
         if(this.blockedByMax && "max".equals(userData.name)) {
            contact.a(false);
         } else if(this.blockedBySkeleton && "skeleton".equals(userData.name)) {
            contact.a(false);
         }
      }

   }

   @Override
   public final void onPostSolve(Contact contact, com.badlogic.gdx.physics.box2d.j data) {
      super.onPostSolve(contact, data);
      BodyUserData userData = (BodyUserData)this.fixtureA.a.d;
      if(userData != null) {
         if(this.blockedByMax && "max".equals(userData.name)) {
            contact.a(false);
         } else if(this.blockedBySkeleton && "skeleton".equals(userData.name)) {
            contact.a(false);
         }
      }

   }

   public final boolean reverseVelocity() {
      return ((CloudLift)this.target).isForRevive();
   }
}
