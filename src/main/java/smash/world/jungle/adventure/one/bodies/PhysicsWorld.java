/*
 * Owns the Box2D world, the camera and the list of updatable actors, and keeps a sensor ground
 * body whose x marks the left edge of the 25 by 15 view. Scrolling moves the ground and the camera
 * together, and PhysicsActor measures visibility against the ground's position. step() advances
 * physics by a fixed 1/60 s, and contact events go to the ContactHandler singleton.
 */
package smash.world.jungle.adventure.one.bodies;

import java.util.Iterator;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.actor.WorldUtils;
import smash.world.jungle.adventure.one.config.ContactHandler;

public final class PhysicsWorld {
   private Box2DDebugRenderer debugRenderer;
   World world;
   public OrthographicCamera camera;
   /**
    * Fixed step, independent of frame time; EnemyWeapon also uses it to advance its own path.
    */
   public final float timeStep = 0.016666668F;
   public final int velocityIterations = 10;
   public final int positionIterations = 10;
   public Body ground;
   public Array<Updatable> updatables;
   public Array<Node> effects;
   public Hero currentActor;
   public final Vector2 gravity = new Vector2(0.0F, -9.8F);

   public PhysicsWorld() {
      this.camera = new OrthographicCamera(25.0F, 15.0F);
      // Puts the view's lower-left corner at the origin, so the camera centre starts at (12.5,
      // 7.5), 12.5 right of the ground body.
      this.camera.position.set(this.camera.viewportWidth * 0.5F, this.camera.viewportHeight * 0.5F, 0.0F);
      this.camera.update();
      this.debugRenderer = new Box2DDebugRenderer();
      // This literal is separate from the gravity field, so changing one does not change the
      // other; the second argument lets resting bodies sleep.
      this.world = new World(new Vector2(0.0F, -9.8F), true);
      this.world.setContactListener(ContactHandler.getInstance());
      BodyDef groundBodyDef = new BodyDef();
      groundBodyDef.type = BodyDef.BodyType.StaticBody;
      groundBodyDef.position.set(0.0F, 0.0F);
      EdgeShape groundBox = new EdgeShape();
      groundBox.getType();
      FixtureDef fixtureDef = new FixtureDef();
      fixtureDef.shape = groundBox;
      fixtureDef.density = 1.0F;
      fixtureDef.friction = 0.3F;
      // As a sensor the ground holds nothing up; it serves as the scroll anchor.
      fixtureDef.isSensor = true;
      Body groundBody = this.world.createBody(groundBodyDef);
      groundBody.createFixture(fixtureDef);
      groundBox.dispose();
      this.ground = groundBody;
      this.updatables = new Array<Updatable>();
      this.effects = new Array<Node>();
      WorldUtils.setWorld(this);
   }

   public final ItemBody createActor(float x, float y, float width, float height) {
      ItemBody actor = new ItemBody(this, x, y, width, height);
      // Added to updatables so updateActors reaches it.
      this.updatables.add(actor);
      return actor;
   }

   public final void step() {
      this.world.step(this.timeStep, this.velocityIterations, this.positionIterations);
      // The physics debug overlay is only drawn on desktop builds
      if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
         // Uses the camera's combined matrix, so the overlay follows scrolling.
         this.debugRenderer.render(this.world, this.camera.combined);
      }
   }

   public final void scrollBy(float amount) {
      // Shifts ground and camera by the same amount, keeping the 12.5 offset set at construction
      // or by scrollTo.
      float posX = this.ground.getPosition().x + amount;
      this.ground.setTransform(posX, 0.0F, 0.0F);
      this.camera.position.x += amount;
      this.camera.update();
   }

   public final void destroyBody(Body body) {
      this.world.destroyBody(body);
   }

   public final void removeActor(StaticBody actor) {
      // Removal is by identity, and the body is destroyed after the actor leaves the list.
      this.updatables.removeValue(actor, true);
      this.destroyBody(actor.body);
   }

   public final void removeActorWithBody(Updatable actor, Body body) {
      this.updatables.removeValue(actor, true);
      this.world.destroyBody(body);
   }

   public final void updateActors() {
      Iterator<Updatable> iterator = this.updatables.iterator();

      while(iterator.hasNext()) {
         Updatable obj = iterator.next();
         if(obj != this.currentActor) {
            // For PhysicsActor entries this undoes onSwitch, restoring the saved body type and
            // velocity, for every actor except currentActor.
            obj.dispose();
         }
      }

   }

   public final void scrollTo(float xPos) {
      // The ground body sits half the 25-unit view width behind the camera centre
      float posX = xPos - 12.5F;
      // scrollTo(40) puts the ground at 27.5 and the camera centre at 40, so the view spans x 27.5
      // to 52.5.
      this.ground.setTransform(posX, 0.0F, 0.0F);
      this.camera.position.x = xPos;
      this.camera.update();
   }

   public final void dispose() {
      // Counts are read first and the loops walk snapshot arrays, so destroying bodies does not
      // shift the indices.
      int bodyCount = this.world.getBodyCount();
      Array<Body> bodies = new Array<Body>();
      this.world.getBodies(bodies);

      int joints;
      for(joints = 0; joints < bodyCount; ++joints) {
         this.world.destroyBody(bodies.get(joints));
      }

      joints = this.world.getJointCount();
      Array<Joint> joints1 = new Array<Joint>();
      this.world.getJoints(joints1);

      for(int i = 0; i < joints; ++i) {
         this.world.destroyJoint(joints1.get(i));
      }

      // The renderer and world are released last; the world cannot step after this.
      this.debugRenderer.dispose();
      this.world.dispose();
   }
}
