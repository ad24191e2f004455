/*
 * Checks moving, tilting, sinking and launching bodies of levels 2 and 3 by running the game frame
 * by frame under Robolectric. Each test loads a level with play, picks a body from the world's
 * updatables with find, moves the hero onto it with put, then advances frames with run.step or
 * run.until and checks positions, angles, contacts and life state. floor turns the hero's floor
 * contact back into the game object that owns the touched fixture, so a test can assert which body
 * carries him. Singletons are reset before every test, so each one starts from a new run and
 * controller.
 */
package smash.world.jungle.adventure.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import smash.world.jungle.adventure.one.actor.OasisWater;
import smash.world.jungle.adventure.one.actor.WaterActor;
import smash.world.jungle.adventure.one.bodies.*;
import smash.world.jungle.adventure.one.config.PlayerController;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    GameRun run;
    PlayerController pc;

    /**
     * Runs before every test so values left in singletons by one test never reach the next one.
     */
    @Before
    public void reset() throws Exception {
        GameRun.resetSingletons();
    }

    /**
     * pc is read only after level has run, so it is the controller of the level just loaded.
     */
    void play(int level) {
        run = new GameRun();
        run.level(level);
        pc = PlayerController.getInstance();
    }

    <T> T find(Class<T> c, int skip) {
        // Returns the match numbered skip, counting from 0, among updatables whose class is
        // exactly c; subclasses never match because of ==. skip only counts down on a match, so
        // skip 1 returns the second match. Returns null when there are fewer matches.
        for (Object o : pc.world.updatables) if (o.getClass() == c && skip-- == 0) return c.cast(o);
        return null;
    }

    Hero put(float x, float y) {
        // Velocity is zeroed so no earlier speed carries the hero off the spot, and the camera
        // follows at once; the angle is reset to 0.
        pc.body.getBody().setTransform(x, y, 0);
        pc.body.getBody().setLinearVelocity(0, 0);
        pc.moveCamera();
        return pc.body;
    }

    Object floor() {
        ContactInfo f = pc.body.contacts.getFloor();
        // Null when the hero touches no floor; otherwise the owner stored in the touched body's
        // BodyUserData.
        return f == null ? null : ((BodyUserData) f.fixture.getBody().getUserData()).owner;
    }

    void hold(int key, int frames) {
        // The key is down for exactly the given number of frames and is released after them.
        Gdx.input.getInputProcessor().keyDown(key);
        run.step(frames);
        Gdx.input.getInputProcessor().keyUp(key);
    }

    @Test
    public void liftsCarryTheHeroStandingOnThem() {
        play(2);
        for (PhysicsActor lift : new PhysicsActor[] {find(MovingPlatform.class, 0), find(MovingPlatform.class, 1),
                find(CloudLiftBody.class, 0), find(MovingPlatform2.class, 0)}) {
            // The hero starts 0.6 above the lift's top and over its centre, and gets 20 frames to
            // land before the first check.
            Hero h = put(lift.getX(), lift.getTop() + 0.6f);
            run.step(20);
            assertSame(lift, floor());
            // The hero's offset from the lift must stay within 0.1 over 8 checks 12 frames apart,
            // which shows he rides along. moved keeps the largest x plus y distance the lift has
            // gone from its start; it must pass 0.3, so a lift that stood still cannot pass.
            float dx = h.getX() - lift.getX(), dy = h.getY() - lift.getY(), x0 = lift.getX(), y0 = lift.getY(), moved = 0;
            for (int i = 0; i < 8; i++) {
                run.step(12);
                assertEquals(dx, h.getX() - lift.getX(), 0.1f);
                assertEquals(dy, h.getY() - lift.getY(), 0.1f);
                moved = Math.max(moved, Math.abs(lift.getX() - x0) + Math.abs(lift.getY() - y0));
            }
            assertTrue(moved > 0.3f);
        }
        PaddleBody paddle = find(PaddleBody.class, 0);
        float hub = paddle.hubBody.getPosition().x;
        // Weight 2.2 right of the hub: within 60 frames the hub must move more than 1 to the
        // right, turn below -0.3 rad and carry the hero past hub + 3.
        Hero h = put(hub + 2.2f, paddle.getTop() + 0.6f);
        run.step(60);
        assertTrue(paddle.hubBody.getPosition().x > hub + 1 && paddle.hubBody.getAngle() < -0.3f && h.getX() > hub + 3);
    }

    @Test
    public void jointBrickAndBridgeTurnWithTheHeroOnThem() {
        play(2);
        OscillatingPlatform joint = find(OscillatingPlatform.class, 0);
        // Standing 2 off the centre puts the hero's weight to one side; after 60 frames the joint
        // must turn more than 0.3 rad and his height change by more than 0.3.
        Hero h = put(joint.getX() + 2, joint.getTop() + 0.6f);
        run.step(20);
        assertSame(joint, floor());
        float y = h.getY();
        run.step(60);
        assertTrue(Math.abs(joint.getAngle()) > 0.3f && Math.abs(h.getY() - y) > 0.3f);
        Seesaw bridge = find(Seesaw.class, 0);
        // The bridge is measured from getY, not getTop; after 90 frames it must tilt past +0.3 rad
        // and hold the hero above y 3.
        h = put(bridge.getX() + 2, bridge.getY() + 0.6f);
        run.step(90);
        assertTrue(bridge.getAngle() > 0.3f && h.getY() > 3);
    }

    @Test
    public void ringAndPulleyGiveWayUnderTheHero() {
        play(2);
        RingPlatform ring = find(RingPlatform.class, 0);
        float y = ring.getY();
        put(ring.getX(), ring.getTop() + 0.6f);
        run.step(30);
        assertSame(ring, floor());
        // For the first 30 frames the ring stays within 0.01 of its height; it must then drop more
        // than 1 within 60 more frames.
        assertEquals(y, ring.getY(), 0.01f);
        run.step(60);
        assertTrue(ring.getY() < y - 1);

        PulleyFrameBody left = find(PulleyFrameBody.class, 0), right = find(PulleyFrameBody.class, 1);
        float l = left.getY(), r = right.getY();
        // Standing on the left frame must lower it and raise the right one by more than 0.5 each
        // within 45 frames, with the hero ending below the left frame's starting height.
        Hero h = put(left.getX(), left.getTop() + 0.6f);
        run.step(45);
        assertTrue(left.getY() < l - 0.5f && right.getY() > r + 0.5f && h.getY() < l);
    }

    @Test
    public void aPulleyFramePressingTheHeroOnTheGroundCrushesHim() {
        play(2);
        PulleyFrameBody right = find(PulleyFrameBody.class, 1);
        // y 2.47 puts the hero on the ground; the frame is then moved so its bottom is 0.02 below
        // his top, pressing into him, and he must die within 60 frames.
        Hero h = put(right.getX(), 2.47f);
        run.step(10);
        right.getBody().setTransform(right.getX(), h.getTop() + right.getHeight() / 2 - 0.02f, 0);
        assertTrue(run.until(() -> pc.lifeState == PlayerController.LifeState.DEAD, 60));
    }

    /** Sends the hero at the first swing of level 2 and steps until it holds him. */
    Hero swing() {
        play(2);
        // The hero starts 0.7 left of the swing at height 8 moving right at 3; the helper fails if
        // he is not swinging within 30 frames.
        Hero h = put(find(SwingPhysics.class, 0).getX() - 0.7f, 8);
        h.getBody().setLinearVelocity(3, 0);
        assertTrue(run.until(() -> h.state == Hero.PlayerState.SWINGING, 30));
        return h;
    }

    @Test
    public void swingCatchesTheHeroAndAJumpThrowsHimOff() {
        Hero h = swing();
        // Holding D for 40 frames must swing the rope more than 0.05 rad; K for 3 frames must
        // leave him jumping with a horizontal speed above 10.
        hold(Keys.D, 40);
        assertTrue(Math.abs(find(SwingPhysics.class, 0).getAngle()) > 0.05f);
        hold(Keys.K, 3);
        assertEquals(Hero.PlayerState.JUMPING, h.state);
        assertTrue(Math.abs(h.getBody().getLinearVelocity().x) > 10);
    }

    @Test
    public void climbingPastTheSwingsEndLetsGoAndLeavesNoRopeBody() {
        Hero h = swing();
        // W is held until the hero stops swinging, for up to 600 frames; afterwards exactly one
        // body in the world may share his user data.
        Gdx.input.getInputProcessor().keyDown(Keys.W);
        assertTrue(run.until(() -> h.state != Hero.PlayerState.SWINGING, 600));
        Gdx.input.getInputProcessor().keyUp(Keys.W);
        Array<Body> bodies = new Array<>();
        h.getBody().getWorld().getBodies(bodies);
        int heroBodies = 0;
        for (Body b : bodies) if (b.getUserData() == h.getBody().getUserData()) heroBodies++;
        assertEquals(1, heroBodies);
    }

    @Test
    public void springLaunchesTheHero() {
        play(3);
        SpringBody spring = find(SpringBody.class, 0);
        Hero h = put(spring.getX(), spring.getTop() + 2);
        // Dropped from 2 above the spring, the hero must get an upward speed above 25 within 90
        // frames and be more than 5 above its top 30 frames later.
        assertTrue(run.until(() -> h.getBody().getLinearVelocity().y > 25, 90));
        run.step(30);
        assertTrue(h.getY() > spring.getTop() + 5);
    }

    @Test
    public void sandSinksTheHeroAJumpFreesHimAndFullSinkingKills() {
        play(3);
        SandPlatform sand = find(SandPlatform.class, 0);
        Hero h = put(sand.getX(), sand.getTop() + 0.6f);
        // After 30 frames to settle, the hero must sink 0.2 (within 0.05) over the next 30.
        run.step(30);
        float y = h.getY();
        run.step(30);
        assertEquals(y - 0.2f, h.getY(), 0.05f);
        // A 3-frame jump must lift him more than 1 above the sand's top within 10 frames; left
        // alone after that, he must die within 400 frames.
        hold(Keys.K, 3);
        run.step(10);
        assertTrue(h.getY() > sand.getTop() + 1);
        assertTrue(run.until(() -> pc.lifeState == PlayerController.LifeState.DEAD, 400));
    }

    @Test
    public void aVineGrowingFromItsBrickIsClimbed() {
        play(1);
        // On the ground at x 29.5 a 20-frame jump comes up under the brick there; the hero is then
        // moved up to y 5.6, where he must start climbing within 60 frames and rise 1 (within 0.2)
        // in 30 more.
        Hero h = put(29.5f, 2.47f);
        run.step(10);
        hold(Keys.K, 20);
        run.step(6);
        h.getBody().setTransform(29.5f, 5.6f, 0);
        assertTrue(run.until(() -> pc.phase == PlayerController.PhaseKind.CLIMBING, 60));
        float y = h.getY();
        run.step(30);
        assertEquals(y + 1, h.getY(), 0.2f);
    }

    @Test
    public void fallingIntoWaterSplashesAndDrowns() throws Exception {
        play(3);
        WaterActor water = null;
        // Keeps the last OasisWater on the stage; waterdropPosition is private, so it is read by
        // reflection.
        for (Actor a : pc.stage.getActors()) if (a instanceof OasisWater) water = (WaterActor) a;
        Field drop = WaterActor.class.getDeclaredField("waterdropPosition");
        drop.setAccessible(true);
        put(56.5f, 4);
        assertTrue(run.until(() -> pc.lifeState == PlayerController.LifeState.DEAD, 120));
        // The splash must sit at 56.5 × 32 − 36 = 1772, within 1.
        assertEquals(56.5f * 32 - 36, (Float) drop.get(water), 1);
    }
}
