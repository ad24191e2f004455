/*
 * Robolectric tests of enemy behaviour on real levels. Each test starts a level through GameRun,
 * finds an enemy with meet, then stomps, walks into or throws at it, and checks the enemy's
 * private fields or the hero's life state. put teleports the hero and moves the camera. stomp and
 * walkInto end by moving him 4 units left of the enemy, so the next check starts clear. Private
 * fields are read by name through get. Frames advance only through run, so every wait is bounded
 * by a frame count.
 */
package smash.world.jungle.adventure.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import smash.world.jungle.adventure.one.actor.RedDragon;
import smash.world.jungle.adventure.one.bodies.*;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.screen.GameScreen;

@RunWith(RobolectricTestRunner.class)
public class EnemyTest {
    /**
     * Rebuilt before every test. ContactRulesTest also drives it through its own EnemyTest
     * instance.
     */
    GameRun run;

    /**
     * The hero's controller singleton. resetSingletons clears it, so it is looked up on each call
     * rather than cached.
     */
    static PlayerController pc() {
        return PlayerController.getInstance();
    }

    /**
     * Searches the object's class, then each superclass in turn. If no class declares the name,
     * the loop runs past Object; getDeclaredField on null then throws a NullPointerException,
     * which the catch does not cover.
     */
    static Object get(Object o, String name) {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (ReflectiveOperationException e) {
            }
    }

    @Before
    public void fresh() throws Exception {
        // Must come before new GameRun, or the launcher being built would reuse singletons left by
        // the previous test's app.
        GameRun.resetSingletons();
        run = new GameRun();
    }

    /**
     * Switches level straight from the current GameScreen, without the menu press that
     * GameRun.level makes, and waits up to 600 frames for the stage to stop pausing.
     */
    void enter(int level) {
        ((GameScreen) ((Game) Gdx.app.getApplicationListener()).getScreen()).startLevel(level);
        run.until(() -> !pc().stage.isStop(), 600);
    }

    /** The body of kind c nearest x, woken by the hero standing 4 units to its left. */
    <T extends PhysicsActor> T meet(Class<T> c, float x) {
        // Picks the candidate nearest to x by horizontal distance among the world's updatables of
        // kind c whose y is above 0. If there is none, best stays null and placing the hero
        // throws. The 40 frames let the enemy react before the test acts.
        T best = null;
        for (Updatable u : pc().world.updatables)
            if (c.isInstance(u) && ((PhysicsActor) u).getY() > 0 && (best == null || Math.abs(((PhysicsActor) u).getX() - x) < Math.abs(best.getX() - x)))
                best = c.cast(u);
        put(best.getX() - 4, 2.5f);
        run.step(40);
        return best;
    }

    void put(float x, float y) {
        Body b = pc().body.getBody();
        b.setTransform(x, y, 0);
        // A downward velocity of 3 makes him settle onto whatever is below instead of hanging in
        // place. moveCamera keeps the view on him after the jump.
        b.setLinearVelocity(0, -3);
        pc().moveCamera();
    }

    /** Drops the hero onto a; once he bounces off, he is put aside. */
    void stomp(PhysicsActor a) {
        // Starts 0.6 above the enemy's top edge, taking y as its centre plus half the height. The
        // bounce, an upward velocity, is awaited for at most 15 frames.
        put(a.getX(), a.getY() + a.getHeight() / 2 + 0.6f);
        run.until(() -> pc().body.getVelocityY() > 0, 15);
        put(a.getX() - 4, 2.5f);
        run.step(2);
    }

    /** Makes the hero big and walks him into a from 1.5 aside (off the level's step blocks) until cond holds. */
    boolean walkInto(PhysicsActor a, BooleanSupplier cond) {
        pc().lifeState = PlayerController.LifeState.BIG;
        float from = a.getX() - 1.5f;
        // A start where (from + 4) % 14 is under 1.2 is moved 3 right. For an enemy at x 11.5,
        // from 10 gives 14 % 14 = 0, so from becomes 13; that is right of the enemy, so the key
        // becomes A to walk left. For x 18.5, from 17 gives 7 and stays.
        if ((from + 4) % 14 < 1.2f) from += 3;
        int key = from < a.getX() ? Keys.D : Keys.A;
        // Enemies higher than 3 are met at their own height; others are met from ground height
        // 2.5.
        put(from, a.getY() > 3 ? a.getY() : 2.5f);
        Gdx.input.getInputProcessor().keyDown(key);
        // The key is held for at most 40 frames and released whether or not cond held.
        boolean met = run.until(cond, 40);
        Gdx.input.getInputProcessor().keyUp(key);
        put(a.getX() - 4, 2.5f);
        // Up to 200 frames for the hurt state and the stage pause to end, so the next step starts
        // from normal play.
        run.until(() -> !pc().isHurt() && !pc().stage.isStop(), 200);
        return met;
    }

