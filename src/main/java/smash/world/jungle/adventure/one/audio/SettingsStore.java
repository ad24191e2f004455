/*
 * Singleton holding sound, music and vibration toggles and a language. It reads them from the
 * local JSON file .setting when first created, and each setter rewrites the whole file. If reading
 * or parsing fails, the error is swallowed and the defaults stay: all toggles on and language
 * null.
 */
package smash.world.jungle.adventure.one.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

/**
 * 设置读取存储
 */
public final class SettingsStore {
    /**
     * Plain holder, so only these four values are written to the file.
     */
    private static class SettingsData {
        String language;
        boolean soundEnabled;
        boolean musicEnabled;
        boolean vibrationEnabled;
    }
    private static SettingsStore instance;
    private String language;
    public boolean soundEnabled = true;
    public boolean musicEnabled = true;
    public boolean vibrationEnabled = true;

    public static SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    private SettingsStore() {
        try {
            FileHandle r = Gdx.files.local(".setting");

            // A missing file throws here, before any field changes, so the defaults survive.
            System.out.println("read ok:" + r.readString());
            Json json = new Json();
            // A key absent from the file leaves that SettingsData flag false, so the toggle loads
            // as off rather than at the true default.
            SettingsData sd = json.fromJson(SettingsData.class, r.readString());
            this.language = sd.language;
            this.musicEnabled = sd.musicEnabled;
            this.soundEnabled = sd.soundEnabled;
            this.vibrationEnabled = sd.vibrationEnabled;
        } catch (Throwable t) {
            // noop
        }
    }

    private void save() {
        Json json = new Json();
        SettingsData sd = new SettingsData();
        sd.language = language;
        sd.musicEnabled = musicEnabled;
        sd.soundEnabled = soundEnabled;
        sd.vibrationEnabled = vibrationEnabled;
        json.toJson(sd);
        Gdx.files.local(".setting").writeString(json.toJson(sd), false);
    }

    /**
     * Each setter writes the file at once, with no batching.
     */
    public final void setMusicEnabled(boolean musicEnabled) {
        this.musicEnabled = musicEnabled;
        save();
    }

    public final void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
        save();
    }

    public final void setVibrationEnabled(boolean vibrationEnabled) {
        this.vibrationEnabled = vibrationEnabled;
        save();
    }
}
