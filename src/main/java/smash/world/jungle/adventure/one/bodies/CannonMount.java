package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.actor.Cannon;

/**
 * Static frame that follows the activation of the cannon it carries; the cannon field must be set
 * before the first update.
 */
public final class CannonMount extends PhysicsActor {
   public Cannon cannon;

   public CannonMount(PhysicsWorld world, float x, float y, float width, float height) {
      super(world, x, y, width, height);
   }

   @Override
   public final void update() {
      // An always-active cannon is never deactivated by the mount; otherwise the mount switches
      // off once it should deactivate and switches on again when it is back on screen.
      if(this.active) {
         if(!this.cannon.isAlwaysActive() && this.shouldDeactivate()) {
            this.active = false;
            this.cannon.requestActive(false);
         }
      } else if(this.cannon.isAlwaysActive()) {
         // Only the mount's flag is raised here; the cannon is not asked to activate because it is
         // always active anyway.
         this.active = true;
      } else if(this.isOnScreen()) {
         this.active = true;
         this.cannon.requestActive(true);
      }

   }

   @Override
   protected final void createBody(float x, float y, float width, float height) {
      BodyUserData data = new BodyUserData();
      data.type = BodyUserData.UserDataType.FRAME;
      data.name = "frame";
      data.owner = this;
      this.userData = data;
      BodyDef bodyDef = new BodyDef();
      bodyDef.a = BodyDef.BodyType.StaticBody;
      bodyDef.b.a(x, y);
      PolygonShape shape = new PolygonShape();
      shape.a(0.5F * width, 0.5F * height);
      FixtureDef fixtureDef = new FixtureDef();
      fixtureDef.e = false;
      fixtureDef.a = shape;
      fixtureDef.d = 1.0F;
      fixtureDef.b = 0.3F;
      this.body = this.world.world.a(bodyDef);
      this.body.a(fixtureDef);
      this.body.d = this.userData;
      this.body.a(true);
      shape.c();
      this.size.a(width, height);
   }
}
