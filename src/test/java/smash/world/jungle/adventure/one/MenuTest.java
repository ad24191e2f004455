/*
 * Taps the real menu through GameRun at pixel positions, with y down from the top of the 800 by
 * 480 surface. Exit and Back must finish the activity. The settings test switches all three
 * settings off, restarts, and checks they were read back from the .setting file; it then checks
 * that a damaged file falls back to all on.
 */
package smash.world.jungle.adventure.one;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import smash.world.jungle.adventure.one.audio.SettingsStore;
import smash.world.jungle.adventure.one.stage.MenuStage;
import smash.world.jungle.adventure.one.stage.SettingStage;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Before
    public void clean() throws Exception {
        // Keeps settings and other saved state from leaking in from an earlier test.
        GameRun.resetSingletons();
    }

    @Test
    public void exitFinishesTheActivity() {
        GameRun run = new GameRun();
        run.tap(530, 480 - 77);
        // GameRun never runs the main looper, so it is idled here to run whatever the exit posted
        // to it before the check.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(run.launcher.isFinishing());
    }

    @Test
    public void backKeyOnTheMenuFinishesTheActivity() {
        GameRun run = new GameRun();
        run.key(Input.Keys.BACK);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(run.launcher.isFinishing());
    }

    @Test
    public void settingSwitchesAreKeptInTheSettingFileAcrossARestart() throws Exception {
        GameRun run = new GameRun();
        Stage menu = LaunchTest.screen().peekStage();
        run.tap(530, 480 - 151);
        assertTrue(LaunchTest.screen().peekStage() instanceof SettingStage);
        // The three switches sit in one row at y 187.
        run.tap(157, 187);
        run.tap(334, 187);
        run.tap(505, 187);
        SettingsStore st = SettingsStore.getInstance();
        assertFalse(st.soundEnabled || st.musicEnabled || st.vibrationEnabled);
        // The close button at the top right must bring back the same menu stage, both as top stage
        // and as input processor.
        run.tap(770, 30);
        assertSame(menu, LaunchTest.screen().peekStage());
        assertSame(menu, Gdx.input.getInputProcessor());

        // A restart with cleared singletons and a new launcher, so SettingsStore must come from
        // the saved file.
        GameRun.resetSingletons();
        run = new GameRun();
        st = SettingsStore.getInstance();
        assertFalse(st.soundEnabled || st.musicEnabled || st.vibrationEnabled);
        run.tap(530, 480 - 151);
        // Actors 1 to 3 of the setting stage must each hold 2 children after the reload.
        for (int i = 1; i <= 3; i++)
            assertEquals(2, ((Group) LaunchTest.screen().peekStage().getActors().get(i)).getChildren().size);
        run.tap(157, 187);
        assertTrue(SettingsStore.getInstance().soundEnabled);

        // A truncated JSON file; after the reset, getInstance must fall back to all three settings
        // on.
        Gdx.files.local(".setting").writeString("{soundEnabled:", false);
        GameRun.resetSingletons();
        st = SettingsStore.getInstance();
        assertTrue(st.soundEnabled && st.musicEnabled && st.vibrationEnabled);
    }
}
