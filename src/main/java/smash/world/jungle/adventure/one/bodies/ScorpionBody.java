package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.actor.RubberScorpion;
import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.config.PlayerController;

/**
 * A circular dynamic head with four kinematic sensor legs that replay the head's recent path,
 * turning at walls and hopping at floors.
 */
public final class ScorpionBody extends PhysicsActor {
   public RubberScorpion scorpion;
   private Array<Body> legBodies;
   private Array<Vector2> footHistory;
   private Array<Integer> legIndices;
   private boolean wallOnLeft = false;
   private boolean wallOnRight = false;
   public boolean leapLeft = false;
   public boolean leapRight = false;
   private float turnTimer;
   private boolean kicked = false;
   private boolean collapsed = false;
   private int historyIndex = 0;


   public ScorpionBody(PhysicsWorld world, float x, float y, float width, float height) {
      super(world, x, y, width, height);
   }

   // Index -1 returns the head body's position.
   public final Vector2 getLegPosition(int index) {
      return index == -1?this.body.b():this.legBodies.a(index).b();
   }

   @Override
   public final void update() {
      if(this.active) {
         if(!this.collapsed) {
            // Wall flags set in beginContact are handled here because body velocities are not
            // changed during the contact callback; the head then walks at 2 units per second the
            // other way.
            if(this.wallOnLeft) {
               this.wallOnLeft = false;
               this.body.a(2.0F, this.body.e().e + 0.0F);
               this.scorpion.turnRight();
            } else if(this.wallOnRight) {
               this.wallOnRight = false;
               this.body.a(-2.0F, this.body.e().e + 0.0F);
               this.scorpion.turnLeft();
            } else if(this.leapLeft) {
               // one fixed physics step
               this.turnTimer -= 0.016666668F;
               // Once the random 0.1 to 0.3 second delay runs out, the hop is higher when the
               // player is more than 2 units above the head.
               if(this.turnTimer <= 0.0F) {
                  if(PlayerController.getInstance().body.i() > this.body.b().e + 2.0F) {
                     this.body.a(-2.0F, 8.0F);
                  } else {
                     this.body.a(-2.0F, 5.0F);
                  }

                  this.leapLeft = false;
               } else {
                  // The head is held still while the delay counts down.
                  this.body.a(0.0F, 0.0F);
               }
            } else if(this.leapRight) {
               // one fixed physics step
               this.turnTimer -= 0.016666668F;
               if(this.turnTimer <= 0.0F) {
                  if(PlayerController.getInstance().body.i() > this.body.b().e + 2.0F) {
                     this.body.a(2.0F, 10.0F);
                  } else {
                     this.body.a(2.0F, 5.0F);
                  }

                  this.leapRight = false;
               } else {
                  this.body.a(0.0F, 0.0F);
               }
            } else {
               // Each update re-sets the velocity to its own x and y; any later change must keep
               // the horizontal speed.
               this.body.a(this.body.e().d, this.body.e().e + 0.0F);
            }

            // A kick stops the head, calls onDefeated, makes the legs dynamic, wakes them and
            // zeroes their velocity so they fall on their own, then freezes all further updates.
            if(this.kicked) {
               this.body.a(0.0F, 0.0F);
               this.onDefeated();
               for(Body leg : this.legBodies) {
                  leg.a(BodyDef.BodyType.DynamicBody);
                  leg.h();
                  leg.a(0.0F, 0.0F);
               }

               this.collapsed = true;
            }

            // Ring buffer of the last 65 head positions; each leg trails 13 steps behind the previous one.
            if(this.footHistory.b < 65) {
               this.footHistory.a(new Vector2(this.body.b()));
            } else {
               this.footHistory.a(this.historyIndex).a(this.body.b());
            }

            ++this.historyIndex;
            if(this.historyIndex == 65) {
               this.historyIndex = 0;
            }

            for(int leg = 0; leg < 4; ++leg) {
               if(this.footHistory.b > (leg + 1) * 13) {
                  this.legBodies.a(leg).a(this.footHistory.a(this.legIndices.a(leg).intValue()), 0.0F);
                  // Each leg's read index wraps at 65, the same as historyIndex, so the two
                  // indices advance in step.
                  if(this.legIndices.a(leg).intValue() + 1 >= 65) {
                     this.legIndices.a(leg, Integer.valueOf(0));
                  } else {
                     this.legIndices.a(leg, Integer.valueOf(this.legIndices.a(leg).intValue() + 1));
                  }
               }
            }

            if(this.shouldDeactivate()) {
               this.active = false;
               // Going off screen makes the head static again and stacks every leg on it with zero
               // velocity.
               this.body.a(BodyDef.BodyType.StaticBody);
               this.body.h();
               for(Body leg : this.legBodies) {
                  leg.a(0.0F, 0.0F);
                  leg.a(this.body.b(), 0.0F);
               }

               this.scorpion.requestActive(false);
            }
         }
      } else if(this.isOnScreen()) {
         this.active = true;
         this.body.a(BodyDef.BodyType.DynamicBody);
         this.body.h();
         // On activation the head starts moving left and down at 2 units per second in each
         // direction.
         this.body.a(-2.0F, -2.0F);
         this.scorpion.turnLeft();
         this.scorpion.requestActive(true);
      }

   }

