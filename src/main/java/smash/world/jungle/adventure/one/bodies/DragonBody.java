/*
 * Physics body for a boss with nine hit points. beginContact turns contacts on its non-sensor
 * fixtures into damage: 1 for a weapon and 3 for a snail that is rising. Each hit also triggers
 * the dragon actor's effect when one is attached. isDead reports hp at or below zero, and reset
 * re-enables physics for a dead dragon before the superclass reset.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.actor.RedDragon;

public final class DragonBody extends PhysicsActor {
   public int maxHp = 9;
   public int hp = 9;
   public RedDragon dragon;

   public DragonBody(PhysicsWorld world, float x, float y, float width, float height) {
      super(world, x, y, width, height);
   }

   /**
    * Damage is only subtracted while hp is above zero, so hp can overshoot once: hp 2 and a snail
    * hit give -1. The effect and the log line still run for hits after death.
    */
   private void takeDamage(int damage) {
      if(this.hp > 0) {
         this.hp -= damage;
      }

      if(this.dragon != null) {
         this.dragon.effect();
      }

      System.out.println(new StringBuilder("dragon hurt HP = ").append(this.hp).toString());
   }

   @Override
   public final void init(float x, float y, float width, float height) {
      BodyDef bodyDef = new BodyDef();
      bodyDef.type = BodyDef.BodyType.KinematicBody;
      bodyDef.position.set(x, y);
      PolygonShape shape = new PolygonShape();
      shape.setAsBox(0.5F * width, 0.5F * height);
      FixtureDef fixtureDef = new FixtureDef();
      fixtureDef.shape = shape;
      fixtureDef.density = 1.0F;
      fixtureDef.friction = 0.0F;
      fixtureDef.isSensor = false;
      this.body = this.world.world.createBody(bodyDef);
      this.body.isAwake();
      this.body.resetMassData();
      this.body.createFixture(fixtureDef);
      BodyUserData data = new BodyUserData();
      data.name = "dragon";
      data.owner = this;
      this.userData = data;
      this.body.setUserData(this.userData);
      shape.dispose();
   }

   @Override
   public final void beginContact(Contact contact) {
      boolean ownIsA = this.isBodyA(contact);
      Fixture otherFixture = contact.getFixtureA();
      Fixture ownFixture = contact.getFixtureB();
      if(ownIsA) {
         otherFixture = contact.getFixtureB();
         ownFixture = contact.getFixtureA();
      }

      // Contacts on the dragon's own sensor fixtures cause no damage.
      if(!ownFixture.isSensor()) {
         BodyUserData data = (BodyUserData)otherFixture.getBody().getUserData();
         if(data != null) {
            String name = data.name;
            if("weapon".equals(name)) {
               this.takeDamage(1);
            } else if("snail".equals(name) && ((Snail2)data.owner).isRising()) {
               this.takeDamage(3);
            }
         }
      }

   }

   public final boolean isDead() {
      return this.hp <= 0;
   }

   @Override
   public final void reset() {
      if(this.hp <= 0) {
         this.enablePhysics();
      }

      super.reset();
   }
}
