/*
 * Unpacks a raw resource blob into a folder named after the package on external storage, using
 * native code from two libraries loaded once with the class. openBlob skips unpacking when the
 * folder already exists and the native established check passes for the current version code.
 * Otherwise it hands the whole resource to the native initBlob. It returns null only when reading
 * the resource throws an IOException.
 */
package smash.world.jungle.adventure.one.platform;

import android.os.Environment;
import android.util.Log;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import smash.world.jungle.adventure.one.AndroidLauncher;
import smash.world.jungle.adventure.one.R;

public class BlobFile {
    public String baseDir;

    static {
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("packme_native");
    }

    private BlobFile() {
    }

    private static native boolean established(String str, String str2);

    private native void initBlob(ByteBuffer byteBuffer, String str, String str2);

    public static BlobFile openBlob(AndroidLauncher act) {
        BlobFile ret = new BlobFile();
        InputStream is = act.getResources().openRawResource(R.raw.blob);

        String packName = act.getPackageName();
        String ver = act.getVersionCode();
        ret.baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + packName + "/";

        File baseD = new File(ret.baseDir);
        System.out.println("initBlobDir ver:" + ver);
        if (!baseD.exists()) {
            baseD.mkdirs();
        } else if (established(ret.baseDir, ver)) {
            System.out.println("blob established");
            return ret;
        }

        try {
            // The direct buffer gives native code access to the bytes; after the put, flip sets
            // the limit to the byte count and the position to zero so initBlob reads from the
            // start.
            ByteBuffer buffer = ByteBuffer.allocateDirect(is.available());
            buffer.put(IOUtils.toByteArray(is));
            ((Buffer) buffer).flip();
            ret.initBlob(buffer, ret.baseDir, ver);
        } catch (IOException e) {
            Log.e("PackmeDemo", "ioExeption " + e);
            ret = null;
        }
        return ret;
    }
}
