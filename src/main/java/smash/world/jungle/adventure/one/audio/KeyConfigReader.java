/*
 * Loads key=value lines from the platform file KeyConfig on the first getValue call, skipping
 * blank lines and lines starting with #, then answers every lookup from the cached map.
 */
package smash.world.jungle.adventure.one.audio;

import com.badlogic.gdx.files.FileHandle;

import java.util.HashMap;

/**
 * 密钥读取
 */
public final class KeyConfigReader {
    HashMap<String, String> values;
    private String fileName = "KeyConfig";
    private void load() {
        PlatformBridge pb = PlatformBridge.getInstance();
        FileHandle fh = pb.getFileHandle(this.fileName);
        String content = fh.readString();
        String[] lines = content.split("\n");

        for (String line: lines) {
            // Trimming also drops a trailing \r from CRLF files.
            line = line.trim();
            // 有注释
            if (line.startsWith("#") || "".equals(line.trim())) {
                continue;
            }

            String[] kv = line.split("=");
            // Only lines that split into exactly two parts are kept, so a=b=c is dropped; spaces
            // around '=' stay in both key and value.
            if (kv.length == 2) {
                String key = kv[0];
                String value = kv[1];
                this.values.put(key, value);
            }
        }
    }

    public final String getValue(final String key) {
        if (values == null) {
            this.values = new HashMap<>();
            load();
        }
        return values.get(key);
    }
}
