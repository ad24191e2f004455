/*
 * Plays levels with keyboard input and screen taps: walking, jumping, coins, item bricks and their
 * power-ups, time-outs, revives and level ends. Keys go through Gdx.input's input processor, so
 * they reach the game as a player's would. walkTo holds a direction until the hero is within 0.15
 * of the target, and jump and jumpOnto time their key presses in frames. Private state such as the
 * HUD countdown, the board type, the actor pool queue and the screen's stages is read by
 * reflection through field. Each test starts from reset singletons and a new GameRun.
 */
package smash.world.jungle.adventure.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import smash.world.jungle.adventure.one.actor.ItemBrick;
import smash.world.jungle.adventure.one.audio.PlayDataManager;
import smash.world.jungle.adventure.one.audio.WorldMapStore;
import smash.world.jungle.adventure.one.config.ActorPool;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.screen.GameScreen;
import smash.world.jungle.adventure.one.screen.StageScreen;
import smash.world.jungle.adventure.one.stage.BoardStage;
import smash.world.jungle.adventure.one.stage.HUDStage;
import smash.world.jungle.adventure.one.stage.ReviveDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    GameRun run;

    static PlayerController pc() {
        // Read through getInstance on every call, so helpers see the controller of whatever level
        // is loaded now.
        return PlayerController.getInstance();
    }

    static GameScreen screen() {
        // Throws ClassCastException when the current screen is not a GameScreen.
        return (GameScreen) ((Game) Gdx.app.getApplicationListener()).getScreen();
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField only finds fields declared on the object's own class, not inherited
        // ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Before
    public void fresh() throws Exception {
        GameRun.resetSingletons();
        run = new GameRun();
    }

    /** Play on the home menu: the world map starts the tutorial by itself. */
    void tutorial() {
        // Press coordinates have y going down, so 480 - 240 is 240 up from the bottom of the
        // 480-high screen. The call fails unless the level is running within 600 frames.
        run.press(530, 480 - 240);
        assertTrue(run.until(() -> pc().stage != null && !pc().stage.isStop(), 600));
    }

    void down(int key) {
        Gdx.input.getInputProcessor().keyDown(key);
    }

    void up(int key) {
        Gdx.input.getInputProcessor().keyUp(key);
    }

    void walkTo(float x) {
        // D walks right and A walks left, chosen by which side the target is on.
        int k = x > pc().body.getX() ? Keys.D : Keys.A;
        down(k);
        // The result of until is ignored: after 600 frames without reaching the target, walkTo
        // stops quietly and the caller's assertions catch it; 20 frames then let the hero stop.
        run.until(() -> Math.abs(pc().body.getX() - x) < 0.15f, 600);
        up(k);
        run.step(20);
    }

    void jump() {
        down(Keys.K);
        // K is held 30 frames for a full jump, then 40 frames let the hero land.
        run.step(30);
        up(Keys.K);
        run.step(40);
    }

    /** Jumps from 1.5 left of x onto the brick there (the item on it is touched on the way). */
    void jumpOnto(float x) {
        walkTo(x - 1.5f);
        // K goes down 3 frames before D, so the jump starts from the ground and the hero only then
        // moves right until he is within 1 of x, for at most 60 frames.
        down(Keys.K);
        run.step(3);
        down(Keys.D);
        run.until(() -> pc().body.getX() > x - 1, 60);
        up(Keys.D);
        up(Keys.K);
        run.step(30);
    }

    /** Runs the level countdown out from 2 s; the HUD's timer ticks in real time. */
    void timeOut() throws Exception {
        // The countdown is private in the HUD stage and setSeconds is not public, so both are
        // reached by reflection.
        Object countdown = field(screen().hudStage, "countdown");
        Method set = countdown.getClass().getDeclaredMethod("setSeconds", int.class);
        set.setAccessible(true);
        set.invoke(countdown, 2);
        // At most 300 frames with 20 ms sleeps, about 6 s, stopping as soon as timeUp is set.
        for (int i = 0; i < 300 && !pc().timeUp; i++) {
            run.step(1);
            Thread.sleep(20);
        }
    }

    ReviveDialog die() throws Exception {
        // With no life left, the time-out leads to the revive dialog, which gets 40 frames to
        // appear; the cast fails if another stage is on top.
        PlayDataManager.getInstance().playData.life = 0;
        timeOut();
        run.step(40);
        return (ReviveDialog) screen().peekStage();
    }

    @Test
    public void walkingAndJumpingOnTheGround() {
        tutorial();
        // Walking 4 to the right must keep the height within 0.05. The jump's peak, sampled each
        // of 40 frames, must be more than 3 above the ground, and after 60 frames he must be back
        // at ground height.
        float x = pc().body.getX(), y = pc().body.getY();
        walkTo(x + 4);
        assertEquals(y, pc().body.getY(), 0.05f);
        down(Keys.K);
        float top = 0;
        for (int i = 0; i < 40; i++) {
            run.step(1);
            top = Math.max(top, pc().body.getY());
        }
        up(Keys.K);
        run.step(60);
        assertTrue(top > y + 3);
        assertEquals(y, pc().body.getY(), 0.05f);
    }

    @Test
    public void walkingThroughCoinsCollectsThem() {
        tutorial();
        int saved = PlayDataManager.getInstance().state.coins;
        // Walking to x 10 crosses 3 coins, which count both in the level and in the saved total.
        walkTo(10);
        assertEquals(3, pc().coins);
        assertEquals(saved + 3, PlayDataManager.getInstance().state.coins);
    }

    @Test
    public void itemBricksGiveBurgerAxeBreakableBrickAndVine() throws Exception {
        run.level(1);
        // Jumping under the brick at 17.5 releases a burger that the walk to 22 reaches, making
        // the hero big.
        walkTo(17.5f);
        jump();
        walkTo(22);
        assertTrue("burger makes big", run.until(() -> pc().lifeState == PlayerController.LifeState.BIG, 300));
        walkTo(20.5f);
        jump();
        // Jumping under the brick at 20.5 puts the axe on it, and jumpOnto touches it.
        jumpOnto(20.5f);
        assertTrue("axe", run.until(() -> pc().lifeState == PlayerController.LifeState.AXE, 120));
        run.step(60);
        run.key(Keys.J);
        // One J press must put exactly one axe into the pool's private actorQueue.
        assertEquals(1, ((java.util.Queue<?>) field(ActorPool.getInstance(), "actorQueue")).size());
        int bricks = count(ItemBrick.class);
        walkTo(32.5f);
        jump();
        // A big hero jumping under the brick at 32.5 must remove exactly one ItemBrick actor.
        assertEquals("a big hero breaks the brick", bricks - 1, count(ItemBrick.class));
        walkTo(29.5f);
        jump();
        jumpOnto(29.5f);
        assertTrue("vine", run.until(() -> pc().isClimbing(), 120));
    }

    @Test
    public void theHudItemsAndFireButtonReadTheAxeForm() throws Exception {
        run.level(1);
        PlayDataManager.getInstance().addItem("burger");
        ShopTest.tap(run, "burgerItem");
        // The HUD button eats the burger from the inventory; the level must be running again once
        // the hero is big.
        assertTrue("a small hero eats the burger", run.until(() -> pc().isBig() && !pc().stage.isStop(), 300));
        // The form is set directly, and one frame lets the HUD pick it up before the fire button
        // is tapped.
        pc().lifeState = PlayerController.LifeState.AXE;
        run.step(1);
        ShopTest.tap(run, "FireButton");
        assertEquals(1, ((java.util.Queue<?>) field(ActorPool.getInstance(), "actorQueue")).size());
    }

    @Test
    public void aSmallHeroRisesSmallFromACrouch() {
        run.level(1);
        // After a 10-frame crouch and 10 frames standing, the hero's height must be back to the
        // small 0.9375, neither crouched nor big.
        down(Keys.S);
        run.step(10);
        up(Keys.S);
        run.step(10);
        assertEquals(0.9375f, pc().body.getHeight(), 0.001f);
    }

    @Test
    public void itemBricksGiveHolyWaterAndSpeedBoots() {
        run.level(1);
        // The brick at 23.5 gives holy water, reached by walking to 28; the brick at 26.5 gives
        // boots that are still running right after they are touched.
        walkTo(23.5f);
        jump();
        walkTo(28);
        assertTrue("holy water", run.until(() -> pc().isInvincible(), 300));
        walkTo(26.5f);
        jump();
        jumpOnto(26.5f);
        assertFalse("speed boots", pc().max.isSpeedBootsTimeOut());
    }

    int count(Class<?> c) {
        int n = 0;
        // isInstance also counts subclasses of c.
        for (Actor a : pc().stage.getActors()) if (c.isInstance(a)) n++;
        return n;
    }

    @Test
    public void theCountdownRunningOutEndsTheLife() throws Exception {
        tutorial();
        // With no lives left the time-out opens the revive dialog, and the hero stays in the
        // FALLEN phase.
        assertTrue(die() instanceof ReviveDialog);
        assertEquals(PlayerController.PhaseKind.FALLEN, pc().phase);
    }

    @Test
    public void respawnIsAtTheLastSavepointBehind() throws Exception {
        tutorial();
        walkTo(20);
        jump();
        // With 2 lives, a time-out takes one and respawns the hero at once, with no dialog, at the
        // savepoint at x 14.5 behind him.
        PlayDataManager.getInstance().playData.life = 2;
        timeOut();
        run.step(5);
        assertEquals(1, PlayDataManager.getInstance().playData.life, 0.01f);
        assertEquals(14.5f, pc().body.getX(), 0.01f);
        assertEquals(PlayerController.PhaseKind.PLAYING, pc().phase);
    }

    @Test
    public void reviveBuysALifeWithCoins() throws Exception {
        tutorial();
        walkTo(20);
        jump();
        PlayDataManager.getInstance().state.coins = 60;
        die();
        // This tap is the coin revive: 60 coins drop to 10 and the hero plays again from 14.5.
        run.tap(318, 323);
        run.until(() -> pc().phase == PlayerController.PhaseKind.PLAYING, 120);
        assertEquals(10, PlayDataManager.getInstance().state.coins);
        assertEquals(PlayerController.PhaseKind.PLAYING, pc().phase);
        assertEquals(14.5f, pc().body.getX(), 0.01f);
    }

    @Test
    public void reviveUsesAGem() throws Exception {
        tutorial();
        PlayDataManager.getInstance().state.gems = 1;
        die();
        // This tap is the gem revive, which uses the single gem.
        run.tap(475, 323);
        run.until(() -> pc().phase == PlayerController.PhaseKind.PLAYING, 120);
        assertEquals(0, PlayDataManager.getInstance().state.gems);
        assertEquals(PlayerController.PhaseKind.PLAYING, pc().phase);
    }

    @Test
    public void givingUpShowsTheTryAgainBoard() throws Exception {
        tutorial();
        die();
        // This tap gives up; the board type is read as text through "" +, so the check does not
        // depend on the field's type.
        run.tap(566, 146);
        assertTrue(run.until(() -> screen().peekStage() instanceof BoardStage, 120));
        assertEquals("BOARD_TRYAGAIN", "" + field(screen().boardStage, "bt"));
    }

    @Test
    public void reachingTheEndCompletesAndUnlocksTheNextLevel() throws Exception {
        run.level(1);
        // Holding D alone must reach the level's end within 900 frames.
        down(Keys.D);
        assertTrue(run.until(() -> screen().peekStage() instanceof BoardStage, 900));
        assertEquals("BOARD_COMPLETE", "" + field(screen().boardStage, "bt"));
        assertTrue(WorldMapStore.getInstance().data.unlockLevels.contains("2"));
        // Level 2 must still be unlocked after the singletons are reset, so it was written to
        // storage and not only kept in memory.
        GameRun.resetSingletons();
        assertTrue("saved", WorldMapStore.getInstance().data.unlockLevels.contains("2"));
    }

    @Test
    public void replayWithAWholeLifeRestartsTheLevelInPlace() throws Exception {
        run.level(1);
        // 40 frames let the complete board appear; Replay with one whole life must leave exactly
        // one HUDStage among the screen's stages.
        pc().completeLevel();
        run.step(40);
        PlayDataManager.getInstance().playData.life = 1;
        ShopTest.tap(run, "ReplayButton");
        Field stages = StageScreen.class.getDeclaredField("stages");
        stages.setAccessible(true);
        assertEquals(1, ((List<?>) stages.get(screen())).stream().filter(s -> s instanceof HUDStage).count());
    }
}
