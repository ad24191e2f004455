/*
 * Keeps a static frame body for a cannon and mirrors that cannon's activation. It wakes when the
 * cannon is always active or when the mount comes on screen. It switches off once the superclass
 * test says so, except for always-active cannons. init builds one fixed-rotation box tagged
 * "frame", a name ContactTracker accepts as ground.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.actor.Cannon;

public final class CannonMount extends PhysicsActor {
   public Cannon cannon;

   public CannonMount(PhysicsWorld world, float x, float y, float width, float height) {
      super(world, x, y, width, height);
   }

   @Override
   public final void update() {
      if(this.active) {
         // An always-active cannon never deactivates its mount, so requestActive(false) is only
         // sent for cannons that are not always active.
         if(!this.cannon.isAlwaysActive() && this.shouldDeactivate()) {
            this.active = false;
            this.cannon.requestActive(false);
         }
      } else if(this.cannon.isAlwaysActive()) {
         this.active = true;
      } else if(this.isOnScreen()) {
         this.active = true;
         this.cannon.requestActive(true);
      }

   }

   @Override
   protected final void init(float x, float y, float width, float height) {
      BodyUserData data = new BodyUserData();
      data.name = BodyUserData.UserDataType.FRAME;
      data.name = "frame";
      data.owner = this;
      this.userData = data;
      BodyDef bodyDef = new BodyDef();
      bodyDef.type = BodyDef.BodyType.StaticBody;
      bodyDef.position.set(x, y);
      PolygonShape shape = new PolygonShape();
      shape.setAsBox(0.5F * width, 0.5F * height);
      FixtureDef fixtureDef = new FixtureDef();
      fixtureDef.isSensor = false;
      fixtureDef.shape = shape;
      fixtureDef.density = 1.0F;
      fixtureDef.friction = 0.3F;
      this.body = this.world.world.createBody(bodyDef);
      this.body.createFixture(fixtureDef);
      this.body.setUserData(this.userData);
      this.body.setFixedRotation(true);
      shape.dispose();
      this.size.set(width, height);
   }
}
