/*
 * Shuttles a kinematic sensor box horizontally between two x limits at speed 4, pausing for a
 * random 20 to 40 updates at each end. update() clamps any overshoot onto the limit, stops the
 * body and starts a pause. While the body is stopped, it counts updates and then restarts in the
 * direction away from the limit it sits on. onSwitch and dispose save the velocity and restore it
 * across a switch.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public final class SlidingPlatform extends PhysicsActor {
   private float minX;
   private float maxX;
   private float pauseTimer;
   private float pauseDuration = 0.0F;

   public SlidingPlatform(PhysicsWorld world, float x, float y, float width, float height) {
      super(world, x, y, width, height);
   }

   @Override
   public final void update() {
      // Overshooting snaps the body exactly onto the limit, which the equality checks below rely
      // on to choose the restart direction.
      if(this.body.getPosition().x < this.minX) {
         this.body.setTransform(this.minX, this.body.getPosition().y, this.body.getAngle());
         this.body.setLinearVelocity(0.0F, 0.0F);
         this.pauseDuration = MathUtils.random(20.0F, 40.0F);
         this.pauseTimer = 0.0F;
      } else if(this.body.getPosition().x > this.maxX) {
         this.body.setTransform(this.maxX, this.body.getPosition().y, this.body.getAngle());
         this.body.setLinearVelocity(0.0F, 0.0F);
         this.pauseDuration = MathUtils.random(20.0F, 40.0F);
         this.pauseTimer = 0.0F;
      } else if(this.body.getLinearVelocity().x == 0.0F) {
         // pauseTimer counts update calls, not seconds. A body stopped away from both limits lets
         // the timer expire, but neither restart branch matches, so it stays where it is.
         ++this.pauseTimer;
         if(this.pauseTimer > this.pauseDuration) {
            if(this.body.getPosition().x == this.minX) {
               this.body.setLinearVelocity(4.0F, 0.0F);
            } else if(this.body.getPosition().x == this.maxX) {
               this.body.setLinearVelocity(-4.0F, 0.0F);
            }
         }
      }

   }

   /**
    * Converts the edges of the travel area into limits for the body's centre: left 0, right 10 and
    * width 2 give minX 1 and maxX 9.
    */
   public final void setRange(float left, float right) {
      this.minX = left + this.size.x * 0.5F;
      this.maxX = right - this.size.x * 0.5F;
   }

   @Override
   protected final void init(float x, float y, float width, float height) {
      BodyDef bodyDef = new BodyDef();
      bodyDef.type = BodyDef.BodyType.KinematicBody;
      bodyDef.position.set(x, y);
      bodyDef.angle = 0.0F;
      PolygonShape shape = new PolygonShape();
      shape.setAsBox(0.5F * width, 0.5F * height);
      FixtureDef fixtureDef = new FixtureDef();
      fixtureDef.isSensor = true;
      fixtureDef.shape = shape;
      fixtureDef.density = 1.0F;
      fixtureDef.friction = 0.0F;
      this.body = this.world.world.createBody(bodyDef);
      this.body.createFixture(fixtureDef);
      this.body.setFixedRotation(true);
      this.body.setLinearVelocity(4.0F, 0.0F);
      // The default range is 2 units either side of the start, kept until setRange replaces it.
      this.minX = x - 2.0F;
      this.maxX = x + 2.0F;
   }

   @Override
   public final void dispose() {
      super.dispose();
      this.body.setLinearVelocity(this.savedVelocity);
   }

   @Override
   public final void onSwitch() {
      // Saved before super.onSwitch; dispose reapplies it to the body after super.dispose.
      this.savedVelocity.set(this.body.getLinearVelocity());
      super.onSwitch();
   }
}
