/*
 * Puts a kinematic sensor box over a stretch of water and keeps its WaterActor shown only while
 * the sensor is active. Activation begins when the box comes on screen and ends through the base
 * class shouldDeactivate check. When a falling body enters the box, the actor is told to play a
 * drop at that body's x position. onSwitch and dispose are replaced with empty bodies that do not
 * call super.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.actor.WaterActor;

public final class WaterSensor extends PhysicsActor {
   public WaterActor waterActor;

   public WaterSensor(PhysicsWorld world, float x, float y, float width, float height) {
      super(world, x, y, width, height);
   }

   @Override
   public final void update() {
      // Like the other bodies, it is woken by coming on screen and put to sleep by the
      // shouldDeactivate check, with the actor told each time.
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
   public final void init(float x, float y, float width, float height) {
      BodyUserData userData = new BodyUserData();
      userData.name = BodyUserData.UserDataType.SENSOR;
      userData.name = "sensor";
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
      // As a sensor the box reports overlaps but never pushes bodies, so things fall into the
      // water rather than landing on it.
      fixtureDef.isSensor = true;
      this.body = this.world.world.createBody(bodyDef);
      this.body.createFixture(fixtureDef);
      this.body.setUserData(this.userData);
      this.body.setFixedRotation(true);
      shape.dispose();
   }

   @Override
   public final void beginContact(Contact contact) {
      super.beginContact(contact);
      BodyUserData other = (BodyUserData)this.fixtureA.getBody().getUserData();
      // Only bodies moving downward make a drop. A body named snake is skipped only when its
      // fixture is a sensor; snake fixtures that are not sensors still make a drop.
      if(other != null && this.fixtureA.getBody().getLinearVelocity().y < 0.0F && (!"snake".equals(other.name) || !this.fixtureA.isSensor())) {
         // The drop position is the entering body's x, read when the contact begins.
         this.waterActor.playDrop(this.fixtureA.getBody().getPosition().x);
      }

   }

   @Override
   public final void onSwitch() {}

   @Override
   public final void dispose() {}
}