    /**
     * True when contact shrank the big hero within the walk.
     */
    boolean hurts(PhysicsActor a) {
        return walkInto(a, () -> pc().isSmall());
    }

    /** Puts the big hero onto the flying a: true when it shrank him. */
    boolean hitBy(PhysicsActor a) {
        pc().lifeState = PlayerController.LifeState.BIG;
        // Placed 0.5 left of the enemy at its own height; it gets 20 frames to shrink him.
        put(a.getX() - 0.5f, a.getY());
        boolean hurt = run.until(() -> pc().isSmall(), 20);
        run.until(() -> !pc().isHurt() && !pc().stage.isStop(), 200);
        return hurt;
    }

    @Test
    public void stompsStopWalkersAndFlyers() {
        run.level(4);
        HornetBody hornet = meet(HornetBody.class, 0);
        // The hornet is moved 0.6 under the hero's body, so he lands on it; its gravity scale must
        // reach 3 within 5 frames.
        hornet.getBody().setTransform(pc().body.getX(), pc().body.getY() - 0.6f, 0);
        assertTrue(run.until(() -> hornet.getBody().getGravityScale() == 3, 5));
        CloudPigBody pig = meet(CloudPigBody.class, 0);
        stomp(pig);
        assertEquals(false, get(pig, "isWaiting"));
        Snail2 snail = meet(Snail2.class, 18);
        stomp(snail);
        // get returns boxed values, so int fields are compared with equals. The expected numbers
        // are the enemy classes' own state values.
        assertTrue(!get(snail, "state").equals(1));
        Snake2 snake = meet(Snake2.class, 32);
        stomp(snake);
        assertTrue(snake.getBody().getFixtureList().first().isSensor());
        // The snail near x 60 carries a winged field, which the stomp must leave false.
        Snail2 flying = meet(Snail2.class, 60);
        stomp(flying);
        assertEquals(false, get(flying, "winged"));
        SpiderBody spider = meet(SpiderBody.class, 74);
        stomp(spider);
        assertEquals(5, get(spider, "state"));
    }

    @Test
    public void stompsStopSkeletonSkullAndCannonBullet() throws Exception {
        run.level(5);
        SkeletonEnemy skeleton = meet(SkeletonEnemy.class, 18);
        stomp(skeleton);
        assertEquals(2, get(skeleton, "state"));
        SkullEnemy skull = meet(SkullEnemy.class, 46);
        stomp(skull);
        assertTrue(!get(skull, "state").equals(1));
        meet(CannonMount.class, 116);
        CannonBullet bullet = null;
        // Up to 150 frames, each followed by 20 ms of real time, looking for a bullet between x
        // 100 and 115. If none appears, bullet stays null and stomp throws.
        for (int i = 0; i < 150 && bullet == null; i++) {
            run.step(1);
            Thread.sleep(20);
            for (Updatable u : pc().world.updatables)
                if (u instanceof CannonBullet && ((CannonBullet) u).getX() > 100 && ((CannonBullet) u).getX() < 115) bullet = (CannonBullet) u;
        }
        stomp(bullet);
        assertEquals(2, get(bullet, "state"));
    }

    @Test
    public void touchingEnemiesHurtsTheHero() {
        run.level(5);
        EnemyWeapon boomerang = null;
        meet(SkeletonEnemy.class, 18);
        // Up to 1200 frames for the skeleton near x 18 to have an active EnemyWeapon out.
        for (int i = 0; i < 1200 && boomerang == null; i++) {
            run.step(1);
            for (Updatable u : pc().world.updatables)
                if (u instanceof EnemyWeapon && ((EnemyWeapon) u).isActive()) boomerang = (EnemyWeapon) u;
        }
        assertTrue("boomerang", hitBy(boomerang));
        assertTrue("skeleton", hurts(meet(SkeletonEnemy.class, 32)));
        assertTrue("scorpion", hurts(meet(ScorpionBody.class, 74)));
        assertTrue("spine worm", hurts(meet(SpineWormBody.class, 88)));
        // Level 3 is entered directly, keeping the same GameRun.
        enter(3);
        SwordFishPhysics fish = meet(SwordFishPhysics.class, 44);
        assertTrue("sword fish", hitBy(fish));
    }

    @Test
    public void aWalkerSparesTheHeroWhileHeIsHurt() {
        run.level(4);
        Snake2 snake = meet(Snake2.class, 32);
        // Walking into the snake until death must fail within 40 frames: the first touch shrinks
        // him, and the snake does not kill him while he is hurt.
        assertFalse(walkInto(snake, () -> pc().isDead()));
        assertTrue(pc().isSmall());
    }

