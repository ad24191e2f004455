/*
 * Drives the world map end to end under Robolectric through GameRun. Each test opens the map with
 * map(), which seeds the tutorial flag and the saved stand node before pressing into the map, then
 * acts by tapping actors found by name and stepping frames. Results are read from the stage stack
 * under LaunchTest.screen() and from the PlayDataManager, WorldMapStore and LevelMap singletons.
 * Calling GameRun.resetSingletons mid-test makes those stores load again from what was saved,
 * which is how the tests check persistence. The singletons are shared, so clean() resets them
 * before every test.
 */
package smash.world.jungle.adventure.one;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import smash.world.jungle.adventure.one.audio.PlayDataManager;
import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.audio.WorldMapStore;
import smash.world.jungle.adventure.one.resource.CountLabel;
import smash.world.jungle.adventure.one.resource.LevelMap;
import smash.world.jungle.adventure.one.resource.WorldMapStage;
import smash.world.jungle.adventure.one.stage.*;

@RunWith(RobolectricTestRunner.class)
public class WorldMapTest {
    /**
     * Set by map() or by the test itself. The tap helpers use it, so they work only after one of
     * those has run.
     */
    GameRun run;

    @Before
    public void clean() throws Exception {
        GameRun.resetSingletons();
    }

    /** Launches and opens the world map with the tutorial marked done, standing on node stand. */
    WorldMapStage map(String stand) {
        run = new GameRun();
        // Both values are written before the press that opens the map, so the map opens with them.
        PlayDataManager.getInstance().playData.tutorialDone = true;
        WorldMapStore.getInstance().data.maxStandPosName = stand;
        // The y is written as 480 minus 240, turning a position measured up from the bottom into
        // the top-down coordinates press takes. The 30 steps let the map come up before its stage
        // is read.
        run.press(530, 480 - 240);
        run.step(30);
        // The cast throws if the map is not yet the top stage.
        return (WorldMapStage) LaunchTest.screen().peekStage();
    }

    static Actor find(Stage s, String name) {
        return s.getRoot().findActor(name);
    }

    /** Taps the centre of an actor (x shifted by dx) through the input processor. */
    void tap(Actor a, float dx) {
        Vector2 c = a.localToStageCoordinates(new Vector2(a.getWidth() / 2 + dx, a.getHeight() / 2));
        // Camera.project gives window coordinates whose y counts up from the bottom, so y is
        // flipped against GameRun.HEIGHT for touch input, which counts from the top.
        Vector3 p = a.getStage().getCamera().project(new Vector3(c, 0));
        run.tap(p.x, GameRun.HEIGHT - p.y);
        // Twenty steps let whatever the tap started run before the caller checks.
        run.step(20);
    }

    Actor level(WorldMapStage s, int n) {
        return find(s, "Level " + n);
    }

    void play(WorldMapStage s) {
        // A dx of minus half the width moves the tap from the button's centre to its left edge.
        // For a button 100 wide, it lands at local x 50 - 50 = 0.
        tap(find(s, "play button"), -find(s, "play button").getWidth() / 2);
    }

    @Test
    public void draggingScrollsTheMapWithinItsEndsAndHidesTheButtons() {
        WorldMapStage s = map("level1");
        run.press(600, 400);
        Gdx.input.getInputProcessor().touchDragged(300, 400, 0);
        run.frames(1);
        // The camera starts at the left end, x 400. The finger moving 300 pixels left moves it 300
        // right, to 700.
        assertEquals(700, s.getCamera().position.x, 0.1);
        assertFalse(find(s, "setting").isVisible());
        Gdx.input.getInputProcessor().touchDragged(-900, 400, 0);
        // Dragging to -900 is 1500 pixels left of the press, which would put the camera at 1900.
        // It stops at the right end, 1200. No frame is stepped, so the limit is applied during the
        // drag event itself.
        assertEquals(1200, s.getCamera().position.x, 0.1);
        Gdx.input.getInputProcessor().touchDragged(2000, 400, 0);
        // 2000 is 1400 pixels right of the press, which would take the camera past the left end,
        // so it stops at 400.
        assertEquals(400, s.getCamera().position.x, 0.1);
        run.release(2000, 400);
        // The buttons come back only on release.
        assertTrue(find(s, "setting").isVisible());
    }

