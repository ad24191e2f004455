/*
 * Checks the life rules of a running level, driven by setting the hero's hurt flag directly. Also
 * checks what Level.create reads from level 1's TMX map: save points, level points, theme music,
 * start position and map objects.
 */
package smash.world.jungle.adventure.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import smash.world.jungle.adventure.one.audio.PlayDataManager;
import smash.world.jungle.adventure.one.config.Level;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.screen.GameScreen;
import smash.world.jungle.adventure.one.stage.ReviveDialog;

@RunWith(RobolectricTestRunner.class)
public class LevelRulesTest {
    GameRun run;

    @Before
    public void fresh() throws Exception {
        GameRun.resetSingletons();
        run = new GameRun();
    }

    @Test
    public void aHitShrinksABigHeroAndKillsASmallOne() {
        run.level(1);
        PlayerController pc = PlayerController.getInstance();
        pc.lifeState = PlayerController.LifeState.BIG;
        // Raising hurt by hand triggers the hit handling without any enemy.
        pc.body.hurt = true;
        // Up to 200 frames for the shrink and the end of the stage pause; the phase must still be
        // PLAYING afterwards.
        assertTrue(run.until(() -> pc.lifeState == PlayerController.LifeState.SMALL && !pc.stage.isStop(), 200));
        assertEquals(PlayerController.PhaseKind.PLAYING, pc.phase);
        // 90 frames, 1.53 s of clock, pass before the second hit.
        run.step(90);
        // With no lives left, the second hit must make him DEAD within 2 frames and bring up
        // ReviveDialog within 400.
        PlayDataManager.getInstance().playData.life = 0;
        pc.body.hurt = true;
        run.step(2);
        assertEquals(PlayerController.LifeState.DEAD, pc.lifeState);
        assertTrue(run.until(() -> ((GameScreen) ((Game) Gdx.app.getApplicationListener()).getScreen())
                .peekStage() instanceof ReviveDialog, 400));
    }

    @Test
    public void theLoaderReadsLayersAndTileProperties() {
        Level level = Level.create(1, "map/level1.tmx");
        assertEquals(new Vector2(12.5f, 2.5f), level.savepoints.get("cp1"));
        assertEquals(new Vector2(35.5f, 2.5f), level.savepoints.get("cp2"));
        assertTrue(level.levelpoints.containsKey("audio/music/jungle.mp3"));
        assertEquals("audio/music/jungle.mp3", level.theme.music);
        assertEquals(5.5f, level.world.currentActor.getX(), 0.01f);
        StringBuilder items = new StringBuilder();
        int coins = 0, pipes = 0;
        for (MapObject o : level.objects) {
            // PropertyID values are joined in object-list order, so the expected string also fixes
            // the order of the item bricks; each brick must have an owner.
            if ("ItemBrick".equals(o.getType())) {
                items.append(o.getProperty("PropertyID")).append(',');
                assertNotNull(o.owner);
            }
            coins += "Coin".equals(o.getType()) ? 1 : 0;
            pipes += "PipeSensor".equals(o.getType()) ? 1 : 0;
        }
        assertEquals("Coin,Fish,Axe,HolyWater,SpeedBoots,Vine,Brick,", items.toString());
        assertEquals(3, coins);
        assertEquals(2, pipes);
    }
}
