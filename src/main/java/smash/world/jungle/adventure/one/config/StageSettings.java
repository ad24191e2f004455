package smash.world.jungle.adventure.one.config;

import com.badlogic.gdx.d.e;
import com.badlogic.gdx.d.g;
import com.badlogic.gdx.graphics.m;

import smash.world.jungle.adventure.one.audio.PlatformBridge;

public final class StageSettings {

    public float waterHeight;
    public String foreGround;
    public String foreShadow;
    public String backGround;
    private boolean enableLight;
    private String water;
    public String music;
    public boolean cameraFollowPlayer;

    public StageSettings() {
        waterHeight = 0.7f;
        cameraFollowPlayer = true;
    }

    /**
     * Reads stage options from the map's property table; keys that are absent leave fields at
     * their Java defaults, except water height and camera follow, which fall back to 0.7 and true
     * like the no-argument constructor.
     */
    public StageSettings(e settings) {
        g properties = settings.c;
        if (properties.b("Music") != null) {
            music = (String) properties.b("Music");
        }
        if (properties.b("BackGround") != null) {
            backGround = (String) properties.b("BackGround");
        }
        if (properties.b("ForeGround") != null) {
            foreGround = (String) properties.b("ForeGround");
        }
        if (properties.b("ForeShadow") != null) {
            foreShadow = (String) properties.b("ForeShadow");
        }
        if (properties.b("EnableLight") != null) {
            // Boolean.parseBoolean yields true only for "true" in any case; any other text, such
            // as "yes", disables lighting.
            enableLight = Boolean.parseBoolean((String) properties.b("EnableLight"));
        }
        if (properties.b("Water") != null) {
            water = (String) properties.b("Water");
        }
        if (properties.b("WaterHeight") != null) {
            // A present but non-numeric value throws NumberFormatException and aborts
            // construction.
            waterHeight = Float.parseFloat((String) properties.b("WaterHeight"));
        } else {
            waterHeight = 0.7f;
        }
        if (properties.b("IsCameraFollowPlayer") != null) {
            cameraFollowPlayer = Boolean.parseBoolean((String) properties.b("IsCameraFollowPlayer"));
        } else {
            cameraFollowPlayer = true;
        }
    }

    /**
     * An empty water name is reported as null, so callers need only one check for "no water".
     */
    public final String getWater() {
        if (water == null || "".equals(water)) {
            return null;
        } else {
            return water;
        }
    }

    public static m loadTexture(String s) {
        return new m(PlatformBridge.getInstance().getFileHandle(s));
    }

}
