/*
 * Reads per-level options from a libGDX map object's properties, such as music, layer texture
 * names, lighting, water and camera behaviour. The values arrive as strings and are parsed. An
 * absent key leaves a string field null and falls back to 0.7 for water height and true for camera
 * following. loadTexture builds a Texture from a path that PlatformBridge resolves.
 */
package smash.world.jungle.adventure.one.config;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.graphics.Texture;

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

    /**
     * Defaults used without a map object: a water height of 0.7 and a camera that follows the
     * player.
     */
    public StageSettings() {
        waterHeight = 0.7f;
        cameraFollowPlayer = true;
    }

    public StageSettings(MapObject settings) {
        MapProperties properties = settings.getProperties();
        if (properties.get("Music") != null) {
            music = (String) properties.get("Music");
        }
        if (properties.get("BackGround") != null) {
            backGround = (String) properties.get("BackGround");
        }
        if (properties.get("ForeGround") != null) {
            foreGround = (String) properties.get("ForeGround");
        }
        if (properties.get("ForeShadow") != null) {
            foreShadow = (String) properties.get("ForeShadow");
        }
        if (properties.get("EnableLight") != null) {
            // parseBoolean gives true only for "true" in any letter case; any other text gives
            // false.
            enableLight = Boolean.parseBoolean((String) properties.get("EnableLight"));
        }
        if (properties.get("Water") != null) {
            water = (String) properties.get("Water");
        }
        if (properties.get("WaterHeight") != null) {
            // A non-numeric WaterHeight makes the constructor throw NumberFormatException.
            waterHeight = Float.parseFloat((String) properties.get("WaterHeight"));
        } else {
            waterHeight = 0.7f;
        }
        if (properties.get("IsCameraFollowPlayer") != null) {
            cameraFollowPlayer = Boolean.parseBoolean((String) properties.get("IsCameraFollowPlayer"));
        } else {
            cameraFollowPlayer = true;
        }
    }

    public final String getWater() {
        // A null name and an empty name both come back as null, so callers check a single case for
        // no water.
        if (water == null || "".equals(water)) {
            return null;
        } else {
            return water;
        }
    }

    public static Texture loadTexture(String s) {
        // Each call creates a new Texture, which the caller owns and must dispose.
        return new Texture(PlatformBridge.getInstance().getFileHandle(s));
    }

}
