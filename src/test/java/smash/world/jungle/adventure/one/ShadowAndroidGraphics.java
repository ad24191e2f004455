/*
 * Robolectric shadow of libGDX's AndroidGraphics that lets the backend start without a GPU. The GL
 * 2.0 check always passes, and surface creation only calls the real object's private setupGL by
 * reflection.
 */
package smash.world.jungle.adventure.one;

import java.lang.reflect.Method;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** Test side of the GPU: Robolectric has no EGL, so the GL checks pass and only the GL set-up runs. */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @RealObject
    Object realObject;

    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    public void onSurfaceCreated(GL10 gl, EGLConfig config) throws Exception {
        // setupGL is private, so it is looked up on the real object's class and opened with
        // setAccessible.
        Method setupGL = realObject.getClass().getDeclaredMethod("setupGL", GL10.class);
        setupGL.setAccessible(true);
        setupGL.invoke(realObject, gl);
    }
}