    @Test
    public void choosingANodeWalksTheMarkerThereAndSavesWhereItStands() throws Exception {
        WorldMapStage s = map("level1");
        tap(level(s, 3), 0);
        // The button hides while the marker walks, and until waits for it to return with 200 as
        // its limit.
        assertFalse(find(s, "play button").isVisible());
        assertTrue(run.until(() -> find(s, "play button").isVisible(), 200));
        assertEquals(3, LevelMap.getInstance().getCurrentLevelId());
        // 430 is the x the marker actor named max reaches at node 3.
        assertEquals(430, find(s, "max").getX(), 0.1);
        // Reloading the store shows the new stand node was saved, not just held in memory.
        GameRun.resetSingletons();
        assertEquals("level3", WorldMapStore.getInstance().data.maxStandPosName);
    }

    @Test
    public void playStartsAnUnlockedLevelWhileLifeIsBelowOne() {
        WorldMapStage s = map("level1");
        PlayDataManager.getInstance().playData.life = 1;
        play(s);
        // With life at exactly 1, play does not start the level. Only 0.5, below one, does, and
        // the level started is 1, the node stood on.
        assertSame(s, LaunchTest.screen().peekStage());
        PlayDataManager.getInstance().playData.life = 0.5f;
        play(s);
        assertTrue(LaunchTest.screen().peekStage() instanceof HUDStage);
        assertEquals(1, smash.world.jungle.adventure.one.config.PlayerController.getInstance().getLevelId());
    }

    @Test
    public void aLockedLevelIsUnlockedForGemsOrOpensTheGemShop() throws Exception {
        WorldMapStage s = map("level2");
        // Level 2 is locked on a fresh save, so play opens the unlock dialog instead of a level.
        play(s);
        StackStage d = LaunchTest.screen().peekStage();
        assertTrue(d instanceof UnlockLevelStage);
        // With no gems, the unlock tap opens the gem shop.
        tap(find(d, "unlockLevel"), 0);
        assertTrue(LaunchTest.screen().peekStage() instanceof BuyGemsStage);
        // Popping the shop leaves the unlock dialog d on top again, so d can be tapped once more.
        LaunchTest.screen().popStage();
        PlayDataManager.getInstance().addGems(3);
        tap(find(d, "unlockLevel"), 0);
        assertSame(s, LaunchTest.screen().peekStage());
        // The first tap spent nothing, so with 3 gems added and 1 left, the unlock cost 2.
        assertEquals(1, PlayDataManager.getInstance().state.gems);
        assertTrue(LevelMap.getInstance().isLevelUnlocked(2));
        play(s);
        assertTrue(LaunchTest.screen().peekStage() instanceof HUDStage);
        GameRun.resetSingletons();
        // Unlocked levels are saved as their id strings.
        assertTrue(WorldMapStore.getInstance().data.unlockLevels.contains("2"));
    }

    @Test
    public void theUnlockDialogTakesThePriceItShows() {
        WorldMapStage s = map("level3");
        play(s);
        StackStage d = LaunchTest.screen().peekStage();
        // The price shown, 5, matches what is taken below: 2 gems are too few, and 2 plus 3 is
        // exactly 5, leaving 0.
        assertEquals(5, ((CountLabel) find(d, "unlockLevel")).count);
        PlayDataManager.getInstance().addGems(2);
        tap(find(d, "unlockLevel"), 0);
        assertTrue(LaunchTest.screen().peekStage() instanceof BuyGemsStage);
        // A failed payment leaves the level locked.
        assertFalse(LevelMap.getInstance().isLevelUnlocked(3));
        LaunchTest.screen().popStage();
        PlayDataManager.getInstance().addGems(3);
        tap(find(d, "unlockLevel"), 0);
        assertEquals(0, PlayDataManager.getInstance().state.gems);
        assertTrue(LevelMap.getInstance().isLevelUnlocked(3));
    }

