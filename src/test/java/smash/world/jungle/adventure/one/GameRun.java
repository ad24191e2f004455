/*
 * Builds the real launcher under Robolectric and then drives rendering itself: it creates and
 * sizes the surface with a dummy GL10 and calls onDrawFrame directly. Input goes straight to Gdx's
 * input processor, and time moves only through step's 17 ms clock advances. Call resetSingletons
 * before a new GameRun when a test needs fresh saved state.
 */
package smash.world.jungle.adventure.one;

import android.content.Context;
import android.net.ConnectivityManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import smash.world.jungle.adventure.one.audio.PlayDataManager;
import smash.world.jungle.adventure.one.audio.SettingsStore;
import smash.world.jungle.adventure.one.audio.WorldMapStore;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.resource.LevelMap;
import smash.world.jungle.adventure.one.screen.GameScreen;

/** Starts AndroidLauncher as its host does and plays GLSurfaceView's part, frame by frame. */
public class GameRun {
    /**
     * Surface size in pixels. Tap coordinates use it with y counted down, so 480 - 240 is
     * mid-height.
     */
    public static final int WIDTH = 800, HEIGHT = 480;
    /**
     * glGetString answers the version string; every other GL call does nothing and returns null.
     */
    static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher launcher;
    final AndroidGraphics graphics;

    public GameRun() {
        // every sound file plays as a short clip: the host's media player decodes none
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // this machine has no network
        Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // setup takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        graphics = (AndroidGraphics) launcher.getGraphics();
        // The surface callbacks are fired by hand at 800 by 480, and two frames let the app show
        // its first screen.
        graphics.onSurfaceCreated(GL, null);
        graphics.onSurfaceChanged(GL, WIDTH, HEIGHT);
        frames(2);
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) graphics.onDrawFrame(GL);
    }

    /** A tap at a point given in screen pixels, y down. */
    public void tap(float x, float y) {
        // One frame passes between down and up, and release adds two more.
        press(x, y);
        frames(1);
        release(x, y);
    }

    public void press(float x, float y) {
        Gdx.input.getInputProcessor().touchDown((int) x, (int) y, 0, 0);
    }

    public void release(float x, float y) {
        Gdx.input.getInputProcessor().touchUp((int) x, (int) y, 0, 0);
        frames(2);
    }

    public void key(int keycode) {
        // Down then up at once, then two frames to act on it.
        Gdx.input.getInputProcessor().keyDown(keycode);
        Gdx.input.getInputProcessor().keyUp(keycode);
        frames(2);
    }

    /** Opens the world map with Play, starts level id as its level button does, and steps until the level runs. */
    public void level(int id) {
        // A press with no release where Play sits; the press alone opens the world map, as
        // LaunchTest checks.
        press(530, 480 - 240);
        ((GameScreen) ((Game) Gdx.app.getApplicationListener()).getScreen()).startLevel(id);
        until(() -> !PlayerController.getInstance().stage.isStop(), 600);
    }

    /** Steps frames until cond holds or max frames passed; answers cond. */
    public boolean until(BooleanSupplier cond, int max) {
        // cond is checked before each frame, so max 0 or an already true cond runs no frame.
        for (int i = 0; i < max && !cond.getAsBoolean(); i++) step(1);
        return cond.getAsBoolean();
    }

    /** n frames of 17 ms each: the host's clock (hence Gdx delta time) moves only when told; the main looper is
     *  not run (a looping 0.1 s track floods it). */
    public void step(int n) {
        for (int i = 0; i < n; i++) {
            // At 17 ms a frame, 60 frames move the clock 1.02 s.
            ShadowSystemClock.advanceBy(Duration.ofMillis(17));
            frames(1);
        }
    }

    /** Clears the singletons that hold saved state (and the player controller, whose Timer died with the last app). */
    public static void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[] {PlayDataManager.class, WorldMapStore.class, SettingsStore.class,
                LevelMap.class, PlayerController.class}) {
            // Each listed class must declare a static field named instance, or
            // NoSuchFieldException ends the reset.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
