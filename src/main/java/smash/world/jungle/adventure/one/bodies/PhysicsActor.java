/*
 * Base for a game object that owns one Box2D body and acts as its own contact listener and
 * updatable. Subclasses build the body in init(), which the constructors call before the
 * subclass's own field initializers run, so a subclass field given an initializer is overwritten
 * after init returns. The default contact callbacks store the touched fixtures in a fixed order.
 * onSwitch and dispose form a freeze and restore pair around a saved body type and velocity, and
 * markForRestore with reset gives deferred body destruction. The position helpers measure the body
 * against the world's ground body, which PhysicsWorld keeps at the left edge of the view.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.WorldManifold;

public abstract class PhysicsActor implements ContactListener, Updatable {
   protected PhysicsWorld world;
   protected Body body;
   protected BodyUserData userData;
   /**
    * Set by every contact callback to the other body's fixture; fixtureB is this actor's own,
    * provided this body is in the contact.
    */
   protected Fixture fixtureA;
   protected Fixture fixtureB;
   protected boolean isBodyA;
   protected boolean active;
   /**
    * Saved by onSwitch and restored by dispose; savedVelocity is only refreshed when the saved
    * type is dynamic.
    */
   protected BodyDef.BodyType savedBodyType;
   protected Vector2 savedVelocity;
   protected boolean needsRestore;
   protected String side;
   /**
    * Full width and height; the edge getters use half of each.
    */
   protected Vector2 size;

   public PhysicsActor(PhysicsWorld world, float x, float y, float width, float height) {
      this.world = world;
      this.needsRestore = false;
      this.size = new Vector2(width, height);
      this.savedVelocity = new Vector2(0.0F, 0.0F);
      this.active = false;
      // Runs the subclass init while subclass fields still hold their defaults.
      this.init(x, y, width, height);
   }

   public PhysicsActor(PhysicsWorld world, float x, float y, float width, float height, String side) {
      this.world = world;
      this.needsRestore = false;
      this.size = new Vector2(width, height);
      this.savedVelocity = new Vector2(0.0F, 0.0F);
      // side is assigned before init so a subclass such as Seesaw can choose its shape from it.
      this.side = side;
      this.init(x, y, width, height);
   }

   // Midpoint between the leftmost and rightmost contact points
   protected static Vector2 centerOfShape(WorldManifold shape) {
      Vector2[] vertices = shape.getPoints();
      Vector2 maxX = vertices[0];
      Vector2 minX = vertices[0];

      // Only the first getNumberOfContactPoints entries count; points (1,0) and (3,2) give (2,1),
      // and a single point gives itself.
      for(int c = 1; c < shape.getNumberOfContactPoints(); ++c) {
         if(vertices[c].x > maxX.x) {
            maxX = vertices[c];
         }

         if(vertices[c].x < minX.x) {
            minX = vertices[c];
         }
      }

      return (new Vector2(minX)).add(maxX).scl(0.5F);
   }

   @Override
   public void update() {
   }

   protected abstract void init(float x, float y, float width, float height);

   @Override
   public void beginContact(Contact contact) {
      this.isBodyA = this.isBodyA(contact);
      this.fixtureA = contact.getFixtureA();
      this.fixtureB = contact.getFixtureB();
      // Swapping when this body is A leaves fixtureA as the other body's fixture in both cases.
      if(this.isBodyA) {
         this.fixtureA = contact.getFixtureB();
         this.fixtureB = contact.getFixtureA();
      }

   }

   @Override
   public void preSolve(Contact contact, Manifold oldManifold) {
      this.isBodyA = this.isBodyA(contact);
      this.fixtureA = contact.getFixtureA();
      this.fixtureB = contact.getFixtureB();
      if(this.isBodyA) {
         this.fixtureA = contact.getFixtureB();
         this.fixtureB = contact.getFixtureA();
      }

   }

   @Override
   public void postSolve(Contact contact, ContactImpulse target) {
      this.isBodyA = this.isBodyA(contact);
      this.fixtureA = contact.getFixtureA();
      this.fixtureB = contact.getFixtureB();
      if(this.isBodyA) {
         this.fixtureA = contact.getFixtureB();
         this.fixtureB = contact.getFixtureA();
      }

   }

   @Override
   public void reset() {
      if(this.needsRestore) {
         // Destroys the body flagged by markForRestore and clears the flag, so a second reset does
         // nothing.
         this.world.destroyBody(this.body);
         this.needsRestore = false;
      }

   }

   @Override
   public void endContact(Contact contact) {
      this.isBodyA = this.isBodyA(contact);
      this.fixtureA = contact.getFixtureA();
      this.fixtureB = contact.getFixtureB();
      if(this.isBodyA) {
         this.fixtureA = contact.getFixtureB();
         this.fixtureB = contact.getFixtureA();
      }

   }

   protected final boolean isBodyA(Contact contact) {
      // False both when this body is fixture B and when it is not in the contact at all.
      return contact.getFixtureA().getBody() == this.body;
   }

   @Override
   public void dispose() {
      // Undoes onSwitch for a body saved as kinematic or dynamic; the velocity applied is the one
      // stored at the last dynamic save, zero until then.
      if(this.savedBodyType != BodyDef.BodyType.StaticBody && this.savedBodyType != null && this.body != null) {
         this.body.setType(this.savedBodyType);
         this.body.resetMassData();
         this.body.setLinearVelocity(this.savedVelocity);
      }

   }

   @Override
   public void onSwitch() {
      // Reads body directly, so the body must already exist when this is called.
      this.savedBodyType = this.body.getType();
      if(this.savedBodyType == BodyDef.BodyType.DynamicBody) {
         this.savedVelocity.set(this.body.getLinearVelocity());
      }

      // Freezes the body by making it static; its former type stays in savedBodyType for dispose.
      if(this.savedBodyType != BodyDef.BodyType.StaticBody && this.body != null) {
         this.body.setType(BodyDef.BodyType.StaticBody);
         this.body.resetMassData();
      }

   }

   public Body getBody() {
      return this.body;
   }

   public final void markForRestore() {
      this.needsRestore = true;
   }

   public float getVelocityX() {
      return this.body.getLinearVelocity().x;
   }

   public float getVelocityY() {
      return this.body.getLinearVelocity().y;
   }

   protected final boolean isOnScreen() {
      // Visible when above y = -1 and within [ground.x - size.x, ground.x + 30 + size.x]; with
      // ground at 27.5 and width 1 that is x 26.5 to 58.5. shouldDeactivate uses wider bounds, so
      // an actor near an edge does not switch on and off each frame.
      return this.body != null && this.body.getPosition().y > -1.0F && this.body.getPosition().x <= this.world.ground.getPosition().x + 25.0F + 5.0F + this.size.x && this.body.getPosition().x >= this.world.ground.getPosition().x - this.size.x;
   }

   protected final boolean isBehindView() {
      return this.body != null && this.body.getPosition().x < this.world.ground.getPosition().x - 12.5F;
   }

   // True once the body has left the view horizontally or fallen below it
   protected boolean shouldDeactivate() {
      // The null guard covers both the horizontal checks and the fall check.
      return this.body != null && (this.body.getPosition().x > this.world.ground.getPosition().x + 25.0F + 10.0F + this.size.x || this.body.getPosition().x < this.world.ground.getPosition().x - 12.5F || this.body.getPosition().y < -5.0F);
   }

   public final float getX() {
      return this.body.getPosition().x;
   }

   public final float getY() {
      return this.body.getPosition().y;
   }

   public final float getLeft() {
      return this.body.getPosition().x - this.size.x * 0.5F;
   }

   public final float getRight() {
      return this.body.getPosition().x + this.size.x * 0.5F;
   }

   public final float getTop() {
      return this.body.getPosition().y + this.size.y * 0.5F;
   }

   public final float getBottom() {
      return this.body.getPosition().y - this.size.y * 0.5F;
   }

   public final float getWidth() {
      return this.size.x;
   }

   public final float getHeight() {
      return this.size.y;
   }

   public void enablePhysics() {
      // Makes every fixture a sensor and the body dynamic, so it moves under gravity but passes
      // through other bodies; disablePhysics only clears the sensor flags and leaves the type.
      for (Fixture fixture : body.getFixtureList()) {
         fixture.setSensor(true);
      }

      if(this.body.getType() != BodyDef.BodyType.DynamicBody) {
         this.body.setType(BodyDef.BodyType.DynamicBody);
         this.body.resetMassData();
      }

   }

   public final void disablePhysics() {
      for (Fixture fixture : body.getFixtureList()) {
         fixture.setSensor(false);
      }

   }
}