    @Test
    public void trapsAndCactiHurtByTouch() {
        run.level(3);
        assertTrue("spear", hitBy(meet(TrapPhysics.class, 25)));
        enter(5);
        assertTrue("cactus", hitBy(meet(CactusChain.class, 102)));
    }

    @Test
    public void aShellIsPushedAndASlidingShellHurts() {
        run.level(4);
        Snail2 snail = meet(Snail2.class, 46);
        // Stomped up to 12 times until its state field reads 2.
        for (int i = 0; i < 12 && !get(snail, "state").equals(2); i++) stomp(snail);
        assertEquals(2, get(snail, "state"));
        // Walking into the shell must push it to state 3.
        assertTrue(walkInto(snail, () -> get(snail, "state").equals(3)));
        pc().lifeState = PlayerController.LifeState.BIG;
        // Put 3 units ahead of the shell in its direction of travel, taken from the sign of its x
        // velocity, so the sliding shell runs into him.
        put(snail.getX() + Math.signum(snail.getVelocityX()) * 3, 2.5f);
        assertTrue(run.until(() -> pc().isSmall(), 60));
    }

    @Test
    public void anInvincibleHeroKicksEnemies() {
        run.level(4);
        // Each walk must change the enemy rather than hurt him. walkInto makes him big, and he
        // must still be big at the end.
        pc().startInvincible();
        Snake2 snake = meet(Snake2.class, 32);
        assertTrue(walkInto(snake, () -> snake.getBody().getFixtureList().first().isSensor()));
        Snail2 snail = meet(Snail2.class, 18);
        assertTrue(walkInto(snail, () -> get(snail, "state").equals(4)));
        enter(5);
        // enter starts a new level, so invincibility is started again.
        pc().startInvincible();
        SkeletonEnemy skeleton = meet(SkeletonEnemy.class, 18);
        assertTrue(walkInto(skeleton, () -> get(skeleton, "state").equals(2)));
        ScorpionBody scorpion = meet(ScorpionBody.class, 74);
        assertTrue(walkInto(scorpion, () -> (Boolean) get(scorpion, "kicked")));
        assertTrue(pc().isBig());
    }

    /** With an axe, the hero is put dx from boss at its height and throws (key J) until beaten holds. */
    boolean throwAt(PhysicsActor boss, float dx, BooleanSupplier beaten) throws Exception {
        pc().lifeState = PlayerController.LifeState.AXE;
        // Each of at most 90 rounds re-places him, since the boss moves, at no lower than 2.5 and
        // 0.6 under the boss's y. It presses J, runs 40 frames and sleeps 210 ms, so a failing
        // call costs 3600 frames.
        for (int i = 0; i < 90 && !beaten.getAsBoolean(); i++) {
            put(boss.getX() + dx, Math.max(2.5f, boss.getY() - 0.6f));
            run.key(Keys.J);
            run.step(40);
            Thread.sleep(210);
        }
        return beaten.getAsBoolean();
    }

    @Test
    public void cactusKingIsBeatenByAxes() throws Exception {
        run.level(6);
        pc().startInvincible();
        CactusKingBoss king = meet(CactusKingBoss.class, 20);
        // The check also sets invincibleTimer back to 15 each time it runs, so the hero stays
        // invincible for the whole fight.
        assertTrue(throwAt(king, -2, () -> { pc().invincibleTimer = 15f; return get(king, "state").equals(7); }));
    }

    @Test
    public void spiderKingIsBeatenByAxes() throws Exception {
        run.level(7);
        SpiderKingBody king = meet(SpiderKingBody.class, 11);
        assertTrue(throwAt(king, -2, () -> king.stamina <= 0));
    }

    @Test
    public void theDragonBobsWithinItsBand() {
        run.level(8);
        meet(DragonBody.class, 21);
        RedDragon dragon = null;
        // If no RedDragon is on the stage, dragon stays null and the loop throws.
        for (Actor a : pc().stage.getActors()) if (a instanceof RedDragon) dragon = (RedDragon) a;
        for (int i = 0; i < 400; i++) {
            run.step(1);
            // A delta of 76 around 45 allows screenRectangle.y anywhere from -31 to 121 on each of
            // the 400 frames.
            assertEquals(45, dragon.screenRectangle.y, 76);
        }
    }

    @Test
    public void redDragonIsBeatenByAxes() throws Exception {
        run.level(8);
        DragonBody dragon = meet(DragonBody.class, 21);
        assertTrue(throwAt(dragon, -2, dragon::isDead));
    }
}
