/*
 * Extends Robolectric's GLES20 shadow so status queries for shaders and programs always write 1,
 * read as success, into the caller's buffer. The value goes at the buffer's current position
 * without moving it. glGetString always gives an empty string.
 */
package smash.world.jungle.adventure.one;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/** GLES20 whose shaders and programs compile and link, and whose strings are empty. */
@Implements(GLES20.class)
public class ShadowGLES20Compiling extends ShadowGLES20 {
    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        // Writes with an absolute put, so the caller finds 1 at the position it will read.
        params.put(params.position(), 1);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), 1);
    }

    @Implementation
    protected static String glGetString(int name) {
        return "";
    }

    /** Names come back empty: libGDX would otherwise read a length left over from its last call (a texture id). */
    @Implementation
    protected static void glGetActiveAttrib(int p, int i, int n, int[] length, int lo, int[] size, int so, int[] type, int to, byte[] name, int no) {
        // Only the length slot at offset lo is written; size, type and name are left as the caller
        // passed them.
        length[lo] = 0;
    }

    @Implementation
    protected static void glGetActiveUniform(int p, int i, int n, int[] length, int lo, int[] size, int so, int[] type, int to, byte[] name, int no) {
        length[lo] = 0;
    }
}
