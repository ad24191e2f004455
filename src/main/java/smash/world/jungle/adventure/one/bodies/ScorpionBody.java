/*
 * Moves a bouncing circular scorpion head and four sensor leg bodies that retrace the head's
 * recent path, like the segments of a tail. beginContact turns hits on frame, brick or sand bodies
 * into wall flags or a delayed leap, and update acts on those flags once per step before it feeds
 * the 65-entry position history the legs read from. preSolve and postSolve switch off contacts
 * with "max" and "snake", so the head passes through them. A weapon contact or kick() sets kicked;
 * the next update makes the legs dynamic and marks the body collapsed, after which update skips
 * the whole active branch. The head is static until it comes on screen, and it turns static again
 * when it deactivates.
 */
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

public final class ScorpionBody extends PhysicsActor {
   public RubberScorpion scorpion;
   /**
    * Four kinematic sensor bodies created in init, in order from the leg nearest the head to the
    * farthest.
    */
   private Array<Body> legBodies;
   /**
    * Past head positions, read as a ring buffer of at most 65 entries with historyIndex as the
    * next slot to write.
    */
   private Array<Vector2> footHistory;
   /**
    * For each leg, the history slot it reads next; every slot starts at 0 and moves on by one each
    * update once that leg is moving.
    */
   private Array<Integer> legIndices;
   private boolean wallOnLeft = false;
   private boolean wallOnRight = false;
   public boolean leapLeft = false;
   public boolean leapRight = false;
   /**
    * Seconds left before a pending leap fires; it is set at random from 0.1 to 0.3 when the head
    * touches ground.
    */
   private float turnTimer;
   private boolean kicked = false;
   private boolean collapsed = false;
   private int historyIndex = 0;


   public ScorpionBody(PhysicsWorld world, float x, float y, float width, float height) {
      super(world, x, y, width, height);
   }

   // Index -1 returns the head body's position.
   public final Vector2 getLegPosition(int index) {
      // Valid indices are 0 to 3 for the legs, plus -1; the vector returned is the one libGDX
      // keeps for the body, so callers should copy it before keeping it.
      return index == -1?this.body.getPosition():this.legBodies.get(index).getPosition();
   }

   @Override
   public final void update() {
      if(this.active) {
         if(!this.collapsed) {
            // Flags are handled in a fixed order (left wall, right wall, leap left, leap right),
            // so only one of them is acted on in each update.
            if(this.wallOnLeft) {
               this.wallOnLeft = false;
               this.body.setLinearVelocity(2.0F, this.body.getLinearVelocity().y + 0.0F);
               this.scorpion.turnRight();
            } else if(this.wallOnRight) {
               this.wallOnRight = false;
               this.body.setLinearVelocity(-2.0F, this.body.getLinearVelocity().y + 0.0F);
               this.scorpion.turnLeft();
            } else if(this.leapLeft) {
               // one fixed physics step
               this.turnTimer -= world.timeStep;
               if(this.turnTimer <= 0.0F) {
                  // A player more than 2 units above the head gets a higher leap: vertical speed 8
                  // going left, 10 going right, and 5 otherwise.
                  if(PlayerController.getInstance().body.getY() > this.body.getPosition().y + 2.0F) {
                     this.body.setLinearVelocity(-2.0F, 8.0F);
                  } else {
                     this.body.setLinearVelocity(-2.0F, 5.0F);
                  }

                  this.leapLeft = false;
               } else {
                  this.body.setLinearVelocity(0.0F, 0.0F);
               }
            } else if(this.leapRight) {
               // one fixed physics step
               this.turnTimer -= world.timeStep;
               if(this.turnTimer <= 0.0F) {
                  if(PlayerController.getInstance().body.getY() > this.body.getPosition().y + 2.0F) {
                     this.body.setLinearVelocity(2.0F, 10.0F);
                  } else {
                     this.body.setLinearVelocity(2.0F, 5.0F);
                  }

                  this.leapRight = false;
               } else {
                  this.body.setLinearVelocity(0.0F, 0.0F);
               }
            } else {
               this.body.setLinearVelocity(this.body.getLinearVelocity().x, this.body.getLinearVelocity().y + 0.0F);
            }

            // A kick takes effect here rather than in the contact callback; the legs become
            // dynamic bodies, so from now on gravity moves them instead of the history.
            if(this.kicked) {
               this.body.setLinearVelocity(0.0F, 0.0F);
               this.enablePhysics();
               for(Body leg : this.legBodies) {
                  leg.setType(BodyDef.BodyType.DynamicBody);
                  leg.resetMassData();
                  leg.setLinearVelocity(0.0F, 0.0F);
               }

               this.collapsed = true;
            }

            // Ring buffer of the last 65 head positions; each leg trails 13 steps behind the previous one.
            if(this.footHistory.size < 65) {
               this.footHistory.add(new Vector2(this.body.getPosition()));
            } else {
               this.footHistory.get(this.historyIndex).set(this.body.getPosition());
            }

            ++this.historyIndex;
            if(this.historyIndex == 65) {
               this.historyIndex = 0;
            }

            // Legs whose trail is not yet full stay where they are; only the legs that have
            // started move their read slot.
            for(int leg = 0; leg < 4; ++leg) {
               if(this.footHistory.size > (leg + 1) * 13) {
                  this.legBodies.get(leg).setTransform(this.footHistory.get(this.legIndices.get(leg).intValue()), 0.0F);
                  // The read slot wraps at 65, in step with historyIndex, so the gap between head
                  // and leg stays the same.
                  if(this.legIndices.get(leg).intValue() + 1 >= 65) {
                     this.legIndices.set(leg, Integer.valueOf(0));
                  } else {
                     this.legIndices.set(leg, Integer.valueOf(this.legIndices.get(leg).intValue() + 1));
                  }
               }
            }

            if(this.shouldDeactivate()) {
               this.active = false;
               // Making the head static freezes it; the legs are stacked at its position and
               // stopped, so nothing is left drifting off screen.
               this.body.setType(BodyDef.BodyType.StaticBody);
               this.body.resetMassData();
               for(Body leg : this.legBodies) {
                  leg.setLinearVelocity(0.0F, 0.0F);
                  leg.setTransform(this.body.getPosition(), 0.0F);
               }

               this.scorpion.requestActive(false);
            }
         }
      } else if(this.isOnScreen()) {
         this.active = true;
         // The head starts moving at (-2, -2) and faces left; resetMassData is called because the
         // body was created static.
         this.body.setType(BodyDef.BodyType.DynamicBody);
         this.body.resetMassData();
         this.body.setLinearVelocity(-2.0F, -2.0F);
         this.scorpion.turnLeft();
         this.scorpion.requestActive(true);
      }

   }