    @Test
    public void aNodeWithoutAMapAndAnotherWorldOpenTheComingSoonDialog() {
        // Level 9 has no map of its own, so play shows the coming-soon dialog.
        WorldMapStage s = map("level9");
        play(s);
        StackStage d = LaunchTest.screen().peekStage();
        assertTrue(d instanceof CommingDialog);
        // A tap at (100, 100) closes it and leaves the map on top.
        run.tap(100, 100);
        run.step(20);
        assertSame(s, LaunchTest.screen().peekStage());
        // The world icons are the children of the group holding the actor named worldIcon. Index 0
        // leaves the map as it is, and index 1 opens the coming-soon dialog.
        Actor[] icons = ((com.badlogic.gdx.scenes.scene2d.Group) find(s, "worldIcon").getParent()).getChildren().toArray();
        tap(icons[0], 0);
        assertSame(s, LaunchTest.screen().peekStage());
        tap(icons[1], 0);
        assertTrue(LaunchTest.screen().peekStage() instanceof CommingDialog);
    }

    @Test
    public void rateAndShareStartTheirActivities() {
        WorldMapStage s = map("level1");
        tap(find(s, "RateButton"), 0);
        StackStage d = LaunchTest.screen().peekStage();
        assertTrue(d instanceof RateStage);
        tap(find(d, "yes"), 0);
        // getNextStartedActivity takes the oldest started intent off Robolectric's queue, so the
        // later call gets the share intent, not this one.
        Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate link points at the store page of the running package.
        assertEquals("market://details?id=" + run.launcher.getPackageName(), rate.getDataString());
        assertSame(s, LaunchTest.screen().peekStage());

        tap(find(s, "moreGame"), 0);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser carries the share intent in EXTRA_INTENT, so its own action is
        // ACTION_CHOOSER.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void theMusicSwitchInSettingsSilencesTheMapAndBackReturnsToTheMenu() {
        WorldMapStage s = map("level1");
        assertTrue(SoundManager.getInstance().music.isPlaying());
        tap(find(s, "setting"), 0);
        StackStage set = LaunchTest.screen().peekStage();
        assertTrue(set instanceof SettingStage);
        // While settings is open it takes all input, and closing it hands input back to the map.
        assertSame(set, Gdx.input.getInputProcessor());
        // The first tap turns the music off and the second closes the dialog, as the checks that
        // follow show.
        run.tap(334, 187);
        run.tap(770, 30);
        assertSame(s, Gdx.input.getInputProcessor());
        assertFalse(SoundManager.getInstance().music.isPlaying());
        run.key(Input.Keys.BACK);
        assertTrue(LaunchTest.screen().peekStage() instanceof MenuStage);
        // Back from the map returns to the menu, which leaves no music object at all.
        assertNull(SoundManager.getInstance().music);
    }

    @Test
    public void theStoreFillsItsDefaultsAndUnlocksOnlyLevelsWithAMap() throws Exception {
        // GameRun is made first so Gdx.files is there to write the save.
        run = new GameRun();
        // The save has a stand node that is not a level, a bad playmapOrder, stars for level 5 and
        // level 12 listed as unlocked.
        Gdx.files.local(".worlddbnew").writeString("{maxStandPosName:link1,playmapOrder:x,levelStarMap:{5:3},unlockLevels:[12]}", false);
        // Resetting makes the store read this file.
        GameRun.resetSingletons();
        WorldMapStore st = WorldMapStore.getInstance();
        // The unknown node falls back to level1, and the map index falls back to 0.
        assertEquals("level1", st.data.maxStandPosName);
        assertEquals(0, st.getCurrentMapIndex());
        // Loading adds 1, 11, 21 and 5, the level with stars, and keeps 12.
        assertTrue(st.data.unlockLevels.containsAll(java.util.Arrays.asList("1", "11", "21", "5", "12")));
        assertTrue(st.isWorldUnlocked(1) && !st.isWorldUnlocked(3));
        LevelMap m = LevelMap.getInstance();
        // LevelMap does not count 12 even though the store lists it, and 2 was never listed.
        assertTrue(m.isLevelUnlocked(5) && !m.isLevelUnlocked(12) && !m.isLevelUnlocked(2));
        st.unlockLevel(9);
        st.unlockLevel(2);
        // unlockLevel ignores 9, a node with no map, but takes 2.
        assertFalse(st.data.unlockLevels.contains("9"));
        assertTrue(m.isLevelUnlocked(2));
    }
}
