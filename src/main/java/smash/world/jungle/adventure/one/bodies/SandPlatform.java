/*
 * Builds a solid kinematic box with high friction (0.8) that acts as sand ground, and shows its
 * SandBrick only while the body is on screen. The user data name is "sand". Other bodies use this
 * name to treat the box as ground. init also records the x range and the y of the top surface. The
 * four contact callbacks are empty and do not call super, so the base class contact handling never
 * runs for this body.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.actor.SandBrick;

public final class SandPlatform extends PhysicsActor {
   public SandBrick brick;
   // Left and right x of the top surface.
   Vector2 surfaceExtent;
   /**
    * World y of the top face: the body centre plus half the height.
    */
   float surfaceY;


   public SandPlatform(PhysicsWorld world, float x, float y, float width, float height) {
      super(world, x, y, width, height);
   }

   @Override
   public final void update() {
      // Visibility is passed to the brick on every update, with no active flag kept for the body.
      if(this.isOnScreen()) {
         this.brick.requestActive(true);
      } else {
         this.brick.requestActive(false);
      }

   }

   @Override
   public final void init(float x, float y, float width, float height) {
      BodyUserData userData = new BodyUserData();
      userData.name = BodyUserData.UserDataType.SAND;
      userData.name = "sand";
      userData.owner = this;
      this.userData = userData;
      BodyDef bodyDef = new BodyDef();
      bodyDef.type = BodyDef.BodyType.KinematicBody;
      bodyDef.position.set(x, y);
      PolygonShape shape = new PolygonShape();
      shape.setAsBox(width * 0.5F, height * 0.5F);
      FixtureDef fixtureDef = new FixtureDef();
      fixtureDef.shape = shape;
      fixtureDef.density = 1.0F;
      fixtureDef.friction = 0.8F;
      fixtureDef.isSensor = false;
      this.body = this.world.world.createBody(bodyDef);
      this.body.createFixture(fixtureDef);
      this.body.setUserData(this.userData);
      this.body.setFixedRotation(true);
      shape.dispose();
      // Stores the full width and height, not the half extents given to setAsBox.
      this.size.set(width, height);
      this.surfaceExtent = new Vector2(x - width * 0.5F, width * 0.5F + x);
      this.surfaceY = this.body.getPosition().y + height * 0.5F;
   }

   @Override
   public final void beginContact(Contact contact) {}

   @Override
   public final void preSolve(Contact contact, com.badlogic.gdx.physics.box2d.Manifold info) {}

   @Override
   public final void postSolve(Contact contact, com.badlogic.gdx.physics.box2d.ContactImpulse info) {}

   @Override
   public final void endContact(Contact contact) {}
}
