/*
 * Reads three key=value config files through PlatformBridge, groups their entries into
 * per-language sections, and copies the values into the public static fields of AnimationPath,
 * StringResource and TexturePath by reflection. Each field takes the value from the device
 * language's section when present, otherwise from DEFAULT, otherwise null. The three load methods
 * differ only in file and target class, and must run before code reads those fields.
 */
package smash.world.jungle.adventure.one.resource;

import com.badlogic.gdx.files.FileHandle;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;

import smash.world.jungle.adventure.one.audio.PlatformBridge;

/**
 * loads the locale specific animation, string and texture values from config files, falling back to DEFAULT
 */
public class PathLoader {
    /**
     * @param configFile
     * @return the HashMap<String,HashMap<String,String>> that key equals language, or null when the config file is missing
     */
    private static HashMap<String, HashMap<String, String>> getLocalMaps(FileHandle configFile) {
        // Lines are trimmed, so Windows line endings and indentation are harmless. Lines starting
        // with # and blank lines are skipped, @<name> starts a section, and other lines need
        // exactly one '='. For example, a = b gives key "a " and value " b", while a= and url=x=y
        // are dropped. A key line before the first @ line hits a null pathMap and throws. A
        // repeated section name replaces the earlier section.
        HashMap<String, HashMap<String, String>> localeMap = new HashMap<String, HashMap<String, String>>();
        HashMap<String, String> pathMap = null;
        if (configFile != null && configFile.exists()) {
            String config = configFile.readString();
            String[] lines = config.split("\n");
            for (String s : lines) {
                String str = s.trim();
                if (str.startsWith("#") || str.trim().equals("")) {
                    continue;
                } else {
                    if (str.startsWith("@")) {
                        // a line starting with @ opens a new language section
                        pathMap = new HashMap<String, String>();
                        localeMap.put(str.replace("@", ""), pathMap);
                    } else {
                        String[] kv = str.split("=");
                        if (kv.length == 2) {
                            pathMap.put(kv[0], kv[1]);
                        }
                    }
                }

            }
        } else {
            System.out.println("error did not get configFile");
            localeMap = null;
        }

        return localeMap;
    }

    /**
     * load animation from AnimationConfig,when didn't exit this animation,use DEFAULT
     */
    public static void loadAnimationByLocal() {
        // Locale.getLanguage is lowercased, so language sections must be named in lowercase, for
        // example @en, while the fallback section is @DEFAULT. Without a locale, the DEFAULT
        // section serves as both maps.
        Locale locale = loadLocale();
        String language = null;
        if (locale != null) {
            language = locale.getLanguage().toLowerCase();
        } else {
            language = "DEFAULT";
        }

        FileHandle configFile = PlatformBridge.getInstance().getFileHandle(
                "AnimationConfig");
        HashMap<String, HashMap<String, String>> localMaps = getLocalMaps(configFile);
        // The config file must exist; otherwise getLocalMaps returns null and this lookup throws
        // NullPointerException before any field is set.
        HashMap<String, String> defaultMap = localMaps.get("DEFAULT");
        HashMap<String, String> map = localMaps.get(language);
        // load animation file
        Field[] pictures = AnimationPath.class.getFields();
        for (Field pic : pictures) {
            try {
                pic.setAccessible(true);
                String fieldName = pic.getName();
                if (map != null) {
                    if (map.get(pic.getName()) != null) {
                        // For a static field, Field.set ignores its first argument, so passing the
                        // name string does no harm. A key missing from both sections sets the
                        // field to null. With no DEFAULT section, any field the language section
                        // lacks throws inside the try and is left unchanged.
                        pic.set(fieldName, map.get(pic.getName()));
                    } else {
                        pic.set(fieldName, defaultMap.get(pic.getName()));
                    }
                } else {
                    pic.set(fieldName, defaultMap.get(pic.getName()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * May return null; callers then fall back to DEFAULT.
     */
    private static Locale loadLocale() {
        Locale locale = PlatformBridge.getInstance().getLocale();
        if (locale != null) {
            System.out.println("locale" + locale.getLanguage());
        }
        return locale;
    }

    /**
     * Same steps as loadAnimationByLocal, reading StringConfig into StringResource. The initial
     * values there are overwritten, with null for keys absent from both sections.
     */
    public static void loadStringResouceByLocal() {
        Locale locale = loadLocale();
        String language = null;
        if (locale != null) {
            language = locale.getLanguage().toLowerCase();
        } else {
            language = "DEFAULT";
        }

        FileHandle configFile = PlatformBridge.getInstance().getFileHandle(
                "StringConfig");

        HashMap<String, HashMap<String, String>> localMaps = getLocalMaps(configFile);
        HashMap<String, String> defaultMap = localMaps.get("DEFAULT");
        HashMap<String, String> map = localMaps.get(language);

        // load string resources
        Field[] pictures = StringResource.class.getFields();
        for (Field pic : pictures) {
            try {
                pic.setAccessible(true);
                String fieldName = pic.getName();
                if (map != null) {
                    if (map.get(pic.getName()) != null) {
                        pic.set(fieldName, map.get(pic.getName()));
                    } else {
                        pic.set(fieldName, defaultMap.get(pic.getName()));
                    }
                } else {
                    pic.set(fieldName, defaultMap.get(pic.getName()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same steps again, reading TextureConfig into the public fields of TexturePath.
     */
    public static void loadTexturePathByLocal() {
        Locale locale = loadLocale();
        String language = null;
        if (locale != null) {
            language = locale.getLanguage().toLowerCase();
        } else {
            language = "DEFAULT";
        }

        FileHandle configFile = PlatformBridge.getInstance().getFileHandle(
                "TextureConfig");
        HashMap<String, HashMap<String, String>> localMaps = getLocalMaps(configFile);
        HashMap<String, String> defaultMap = localMaps.get("DEFAULT");
        HashMap<String, String> map = localMaps.get(language);
        // load the texture file
        Field[] pictures = TexturePath.class.getFields();
        for (Field pic : pictures) {
            try {
                pic.setAccessible(true);
                String fieldName = pic.getName();
                if (map != null) {
                    if (map.get(pic.getName()) != null) {
                        pic.set(fieldName, map.get(pic.getName()));
                    } else {
                        pic.set(fieldName, defaultMap.get(pic.getName()));
                    }
                } else {
                    pic.set(fieldName, defaultMap.get(pic.getName()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