   @Override
   public final void createBody(float x, float y, float radius, float height) {
      BodyUserData userData = new BodyUserData();
      userData.type = BodyUserData.UserDataType.SCORPION;
      userData.tag = "scorpion";
      userData.owner = this;
      this.userData = userData;
      BodyDef bodyDef = new BodyDef();
      bodyDef.a = BodyDef.BodyType.StaticBody;
      bodyDef.b.a(x, y);
      // The leg bodies below reuse this definition, changed to kinematic with sensor fixtures, so
      // they detect overlaps but never push other bodies.
      bodyDef.c = 0.0F;
      CircleShape shape = new CircleShape();
      shape.a(radius);
      FixtureDef fixtureDef = new FixtureDef();
      fixtureDef.e = false;
      fixtureDef.a = shape;
      fixtureDef.d = 1.0F;
      fixtureDef.b = 0.3F;
      fixtureDef.c = 1.0F;
      this.body = this.world.box2dWorld.a(bodyDef);
      this.body.a(fixtureDef);
      this.body.d = this.userData;
      this.body.a(true);
      this.footHistory = new Array<>();
      this.legIndices = new Array<>();
      this.legBodies = new Array<>();
      bodyDef.a = BodyDef.BodyType.KinematicBody;
      fixtureDef.e = true;

      for(int leg = 0; leg < 4; ++leg) {
         bodyDef.b.a(x, y);
         Body legBody = this.world.box2dWorld.a(bodyDef);
         legBody.a(fixtureDef);
         legBody.d = this.userData;
         this.legBodies.a(legBody);
         this.legIndices.a(Integer.valueOf(0));
      }

   }

   @Override
   public final void beginContact(Contact contact) {
      super.beginContact(contact);
      BodyUserData other = (BodyUserData)this.otherFixture.a.d;
      if(other != null) {
         // "frame", "brick" and "sand" count as ground; any other tagged body is handled only if
         // it is a weapon or a snake.
         if(!"frame".equals(other.tag) && !"brick".equals(other.tag) && !"sand".equals(other.tag)) {
            if("weapon".equals(other.tag)) {
               this.kicked = true;
            } else if("snake".equals(other.tag)) {
               contact.a(false);
            }
         } else {
            Vector2 normal = contact.a().a();
            if(!this.isBodyA) {
               normal.a(-1.0F);
            }

            // The normal is flipped so it points out of the scorpion. A floor below (y under -0.99
            // with x exactly 0) starts a hop in the direction of travel; a sideways normal marks a
            // wall on that side.
            if(normal.d == 0.0F && normal.e < -0.99F) {
               if(this.body.e().d > 0.0F) {
                  this.leapRight = true;
               } else {
                  this.leapLeft = true;
               }

               this.turnTimer = MathUtils.b(0.1F, 0.3F);
            } else if(normal.d > 0.99F && normal.e == 0.0F) {
               this.wallOnRight = true;
            } else if(normal.d < -0.99F && normal.e == 0.0F) {
               this.wallOnLeft = true;
            }
         }
      }

   }

   @Override
   public final void preSolve(Contact contact, com.badlogic.gdx.physics.box2d.d info) {
      super.preSolve(contact, info);
      BodyUserData other = (BodyUserData)this.otherFixture.a.d;
      if(other != null) {
         if("max".equals(other.tag)) {
            contact.a(false);
         } else if("snake".equals(other.tag)) {
            contact.a(false);
         }
      }

   }

   @Override
   public final void postSolve(Contact contact, com.badlogic.gdx.physics.box2d.j info) {
      super.postSolve(contact, info);
      BodyUserData other = (BodyUserData)this.otherFixture.a.d;
      if(other != null) {
         if("max".equals(other.tag)) {
            contact.a(false);
         } else if("snake".equals(other.tag)) {
            contact.a(false);
         }
      }

   }

   @Override
   public final void endContact(Contact contact) {}

   public final void kick() {
      this.kicked = true;
      // The exact meaning of b(3.0F) is not evident; the body is woken by the next call.
      this.body.b(3.0F);
      this.body.h();
      SoundManager.getInstance().playSound("audio/kick.wav", 1.0F);
   }
}
