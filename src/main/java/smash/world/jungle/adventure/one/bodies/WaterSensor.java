package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.actor.WaterActor;

/**
 * A kinematic sensor box that shows its water actor while on screen and plays a drop where a
 * falling body enters.
 */
public final class WaterSensor extends PhysicsActor {
   public WaterActor waterActor;

   public WaterSensor(PhysicsWorld world, float x, float y, float width, float height) {
      super(world, x, y, width, height);
   }

   @Override
   public final void update() {
      if(this.active) {
         if(this.shouldDeactivate()) {
            this.waterActor.requestActive(false);
            this.active = false;
         }
      } else if(this.isOnScreen()) {
         this.active = true;
         this.waterActor.requestActive(true);
      }

   }

   @Override
   public final void createBody(float x, float y, float width, float height) {
      BodyUserData userData = new BodyUserData();
      userData.type = BodyUserData.UserDataType.SENSOR;
      userData.tag = "sensor";
      userData.owner = this;
      this.userData = userData;
      BodyDef bodyDef = new BodyDef();
      bodyDef.a = BodyDef.BodyType.KinematicBody;
      bodyDef.b.a(x, y);
      PolygonShape shape = new PolygonShape();
      shape.a(width * 0.5F, 0.5F * height);
      FixtureDef fixtureDef = new FixtureDef();
      fixtureDef.a = shape;
      fixtureDef.d = 1.0F;
      fixtureDef.b = 0.3F;
      fixtureDef.e = true;
      this.body = this.world.box2dWorld.a(bodyDef);
      this.body.a(fixtureDef);
      this.body.d = this.userData;
      this.body.a(true);
      shape.c();
   }

   @Override
   public final void beginContact(Contact contact) {
      super.beginContact(contact);
      BodyUserData other = (BodyUserData)this.otherFixture.a.d;
      // Only bodies moving downward cause a drop; a snake causes one only when c() on its fixture
      // is false. The drop is placed at the other body's x position.
      if(other != null && this.otherFixture.a.e().e < 0.0F && (!"snake".equals(other.tag) || !this.otherFixture.c())) {
         this.waterActor.playDrop(this.otherFixture.a.b().d);
      }

   }

   @Override
   public final void onSwitch() {}

   @Override
   public final void dispose() {}
}
