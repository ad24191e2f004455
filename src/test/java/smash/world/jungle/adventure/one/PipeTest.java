/*
 * Pipe tests on level 1. Before each test a fresh GameRun starts the level, and put teleports the
 * hero at rest. They check that standing on the down pipe near x 2 sends him to map p1 and out of
 * the pipe tagged p1, and that walking into the end pipe near x 38 finishes the level. They also
 * check that standing on the down pipe outside its span does not enter it.
 */
package smash.world.jungle.adventure.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import smash.world.jungle.adventure.one.bodies.Hero;
import smash.world.jungle.adventure.one.bodies.PipeSensorBody;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.config.PlayerController.PhaseKind;

@RunWith(RobolectricTestRunner.class)
public class PipeTest {
    GameRun run;
    PlayerController pc;

    @Before
    public void start() throws Exception {
        GameRun.resetSingletons();
        run = new GameRun();
        run.level(1);
        pc = PlayerController.getInstance();
    }

    Hero put(float x, float y) {
        pc.body.getBody().setTransform(x, y, 0);
        // Unlike EnemyTest.put, velocity is zeroed, so he stands where placed.
        pc.body.getBody().setLinearVelocity(0, 0);
        pc.moveCamera();
        return pc.body;
    }

    @Test
    public void standingOnTheDownPipeLeadsToItsMapAndOutOfTheTaggedPipe() {
        // The point (2, 3.47) is on top of the down pipe.
        put(2, 3.47f);
        assertTrue(run.until(() -> pc.phase == PhaseKind.EXIT_PIPE, 90));
        assertEquals("p1", pc.targetMap);
        PipeSensorBody arrival = pc.body.pipe;
        assertEquals("p1", arrival.sensor.get("PosTag"));
        assertTrue(run.until(() -> pc.phase == PhaseKind.PLAYING, 120));
        Hero h = pc.body;
        // After the exit he must be enabled and past the arrival sensor's right edge, and 60
        // frames later he must be at ground height 2.47.
        assertTrue(h.enabled && h.getX() > arrival.sensor.getBodyRight());
        run.step(60);
        assertEquals(2.47f, h.getY(), 0.05f);
    }

    @Test
    public void walkingIntoTheEndPipeCompletesTheLevel() {
        put(38, 2.47f);
        // D is held and never released, walking him right into the end pipe.
        Gdx.input.getInputProcessor().keyDown(Keys.D);
        assertTrue(run.until(() -> pc.phase == PhaseKind.IN_PIPE, 90));
        assertTrue(run.until(() -> pc.phase == PhaseKind.LEVEL_COMPLETE, 120));
    }

    @Test
    public void standingOnADownPipeEntersItOnlyInsideItsSpan() {
        put(3.2f, 3.47f);
        run.step(60);
        // At x 3.2 the pipe timer reaches downHoldNeeded, yet the phase stays PLAYING; at x 2
        // entry follows within 3 frames.
        assertTrue(pc.body.inPipe && pc.body.pipeTimer >= pc.body.downHoldNeeded);
        assertEquals(PhaseKind.PLAYING, pc.phase);
        put(2, 3.47f);
        assertTrue(run.until(() -> pc.phase == PhaseKind.IN_PIPE, 3));
    }
}
