/*
 * Keeps a list of the ground-like fixtures a Hero body is touching, meaning bodies named "frame",
 * "paddle" or "sand". Each one is classified by the angle between its contact normal and world
 * gravity. add and remove are driven by contact events and mark the cached answers dirty. getFloor
 * and getSides recompute from the list only when dirty, while getCeiling recomputes on every call.
 * When several contacts share a class, the one furthest in the owner's horizontal direction of
 * travel wins.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.utils.Array;

public final class ContactTracker {
   PhysicsWorld world;
   Hero owner;
   Array<ContactInfo> contacts;
   /**
    * Raised by every change to contacts, so the next getFloor or getSides rebuilds its answer.
    */
   boolean floorDirty = true;
   boolean ceilingDirty = true;
   boolean sidesDirty = true;
   ContactInfo cachedFloor;
   ContactInfo cachedCeiling;
   Array<ContactInfo> cachedSides;

   public ContactTracker(PhysicsWorld world, Hero owner) {
      this.world = world;
      this.owner = owner;
      this.contacts = new Array<>();
   }

   /**
    * Returns first - second when that is at most pi, else 2pi + second - first; callers take the
    * absolute value. Example: first 0 and second -pi/2 give pi/2.
    */
   private static float angleDiff(float first, float second) {
      return first - second <= 3.1415927F?first - second:6.2831855F + second - first;
   }

   private int indexOf(Fixture fixture) {
      for(int index = 0; index < this.contacts.size; ++index) {
         if(this.contacts.get(index).fixture == fixture) {
            return index;
         }
      }

      return -1;
   }

   /**
    * Uses a bit test, so one flag argument could match several classes; builds a new Array on each
    * call.
    */
   private Array<ContactInfo> filterByFlag(int flag) {
      Array<ContactInfo> result = new Array<>();

      for(int index = 0; index < this.contacts.size; ++index) {
         ContactInfo info = this.contacts.get(index);
         if((info.surfaceType & flag) > 0) {
            result.add(info);
         }
      }

      return result;
   }

   // picks the contact furthest in the owner's direction of horizontal movement
   private ContactInfo selectNearest(Array<ContactInfo> candidates) {
      boolean movingLeft = false;
      // Candidates must be non-empty. When moving left (x velocity below zero), the smallest
      // lowPoint.x wins; otherwise the largest highPoint.x wins, so zero velocity counts as moving
      // right.
      ContactInfo best = candidates.get(0);
      if(this.owner.body.getLinearVelocity().x < 0.0F) {
         movingLeft = true;
      }

      for(int index = 1; index < candidates.size; ++index) {
         ContactInfo candidate = candidates.get(index);
         if(movingLeft && candidate.lowPoint.x < best.lowPoint.x || !movingLeft && candidate.highPoint.x > best.highPoint.x) {
            best = candidate;
         }
      }

      return best;
   }

   /**
    * Box2D may report the owner as either fixture; this tells callers which side holds the other
    * fixture.
    */
   private boolean isOwnerFixture(Contact contact) {
      return contact.getFixtureA().getBody() == this.owner.body;
   }

   public final ContactInfo getFloor() {
      if(this.floorDirty) {
         ContactInfo floor = null;
         if(this.contacts.size != 0) {
            Array<ContactInfo> candidates = this.filterByFlag(1);
            if(candidates.size > 0) {
               floor = this.selectNearest(candidates);
            }
         }

         this.cachedFloor = floor;
         this.floorDirty = false;
      }

      return this.cachedFloor;
   }

   public final void remove(Contact contact) {
      // Looks up the other fixture; contacts that were never added, such as non-ground bodies, are
      // ignored and leave the dirty flags alone.
      int index = this.indexOf(this.isOwnerFixture(contact)?contact.getFixtureB():contact.getFixtureA());
      if(index >= 0) {
         this.contacts.removeIndex(index);
         this.floorDirty = true;
         this.ceilingDirty = true;
         this.sidesDirty = true;
      }

   }

   /**
    * Filters class 4 on every call and does not consult ceilingDirty.
    */
   public final ContactInfo getCeiling() {
      ContactInfo ceiling = null;
      if(this.contacts.size != 0) {
         Array<ContactInfo> candidates = this.filterByFlag(4);
         if(candidates.size > 0) {
            ceiling = this.selectNearest(candidates);
         }
      }

      this.cachedCeiling = ceiling;
      return this.cachedCeiling;
   }

   /**
    * Called again for a fixture already in the list, it updates that entry in place instead of
    * adding a duplicate.
    */
   public final void add(Contact contact) {
      boolean ownerIsA = this.isOwnerFixture(contact);
      int index = this.indexOf(ownerIsA?contact.getFixtureB():contact.getFixtureA());
      WorldManifold manifold = contact.getWorldManifold();
      Vector2 normal = manifold.getNormal();
      // Normals with an x of exactly ±1 are skipped entirely, so such contacts are neither added
      // nor reclassified.
      if(Math.abs(normal.x) != 1.0F) {
         // Box2D's normal points from fixture A to fixture B; flipping it when the owner is B
         // makes it always point from the owner to the other body.
         if(!ownerIsA) {
            normal.scl(-1.0F);
         }

         ContactInfo info;
         if(index == -1) {
            info = new ContactInfo();
            info.flipped = ownerIsA;
            info.fixture = ownerIsA?contact.getFixtureB():contact.getFixtureA();
            // only ground-like bodies are tracked
            boolean tracked = false;
            if(info.fixture.getBody().getUserData() != null) {
               String name = ((BodyUserData)info.fixture.getBody().getUserData()).name;
               if("frame".equals(name) || "paddle".equals(name) || "sand".equals(name)) {
                  tracked = true;
               }
            }

            if(!tracked) {
               return;
            }

            this.contacts.add(info);
         } else {
            info = this.contacts.get(index);
         }

         if(this.world.gravity.len2() == 0.0F) {
            info.surfaceType = 4;
         } else {
            // With gravity (0,-10): a normal (0,-1) gives toGravity 0 and is class 1 if within
            // aimAngle; a normal (0,1) gives againstGravity 0 and is class 4 if within
            // maxAimAngle; anything outside both is class 2.
            float toGravity = Math.abs(angleDiff(MathUtils.atan2(normal.y, normal.x), MathUtils.atan2(this.world.gravity.y, this.world.gravity.x)));
            float againstGravity = Math.abs(angleDiff(MathUtils.atan2(normal.y, normal.x), MathUtils.atan2(-this.world.gravity.y, -this.world.gravity.x)));
            if(toGravity <= this.owner.aimAngle) {
               info.surfaceType = 1;
            } else if(againstGravity <= this.owner.maxAimAngle) {
               info.surfaceType = 4;
            } else {
               info.surfaceType = 2;
            }
         }

         Vector2[] points = manifold.getPoints();
         Vector2 leftmost = points[0];
         Vector2 rightmost = points[0];

         // Only the first getNumberOfContactPoints entries are valid, so the loop stops there and
         // not at the array length.
         for(int pointIndex = 1; pointIndex < manifold.getNumberOfContactPoints(); ++pointIndex) {
            if(points[pointIndex].x > rightmost.x) {
               rightmost = points[pointIndex];
            }

            if(points[pointIndex].x < leftmost.x) {
               leftmost = points[pointIndex];
            }
         }

         // The stored normal and points are taken from the manifold at this call and are replaced
         // each time add runs again for this fixture.
         info.normal = normal;
         info.lowPoint = leftmost;
         info.highPoint = rightmost;
         this.floorDirty = true;
         this.ceilingDirty = true;
         this.sidesDirty = true;
      }

   }

   /**
    * Returns the cached Array itself, so every caller shares it until the next rebuild replaces
    * it.
    */
   public final Array<ContactInfo> getSides() {
      if(this.sidesDirty) {
         this.cachedSides = this.filterByFlag(4);
         this.sidesDirty = false;
      }

      return this.cachedSides;
   }

   /**
    * Drops the current floor contact only when it belongs to a paddle body, so the next getFloor
    * picks another surface.
    */
   public final void removePaddle() {
      if(this.getFloor() != null) {
         BodyUserData data = (BodyUserData)this.getFloor().fixture.getBody().getUserData();
         if(data != null && "paddle".equals(data.name)) {
            int index = this.indexOf(this.getFloor().fixture);
            if(index >= 0) {
               this.contacts.removeIndex(index);
               this.floorDirty = true;
               this.ceilingDirty = true;
               this.sidesDirty = true;
            }
         }
      }

   }

   /**
    * The dirty flags are raised even when the list was already empty.
    */
   public final void clear() {
      if(this.contacts.size > 0) {
         this.contacts.removeRange(0, this.contacts.size - 1);
      }

      this.floorDirty = true;
      this.ceilingDirty = true;
      this.sidesDirty = true;
   }
}
