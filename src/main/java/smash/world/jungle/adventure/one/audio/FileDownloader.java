/*
 * Downloads a URL with HTTP GET into local storage once, and later calls for the same URL return
 * that cached file handle. A non-200 status or a zero Content-Length returns null. An IOException
 * shows a toast, deletes any partial file and returns null.
 */
package smash.world.jungle.adventure.one.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载
 */
public final class FileDownloader {
    /**
     * @param url 文件URL
     * @return 本地文件缓存
     */
    public static FileHandle download(String url) {
        // 由URL转换得到本地缓存文件名
        byte[] bys = org.apache.commons.codec.binary.Base64.encodeBase64URLSafe(url.getBytes());
        // URL-safe Base64 without padding keeps slashes and other path characters out of the name,
        // and the same URL always maps to the same file.
        String cacheFileName = new String(bys, org.apache.commons.codec.Charsets.US_ASCII);

        FileHandle cache = Gdx.files.local(cacheFileName);
        // An existing file is returned with no network access and no check that it is complete.
        if (!cache.exists()) {
            HttpURLConnection conn = null;
            try {
                URL urlObj = new URL(url);
                conn = (HttpURLConnection) urlObj.openConnection();
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");

                InputStream is = null;
                long contentLength = 0;
                if (200 == conn.getResponseCode()) {
                    is = conn.getInputStream();
                    int len = conn.getContentLength();
                    contentLength = len;
                }

                // getContentLength gives -1 when the server sends no length, which is not 0, so
                // such a body is still saved.
                if (is == null || contentLength == 0) {
                    cache = null;
                } else {
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(cache.file());
                        byte [] buffer = new byte[4096];
                        do {
                            int len = is.read(buffer, 0, buffer.length - 1);
                            if (len <= 0) {
                                break;
                            }
                            fos.write(buffer, 0, len);
                        } while (true);
                    } finally {
                        // The nested finally closes the response stream even when closing the file
                        // stream throws.
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } finally {
                            is.close();
                        }
                    }
                }
            } catch(IOException ex) {
                PlatformBridge.getInstance().showToast("download failed");
                System.out.println("download failed!");
                ex.printStackTrace();
                // Removing a partly written file makes the next call download again instead of
                // returning that file.
                if (cache.exists()) {
                    cache.delete();
                }
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        return cache;
    }
}