   @Override
   public final void init(float x, float y, float radius, float height) {
      BodyUserData userData = new BodyUserData();
      userData.name = BodyUserData.UserDataType.SCORPION;
      userData.name = "scorpion";
      userData.owner = this;
      this.userData = userData;
      BodyDef bodyDef = new BodyDef();
      bodyDef.type = BodyDef.BodyType.StaticBody;
      bodyDef.position.set(x, y);
      bodyDef.angle = 0.0F;
      CircleShape shape = new CircleShape();
      shape.setRadius(radius);
      FixtureDef fixtureDef = new FixtureDef();
      fixtureDef.isSensor = false;
      fixtureDef.shape = shape;
      fixtureDef.density = 1.0F;
      fixtureDef.friction = 0.3F;
      fixtureDef.restitution = 1.0F;
      this.body = this.world.world.createBody(bodyDef);
      this.body.createFixture(fixtureDef);
      this.body.setUserData(this.userData);
      this.body.setFixedRotation(true);
      this.footHistory = new Array<>();
      this.legIndices = new Array<>();
      this.legBodies = new Array<>();
      // The same body and fixture definitions are reused for the legs, now as kinematic sensors
      // with the same circle shape, so each leg shares the head's radius and starting position.
      bodyDef.type = BodyDef.BodyType.KinematicBody;
      fixtureDef.isSensor = true;

      for(int leg = 0; leg < 4; ++leg) {
         bodyDef.position.set(x, y);
         Body legBody = this.world.world.createBody(bodyDef);
         legBody.createFixture(fixtureDef);
         // Legs carry the head's user data, so a contact with a leg looks the same to other bodies
         // as a contact with the head.
         legBody.setUserData(this.userData);
         this.legBodies.add(legBody);
         this.legIndices.add(Integer.valueOf(0));
      }

   }

   @Override
   public final void beginContact(Contact contact) {
      super.beginContact(contact);
      BodyUserData other = (BodyUserData)this.fixtureA.getBody().getUserData();
      if(other != null) {
         // Bodies named frame, brick or sand count as terrain and set movement flags; of the other
         // names, only weapon and snake have any effect here.
         if(!"frame".equals(other.name) && !"brick".equals(other.name) && !"sand".equals(other.name)) {
            if("weapon".equals(other.name)) {
               this.kicked = true;
            } else if("snake".equals(other.name)) {
               contact.setEnabled(false);
            }
         } else {
            // The normal is negated when isBodyA is false, so it reads the same way whichever
            // fixture of the contact the head is.
            Vector2 normal = contact.getWorldManifold().getNormal();
            if(!this.isBodyA) {
               normal.scl(-1.0F);
            }

            // A normal pointing straight down means the head is resting on ground: it leaps in the
            // direction it was already moving, with 0 x speed counting as left.
            if(normal.x == 0.0F && normal.y < -0.99F) {
               if(this.body.getLinearVelocity().x > 0.0F) {
                  this.leapRight = true;
               } else {
                  this.leapLeft = true;
               }

               this.turnTimer = MathUtils.random(0.1F, 0.3F);
            } else if(normal.x > 0.99F && normal.y == 0.0F) {
               this.wallOnRight = true;
            } else if(normal.x < -0.99F && normal.y == 0.0F) {
               this.wallOnLeft = true;
            }
         }
      }

   }

   @Override
   public final void preSolve(Contact contact, com.badlogic.gdx.physics.box2d.Manifold info) {
      super.preSolve(contact, info);
      BodyUserData other = (BodyUserData)this.fixtureA.getBody().getUserData();
      if(other != null) {
         // Box2D enables contacts again on every step, so contacts with the player and with snakes
         // must be turned off here each step for the head to pass through them.
         if("max".equals(other.name)) {
            contact.setEnabled(false);
         } else if("snake".equals(other.name)) {
            contact.setEnabled(false);
         }
      }

   }

   @Override
   public final void postSolve(Contact contact, com.badlogic.gdx.physics.box2d.ContactImpulse info) {
      super.postSolve(contact, info);
      BodyUserData other = (BodyUserData)this.fixtureA.getBody().getUserData();
      if(other != null) {
         if("max".equals(other.name)) {
            contact.setEnabled(false);
         } else if("snake".equals(other.name)) {
            contact.setEnabled(false);
         }
      }

   }

   @Override
   public final void endContact(Contact contact) {}

   public final void kick() {
      // Only sets flags and gravity; the collapse itself waits for the next update, and the
      // gravity scale of 3 makes the head fall faster once physics is enabled.
      this.kicked = true;
      this.body.setGravityScale(3.0F);
      this.body.resetMassData();
      SoundManager.getInstance().playSound("audio/kick.wav", 1.0F);
   }
}
