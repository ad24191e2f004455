/*
 * Checks that a fresh launch shows MenuStage on top and that pressing at (530, 240) brings
 * WorldMapStage on top. screen reads the current GameScreen from the running Game and is reused by
 * MenuTest.
 */
package smash.world.jungle.adventure.one;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import smash.world.jungle.adventure.one.resource.WorldMapStage;
import smash.world.jungle.adventure.one.screen.GameScreen;
import smash.world.jungle.adventure.one.stage.MenuStage;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    static GameScreen screen() {
        return (GameScreen) ((Game) Gdx.app.getApplicationListener()).getScreen();
    }

    @Test
    public void startReachesTheHomeMenuAndPlayOpensTheWorldMap() {
        GameRun run = new GameRun();
        assertTrue(screen().peekStage() instanceof MenuStage);
        // A press alone, with no release, is enough to open the map.
        run.press(530, 480 - 240);
        assertTrue(screen().peekStage() instanceof WorldMapStage);
    }
}
