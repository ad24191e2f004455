/*
 * Runs a motor-driven plank hinged to a small static pivot, rocking between level and 30 degrees
 * with a random pause at each end. side, set by the constructor before init, picks which way the
 * plank extends and which way it first turns. update() wakes the seesaw once it comes on screen
 * and puts it to sleep when shouldDeactivate reports it out of view. When it does, it switches the
 * plank between dynamic and static and tells the attached BasculeBridge to match. pointAt maps the
 * plank's attachment points to world coordinates.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.actor.BasculeBridge;

public final class Seesaw extends PhysicsActor {
   private RevoluteJoint hinge;
   private Body pivotBody;
   private Body plankBody;
   /**
    * Motor speed in radians per second, plus or minus 0.5236 (30 degrees per second); its sign is
    * the turning direction and flips after each pause.
    */
   private float targetAngle;
   /**
    * Wall-clock milliseconds of the last stop, compared against flipDelay to time the pause.
    */
   private long lastFlipTime;
   private long flipDelay;
   private int state;
   /**
    * Local points along the middle of the plank's depth, before rotation by the plank angle.
    */
   private Array<Vector2> pivotPoints;
   private Vector2 scratchPoint;
   public BasculeBridge bridge;

   public Seesaw(PhysicsWorld world, float x, float y, float width, float height, String side) {
      super(world, x, y, width, height, side);
      this.state = Seesaw.SeesawState.BALANCED;
   }

   /**
    * Returns the shared scratchPoint, which the next call overwrites, so a caller that keeps the
    * point must copy it.
    */
   public final Vector2 pointAt(int pivotIndex) {
      Vector2 point = this.pivotPoints.get(pivotIndex);
      this.scratchPoint.set(point);
      // Local (0.5, -0.1) at angle 0 with the plank at (10, 3) gives (10.5, 2.9).
      this.scratchPoint.rotateRad(this.body.getAngle());
      scratchPoint.x += this.body.getPosition().x;
      scratchPoint.y += this.body.getPosition().y;
      return this.scratchPoint;
   }

   public final float getAngle() {
      return this.body.getAngle();
   }

   @Override
   public final void update() {
      if(this.active) {
         // BALANCED means the motor is turning; FLIPPING means it is stopped and waiting.
         if(this.state == Seesaw.SeesawState.BALANCED) {
            float angle = this.plankBody.getAngle() * 57.295776F;
            // Stops at the 30-degree limit in the turning direction, or back within half a degree
            // of level. Right starts at 0 turning positive, stops at 30, then returns until at
            // most 0.5; Left mirrors this between 0 and -30.
            if(("Right".equals(this.side) && angle <= 0.5F && this.targetAngle < 0.0F) || (angle >= 30.0F && this.targetAngle > 0.0F) || ("Left".equals(this.side) && angle >= -0.5F && this.targetAngle > 0.0F) || (angle <= -30.0F && this.targetAngle < 0.0F)) {
               this.hinge.setMotorSpeed(0.0F);
               this.lastFlipTime = System.currentTimeMillis();
               // The pause is a random 1 to 2 seconds, chosen anew at each stop.
               this.flipDelay = MathUtils.random(1000L, 2000L);
               this.state = Seesaw.SeesawState.FLIPPING;
            }
         } else {
            long delta = this.lastFlipTime;
            long now = System.currentTimeMillis();
            if(now - delta >= this.flipDelay) {
               // Reversing the sign sends the plank back the other way at the same speed.
               this.targetAngle = -1.0F * this.targetAngle;
               this.hinge.setMotorSpeed(this.targetAngle);
               this.state = Seesaw.SeesawState.BALANCED;
            }
         }

         // Making the plank static and stopping the motor holds it in place until isOnScreen
         // reactivates it.
         if(this.shouldDeactivate()) {
            this.active = false;
            this.plankBody.setType(BodyDef.BodyType.StaticBody);
            this.plankBody.resetMassData();
            this.hinge.setMotorSpeed(0.0F);
            this.bridge.requestActive(false);
         }
      } else if(this.isOnScreen()) {
         this.active = true;
         // bridge must be set before the first on-screen update, as it is used here without a null
         // check.
         this.hinge.setMotorSpeed(this.targetAngle);
         this.plankBody.setType(BodyDef.BodyType.DynamicBody);
         this.plankBody.resetMassData();
         this.bridge.requestActive(true);
      }

   }

   @Override
   protected final void init(float x, float y, float width, float height) {
      BodyUserData framePivotData = new BodyUserData();
      framePivotData.name = BodyUserData.UserDataType.FRAME;
      framePivotData.name = "frame";
      framePivotData.owner = this;
      this.userData = framePivotData;
      // The pivot is a tiny static sensor circle that only anchors the hinge.
      BodyDef pivotBodyDef = new BodyDef();
      pivotBodyDef.type = BodyDef.BodyType.StaticBody;
      pivotBodyDef.position.set(x, y);
      pivotBodyDef.angle = 0.0F;
      CircleShape circle = new CircleShape();
      circle.setRadius(0.05F);
      FixtureDef fixtureDef = new FixtureDef();
      fixtureDef.isSensor = true;
      fixtureDef.shape = circle;
      fixtureDef.density = 1.0F;
      fixtureDef.friction = 0.3F;
      this.pivotBody = this.world.world.createBody(pivotBodyDef);
      this.pivotBody.createFixture(fixtureDef);
      BodyDef bodyDef = new BodyDef();
      bodyDef.type = BodyDef.BodyType.DynamicBody;
      bodyDef.position.set(x, y);
      bodyDef.angle = 0.0F;
      Vector2[] vertices = new Vector2[4];
      // Right: the plank spans x 0 to width beside the pivot and hangs from y 0 to -height; Left
      // mirrors it. The hinge is at the plank's top corner nearest the pivot.
      if("Right".equals(this.side)) {
         vertices[0] = new Vector2(0.0F, 0.0F);
         vertices[1] = new Vector2(0.0F, -1.0F * height);
         vertices[2] = new Vector2(width, -1.0F * height);
         vertices[3] = new Vector2(width, 0.0F);
         this.targetAngle = 0.5235988F;
      } else {
         vertices[0] = new Vector2(-width, 0.0F);
         vertices[1] = new Vector2(-width, -1.0F * height);
         vertices[2] = new Vector2(0.0F, -1.0F * height);
         vertices[3] = new Vector2(0.0F, 0.0F);
         this.targetAngle = -0.5235988F;
      }

      PolygonShape plankPolygon = new PolygonShape();
      plankPolygon.set(vertices);
      FixtureDef plankFixtureDef = new FixtureDef();
      plankFixtureDef.shape = plankPolygon;
      plankFixtureDef.density = 1.0F;
      plankFixtureDef.friction = 0.3F;
      this.plankBody = this.world.world.createBody(bodyDef);
      this.plankBody.createFixture(plankFixtureDef);
      // Only the plank carries the "frame" user data; the pivot body has none.
      this.plankBody.setUserData(this.userData);
      circle.dispose();
      plankPolygon.dispose();
      RevoluteJointDef jointDef = new RevoluteJointDef();
      jointDef.bodyA = this.pivotBody;
      jointDef.bodyB = this.plankBody;
      // Keeps the plank from colliding with its own pivot.
      jointDef.collideConnected = false;
      jointDef.localAnchorA.set(0.0F, 0.0F);
      jointDef.localAnchorB.set(0.0F, 0.0F);
      jointDef.enableMotor = true;
      // The motor starts at speed 0; update() applies targetAngle once the seesaw is activated.
      jointDef.maxMotorTorque = 360.0F;
      jointDef.motorSpeed = 0.0F;
      this.hinge = (RevoluteJoint)this.world.world.createJoint(jointDef);
      this.size.set(width, height);
      // The plank is the actor's body, so the inherited getters and visibility checks follow the
      // plank.
      this.body = this.plankBody;
      this.pivotPoints = new Array<Vector2>();
      if("Right".equals(this.side)) {
         // One point 0.5 from the pivot, then ceil((width - 1) * 2) points from 1.25 in 0.5 steps;
         // width 3 gives 0.5, 1.25, 1.75, 2.25, 2.75, all at half the plank's depth.
         this.pivotPoints.add(new Vector2(0.5F, -0.5F * height));

         for(int i = 0; (float)i < (width - 1.0F) * 2.0F; ++i) {
            this.pivotPoints.add(new Vector2(1.25F + (float)i * 0.5F, -0.5F * height));
         }
      } else {
         this.pivotPoints.add(new Vector2(-0.5F, -0.5F * height));

         for(int i = 0; (float)i < (width - 1.0F) * 2.0F; ++i) {
            this.pivotPoints.add(new Vector2(-1.25F - (float)i * 0.5F, -0.5F * height));
         }
      }

      this.scratchPoint = new Vector2(0.0F, 0.0F);
   }

   // Int constants standing in for an enum
   private static final class SeesawState {
      public static final int BALANCED = 1;
      public static final int FLIPPING = 2;
      private static final int[] states = {BALANCED, FLIPPING};
   }
}
