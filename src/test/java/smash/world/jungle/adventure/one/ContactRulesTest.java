/*
 * Robolectric tests of how collisions reach game objects. One test builds a bare Box2D world on
 * the game's ContactHandler and counts callbacks on owner listeners; the others play real levels
 * through EnemyTest's helpers. The shared EnemyTest instance builds a fresh GameRun before each
 * test, so levels, singletons and the hero come from a new launcher every time.
 */
package smash.world.jungle.adventure.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.*;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import smash.world.jungle.adventure.one.actor.projectile.DragonFire;
import smash.world.jungle.adventure.one.bodies.BodyUserData;
import smash.world.jungle.adventure.one.bodies.DragonBody;
import smash.world.jungle.adventure.one.bodies.Snail2;
import smash.world.jungle.adventure.one.bodies.Snake2;
import smash.world.jungle.adventure.one.config.ContactHandler;
import smash.world.jungle.adventure.one.config.PlayerController;

@RunWith(RobolectricTestRunner.class)
public class ContactRulesTest {
    final EnemyTest t = new EnemyTest();

    /**
     * Counts the callbacks the handler forwards to a body's owner; postSolve is ignored.
     */
    static class Owner implements ContactListener {
        int begin, pre, end;
        public void beginContact(Contact c) { begin++; }
        public void endContact(Contact c) { end++; }
        public void preSolve(Contact c, Manifold m) { pre++; }
        public void postSolve(Contact c, ContactImpulse i) { }
    }

    /**
     * A 1 by 1 box (half extents 0.5) of density 1, centred at (0, y).
     */
    static Body box(World w, BodyDef.BodyType type, float y, Object userData) {
        BodyDef def = new BodyDef();
        def.type = type;
        def.position.set(0, y);
        Body b = w.createBody(def);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(0.5f, 0.5f);
        b.createFixture(shape, 1);
        b.setUserData(userData);
        return b;
    }

    @Before
    public void fresh() throws Exception {
        t.fresh();
    }

    @Test
    public void contactsReachTheOwnersOfBothBodies() {
        World w = new World(new Vector2(0, -10), true);
        w.setContactListener(ContactHandler.getInstance());
        Owner a = new Owner(), b = new Owner();
        // The falling box at y 0.95 overlaps the ground box at y 0 by 0.05, so the first step
        // already starts a contact. The box at y 3 has null user data and sits where the falling
        // box is later moved.
        Body falling = box(w, BodyDef.BodyType.DynamicBody, 0.95f, BodyUserData.create("a", a));
        box(w, BodyDef.BodyType.StaticBody, 0, BodyUserData.create("b", b));
        box(w, BodyDef.BodyType.StaticBody, 3, null);
        w.step(1 / 60f, 8, 3);
        assertEquals(1, a.begin);
        assertEquals(1, b.begin);
        assertTrue(a.pre > 0 && b.pre > 0);
        // At y 3 the falling box is 3 from b, more than their combined half heights of 1, so that
        // contact ends. Its new overlap is with the body whose user data is null.
        falling.setTransform(0, 3, 0);
        w.step(1 / 60f, 8, 3);
        assertEquals(1, a.end);
        assertEquals(1, b.end);
        w.dispose();
    }

    @Test
    public void aStompSparesTheHeroButASideTouchHurts() {
        // Level 4's snake near x 32 and snail near x 18 are chosen by EnemyTest.meet.
        t.run.level(4);
        Snake2 snake = t.meet(Snake2.class, 32);
        t.stomp(snake);
        assertTrue(snake.getBody().getFixtureList().first().isSensor());
        // The hero is still small after the stomp, so the stomp did not hurt him.
        assertTrue(EnemyTest.pc().isSmall());
        assertTrue(t.hurts(t.meet(Snail2.class, 18)));
    }

    /**
     * Steps one frame at a time, at most 600, until the stage holds a DragonFire other than last.
     * With several, the last in actor order wins. If none appears it returns last, which is null
     * on the first call.
     */
    DragonFire nextFire(DragonFire last) {
        DragonFire fire = last;
        for (int i = 0; i < 600 && fire == last; i++) {
            t.run.step(1);
            for (Actor a : EnemyTest.pc().stage.getActors()) if (a instanceof DragonFire) fire = (DragonFire) a;
        }
        return fire;
    }

    @Test
    public void fireballsHurtUnlessInvincibleButTheDragonAlwaysHurts() {
        t.run.level(8);
        DragonBody dragon = t.meet(DragonBody.class, 21);
        // Made big so that a hit shows as a shrink to small.
        EnemyTest.pc().lifeState = PlayerController.LifeState.BIG;
        DragonFire fire = nextFire(null);
        t.put(fire.fireBall.getX(), fire.fireBall.getY());
        assertTrue(t.run.until(() -> EnemyTest.pc().isSmall(), 30));
        // Waits out the hurt state and any stage pause before the second round.
        t.run.until(() -> !EnemyTest.pc().isHurt() && !EnemyTest.pc().stage.isStop(), 200);
        EnemyTest.pc().startInvincible();
        EnemyTest.pc().lifeState = PlayerController.LifeState.BIG;
        fire = nextFire(fire);
        t.put(fire.fireBall.getX(), fire.fireBall.getY());
        // Thirty frames on the fireball while invincible must leave him big.
        t.run.step(30);
        assertTrue(EnemyTest.pc().isBig());
        // With the same invincibility, touching the dragon itself still has to shrink him.
        t.put(dragon.getX(), dragon.getY());
        assertTrue(t.run.until(() -> EnemyTest.pc().isSmall(), 30));
    }
}
