/*
 * Runs a kinematic platform that drops away after the player lands on it, and drives the linked
 * RubberRing visuals. Contact callbacks filter for bodies named "max": a landing from above turns
 * the platform RED, while a hit from below sets BLOCKED and lets the body pass through. Each
 * update counts frames while RED, asks the ring to shake at 50, and at 60 turns every fixture into
 * a sensor and sends the body down as YELLOW. The platform activates when it comes on screen and
 * deactivates through the base class checks, and dispose puts it back at its starting position.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.WorldManifold;

import smash.world.jungle.adventure.one.actor.RubberRing;

public final class RingPlatform extends PhysicsActor {
   public RubberRing ring;
   /**
    * Copy of the spawn position taken in init; dispose moves the body back here.
    */
   private Vector2 position;
   /**
    * One of the State constants; starts as IDLE and is changed by the contact callbacks and by
    * update.
    */
   private int state;
   /**
    * Counts updates spent in RED; it is zeroed on each landing and again when the platform drops.
    */
   private int timer;

   public RingPlatform(PhysicsWorld world, float x, float y, float width, float height) {
      super(world, x, y, width, height);
      this.state = RingPlatform.State.IDLE;
      this.timer = 0;
   }

   @Override
   public final void update() {
      if(this.active) {
         // Example: a landing sets timer to 0; 50 updates later the ring shakes, and 10 updates
         // after that the platform falls.
         if(this.state == RingPlatform.State.RED) {
            ++this.timer;
            if(this.timer == 50) {
               this.ring.requestShake();
            } else if(this.timer == 60) {
               this.timer = 0;
               // Sensor fixtures still report contacts but no longer push other bodies, so
               // anything standing on the platform stops being held up as it falls.
               for(Fixture fixture : this.body.getFixtureList()) {
                  fixture.setSensor(true);
               }

               // A kinematic body ignores gravity, so this fixed velocity alone moves it down.
               this.body.setLinearVelocity(0.0F, -8.0F);
               this.state = RingPlatform.State.YELLOW;
               this.ring.becomeYellow();
            }
         }

         // Deactivation only informs the ring; the body keeps its state and velocity.
         if(this.shouldDeactivate()) {
            this.active = false;
            this.ring.requestActive(false);
         }
      } else if(this.isOnScreen()) {
         this.active = true;
         this.ring.requestActive(true);
      }

   }

   @Override
   protected final void init(float x, float y, float width, float height) {
      BodyUserData userData = new BodyUserData();
      userData.name = BodyUserData.UserDataType.FRAME;
      userData.name = "frame";
      userData.owner = this;
      this.userData = userData;
      BodyDef bodyDef = new BodyDef();
      bodyDef.type = BodyDef.BodyType.KinematicBody;
      bodyDef.position.set(x, y);
      PolygonShape shape = new PolygonShape();
      shape.setAsBox(width * 0.5F, 0.5F * height);
      FixtureDef fixtureDef = new FixtureDef();
      fixtureDef.shape = shape;
      fixtureDef.density = 1.0F;
      fixtureDef.friction = 0.3F;
      this.body = this.world.world.createBody(bodyDef);
      this.body.createFixture(fixtureDef);
      this.body.setUserData(this.userData);
      this.body.setFixedRotation(true);
      shape.dispose();
      // The vector is copied because Body.getPosition returns a vector that libGDX reuses and
      // changes as the body moves.
      this.position = new Vector2(this.body.getPosition());
   }

   @Override
   public final void beginContact(Contact contact) {
      super.beginContact(contact);
      // Only contacts whose fixtureA body carries user data named "max" change the state; once
      // YELLOW, landings are ignored.
      BodyUserData other = (BodyUserData)this.fixtureA.getBody().getUserData();
      if(other != null && this.state != RingPlatform.State.YELLOW && "max".equals(other.name)) {
         WorldManifold manifold = contact.getWorldManifold();
         Vector2 normal = manifold.getNormal();
         // The normal is negated when isBodyA is false, so its sign means the same thing whichever
         // fixture of the contact this platform is.
         if(!this.isBodyA) {
            normal.scl(-1.0F);
         }

         Vector2[] points = manifold.getPoints();
         // Only the manifold's valid contact points are read, so one-point and two-point contacts
         // are both handled.
         Vector2 leftPoint = manifold.getPoints()[0];
         Vector2 rightPoint = manifold.getPoints()[0];

         Vector2 midPoint;
         for(int index = 1; index < manifold.getNumberOfContactPoints(); ++index) {
            if(points[index].x > rightPoint.x) {
               rightPoint = points[index];
            }

            if(points[index].x < leftPoint.x) {
               leftPoint = points[index];
            }
         }

         // Landing from above (by normal or by contact midpoint at the top edge) triggers the ring.
         midPoint = (new Vector2(leftPoint)).add(rightPoint).scl(0.5F);
         // Example: a platform centred at y = 5 with size.y = 1 has its top at 5.5, so a contact
         // midpoint at 5.5 counts as a landing even if the normal is not exactly (0, 1).
         if(normal.y == 1.0F || midPoint.y >= this.body.getPosition().y + this.size.y * 0.5F) {
            contact.setEnabled(true);
            this.state = RingPlatform.State.RED;
            this.ring.becomeRed();
            this.timer = 0;
            return;
         }

         // A body that is moving up and did not land on top is coming from below, so the contact
         // is switched off and it passes through.
         if(this.fixtureA.getBody().getLinearVelocity().y > 0.0F) {
            this.state = RingPlatform.State.BLOCKED;
            contact.setEnabled(false);
            return;
         }
      }

   }

   @Override
   public final void preSolve(Contact contact, com.badlogic.gdx.physics.box2d.Manifold info) {
      super.preSolve(contact, info);
      // Box2D enables every contact again at each step, so the choice made in beginContact has to
      // be applied again here on every step.
      BodyUserData other = (BodyUserData)this.fixtureA.getBody().getUserData();
      if(other != null && "max".equals(other.name)) {
         if(this.state == RingPlatform.State.RED) {
            contact.setEnabled(true);
            return;
         }

         if(this.state == RingPlatform.State.BLOCKED || this.state == RingPlatform.State.YELLOW) {
            contact.setEnabled(false);
            return;
         }
      }

   }

   @Override
   public final void postSolve(Contact contact, com.badlogic.gdx.physics.box2d.ContactImpulse info) {
      super.postSolve(contact, info);
      BodyUserData other = (BodyUserData)this.fixtureA.getBody().getUserData();
      // Applies the same RED and BLOCKED or YELLOW rule as preSolve, after the step is solved.
      if(other != null && "max".equals(other.name)) {
         if(this.state == RingPlatform.State.RED) {
            contact.setEnabled(true);
            return;
         }

         if(this.state == RingPlatform.State.BLOCKED || this.state == RingPlatform.State.YELLOW) {
            contact.setEnabled(false);
            return;
         }
      }

   }

   @Override
   public final void reset() {
      super.reset();
   }

   @Override
   public final void endContact(Contact contact) {
      super.endContact(contact);
      BodyUserData other = (BodyUserData)this.fixtureA.getBody().getUserData();
      if(other != null && this.state != RingPlatform.State.YELLOW && "max".equals(other.name)) {
         // If the body leaves while RED, the ring turns yellow, but the state becomes IDLE, so the
         // timer stops and the platform does not fall.
         if(this.state == RingPlatform.State.RED) {
            this.ring.becomeYellow();
         }

         contact.getWorldManifold();
         // Whenever the body leaves, a BLOCKED or RED platform goes back to IDLE, so it can be
         // landed on again.
         this.state = RingPlatform.State.IDLE;
         contact.setEnabled(false);
      }

   }

   @Override
   public final void dispose() {
      super.dispose();
      // Together with the transform below, this returns the platform to its spawn state before
      // physics is turned off.
      this.state = RingPlatform.State.IDLE;
      this.body.setTransform(this.position, 0.0F);
      this.disablePhysics();
   }

   // Platform states, kept as int constants.
   private static final class State {
      public static final int RED = 1;
      public static final int BLOCKED = 2;
      public static final int IDLE = 3;
      public static final int YELLOW = 4;
      private static final int[] VALUES = new int[]{RED, BLOCKED, IDLE, YELLOW};

      protected State() {
      }
   }
}
