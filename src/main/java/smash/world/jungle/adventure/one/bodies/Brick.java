/*
 * Drives a breakable, bumpable block as a fixed-rotation static box body. bump() and the public
 * bumped and destroyed flags only raise requests. update() acts on at most one of them per call,
 * switching the body between static and dynamic and moving the int state between IDLE, BUMPING and
 * DEAD. The contact callbacks record a SplittingPlatform resting on top in spawnedItem. postSolve
 * uses that record to end a bump by setting returning, which the next update() turns into a snap
 * back to the starting height.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.WorldManifold;

import smash.world.jungle.adventure.one.actor.ItemBrick;
import smash.world.jungle.adventure.one.audio.SoundManager;

public final class Brick extends PhysicsActor {
   /**
    * Y position captured in init; every return from a bump puts the body back at this height.
    */
   private float baseY;
   boolean returning = false;
   public boolean bumped = false;
   boolean bumping = false;
   public boolean destroyed = false;
   int state;
   public ItemBrick item;
   /**
    * Platform found standing on top of the brick by beginContact; cleared when a bump with
    * contents starts, when the brick is destroyed, and by endContact.
    */
   SplittingPlatform spawnedItem = null;
   /**
    * Must be set before destroyed is raised, because update() calls activate() on it without a
    * null check.
    */
   SplittingPlatform holder;

   public Brick(PhysicsWorld world, float x, float y) {
      super(world, x, y, 0.3F, 0.3F);
      this.state = Brick.BrickState.IDLE;
   }

   @Override
   public final void update() {
      if(this.state != Brick.BrickState.DEAD) {
         // Branches are tried in order, so a pending bump is handled before bumped, destroyed or
         // returning in the same frame; the other flags stay set for later calls.
         if(this.bumping && this.state == Brick.BrickState.IDLE) {
            this.bumping = false;
            this.state = Brick.BrickState.BUMPING;
            // Switching to dynamic is what lets the velocity set below move the body;
            // resetMassData recomputes mass from the density-1 fixture.
            this.body.setType(BodyDef.BodyType.DynamicBody);
            this.body.resetMassData();
            // item must be non-null here. A brick with contents is launched upward at 5 units per
            // second and the item is marked hit; an empty one only plays the bump sound.
            if(!this.item.isEmpty()) {
               this.spawnedItem = null;
               this.body.setLinearVelocity(0.0F, 5.0F);
               this.item.setHit(true);
            } else {
               SoundManager.getInstance().playSound("audio/bump.wav", 1.0F);
            }
         } else if(this.bumped && this.state == Brick.BrickState.IDLE) {
            this.bumped = false;
            this.returning = false;
            this.body.setType(BodyDef.BodyType.StaticBody);
            this.body.resetMassData();
            this.state = Brick.BrickState.DEAD;
         } else if(this.destroyed) {
            // Every fixture becomes a sensor, so the body still reports contacts but no longer
            // blocks other bodies.
            for (Fixture fixture : body.getFixtureList()) {
               fixture.setSensor(true);
            }

            this.holder.activate();
            this.state = Brick.BrickState.DEAD;
            this.spawnedItem = null;
            this.holder = null;
            this.returning = false;
            this.destroyed = false;
         } else if(this.returning) {
            // Only y is restored and x is kept; going back to static stops the motion and lets
            // bump() accept the brick again.
            this.body.setTransform(this.body.getPosition().x, this.baseY, 0.0F);
            this.returning = false;
            this.body.setType(BodyDef.BodyType.StaticBody);
            this.body.resetMassData();
         }
      }

   }

   public final void bump() {
      // The static-body test rejects bumps while the brick is still moving from an earlier bump.
      if(this.state == Brick.BrickState.IDLE && this.body.getType() == BodyDef.BodyType.StaticBody) {
         this.bumping = true;
      }

   }

   @Override
   public final void init(float x, float y, float width, float height) {
      this.userData = BodyUserData.create("brick", this);
      PhysicsWorld world = this.world;
      BodyUserData userData = this.userData;
      BodyDef bodyDef = new BodyDef();
      bodyDef.type = BodyDef.BodyType.StaticBody;
      bodyDef.position.set(x, y);
      PolygonShape boxShape = new PolygonShape();
      boxShape.setAsBox(width, height);
      FixtureDef fixtureDef = new FixtureDef();
      fixtureDef.shape = boxShape;
      fixtureDef.density = 1.0F;
      fixtureDef.friction = 0.3F;
      Body newBody = world.world.createBody(bodyDef);
      // The fixture's user data is the Brick itself, while the body's user data is the
      // BodyUserData tagged "brick".
      newBody.createFixture(fixtureDef).setUserData(this);
      newBody.setUserData(userData);
      newBody.setFixedRotation(true);
      boxShape.dispose();
      this.body = newBody;
      this.baseY = this.body.getPosition().y;
   }

   @Override
   public final void beginContact(Contact contact) {
      if(this.state != Brick.BrickState.DEAD) {
         boolean isBodyA = this.isBodyA(contact);
         if(this.spawnedItem == null) {
            // Box2D's world normal points from fixture A to fixture B, so it is negated when the
            // brick is B to make it point from the brick toward the other body.
            Vector2 normal = contact.getWorldManifold().getNormal();
            if(!isBodyA) {
               normal.scl(-1.0F);
            }

            try {
               // An upward normal means the other body landed on top of the brick
               if(normal.y > 0.0F) {
                  BodyUserData platformData;
                  if(isBodyA) {
                     platformData = (BodyUserData)contact.getFixtureB().getBody().getUserData();
                  } else {
                     platformData = (BodyUserData)contact.getFixtureA().getBody().getUserData();
                  }

                  // Exact class match, so subclasses of SplittingPlatform are not recorded; only
                  // the first match is kept, since this block runs only while spawnedItem is null.
                  if(platformData != null && platformData.owner.getClass() == SplittingPlatform.class) {
                     this.spawnedItem = (SplittingPlatform)platformData.owner;
                  }
               }
            } catch (ClassCastException ex) {
               // A user-data object of another type is printed and otherwise ignored.
               System.out.println(ex);
            }
         }
      }

   }

   @Override
   public final void preSolve(Contact contact, Manifold oldManifold) {
   }

   @Override
   public final void postSolve(Contact contact, ContactImpulse target) {
      // Ends a bump once a platform is recorded and the vertical velocity is exactly zero; the
      // snap back itself happens in the next update().
      if(this.state != Brick.BrickState.IDLE && this.spawnedItem != null && this.body.getLinearVelocity().y == 0.0F) {
         this.state = Brick.BrickState.IDLE;
         this.returning = true;
      }

   }

   @Override
   public final void endContact(Contact contact) {
      if(this.state != Brick.BrickState.DEAD) {
         WorldManifold manifold = contact.getWorldManifold();
         Vector2[] vertices = manifold.getPoints();
         // Only the leftmost and rightmost contact points are compared with the brick's centre
         // height; if both lie below it, the recorded platform is dropped.
         Vector2 maxX = vertices[0];
         Vector2 minX = vertices[0];

          for (int c = 1; c < manifold.getNumberOfContactPoints(); ++c) {
              if (vertices[c].x > maxX.x) {
                  maxX = vertices[c];
              }

              if (vertices[c].x < minX.x) {
                  minX = vertices[c];
              }
          }

         if(maxX.y < this.getY() && minX.y < this.getY()) {
            this.spawnedItem = null;
         }
      }

   }

   // Int constants standing in for an enum
   static final class BrickState {
      /**
       * update() moves a brick from IDLE to BUMPING on a bump, back to IDLE when postSolve sees it
       * settle, and to DEAD when bumped or destroyed; a DEAD brick ignores updates and contacts.
       */
      public static final int IDLE = 1;
      public static final int BUMPING = 2;
      public static final int FALLING = 3;
      public static final int RESTING = 4;
      public static final int DEAD = 5;
      private static final int[] states = {IDLE, BUMPING, FALLING, RESTING, DEAD};
   }
}
