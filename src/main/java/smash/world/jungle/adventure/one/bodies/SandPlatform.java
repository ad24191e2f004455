package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.actor.SandBrick;

/**
 * A kinematic, high-friction block tagged "sand". It has no contact logic of its own and only
 * shows its brick while on screen.
 */
public final class SandPlatform extends PhysicsActor {
   public SandBrick brick;
   // Left and right x of the top surface.
   Vector2 surfaceExtent;
   float surfaceY;


   public SandPlatform(PhysicsWorld world, float x, float y, float width, float height) {
      super(world, x, y, width, height);
   }

   @Override
   public final void update() {
      if(this.isOnScreen()) {
         this.brick.requestActive(true);
      } else {
         this.brick.requestActive(false);
      }

   }

   @Override
   public final void createBody(float x, float y, float width, float height) {
      BodyUserData userData = new BodyUserData();
      userData.type = BodyUserData.UserDataType.SAND;
      userData.tag = "sand";
      userData.owner = this;
      this.userData = userData;
      BodyDef bodyDef = new BodyDef();
      bodyDef.a = BodyDef.BodyType.KinematicBody;
      bodyDef.b.a(x, y);
      PolygonShape shape = new PolygonShape();
      shape.a(width * 0.5F, height * 0.5F);
      FixtureDef fixtureDef = new FixtureDef();
      fixtureDef.a = shape;
      fixtureDef.d = 1.0F;
      fixtureDef.b = 0.8F;
      fixtureDef.e = false;
      this.body = this.world.box2dWorld.a(bodyDef);
      this.body.a(fixtureDef);
      this.body.d = this.userData;
      this.body.a(true);
      shape.c();
      this.size.a(width, height);
      // For example, x=10 and width=4 give an extent of (8, 12).
      this.surfaceExtent = new Vector2(x - width * 0.5F, width * 0.5F + x);
      // The y value of the top face, read from the body after it is created.
      this.surfaceY = this.body.b().e + height * 0.5F;
   }

   @Override
   public final void beginContact(Contact contact) {}

   @Override
   public final void preSolve(Contact contact, com.badlogic.gdx.physics.box2d.d info) {}

   @Override
   public final void postSolve(Contact contact, com.badlogic.gdx.physics.box2d.j info) {}

   @Override
   public final void endContact(Contact contact) {}
}
