package smash.world.jungle.adventure.one.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

import smash.world.jungle.adventure.one.audio.PlatformBridge;

public class NewAssetsManager {
    /**
     * Created by the first getInstance and reset to null by cleanup.
     */
    private static NewAssetsManager instance;
    /**
     * A 10x10 white region returned in place of regions that cannot be found. It is never put into
     * regionHashMap, so a failed lookup is retried on each call.
     */
    public TextureRegion errorTextureRegion;
    /**
     * Lets TmxMapLoader open the map and the files it references through PlatformBridge, the same
     * source as the other assets.
     */
    private FileHandleResolver resolver = new FileHandleResolver() {
        @Override
        public FileHandle resolve(String fileName) {
            return PlatformBridge.getInstance().getFileHandle(fileName);
        }
    };
    private HashMap<String, TextureRegion> regionHashMap;
    private HashMap<String, TextureAtlas> atlasHashMap;
    private HashMap<String, Animation<TextureRegion>> animationCacheMap;
    private HashMap<String, BitmapFont> fontCacheMap;
    private HashMap<String, Array<TextureAtlas.AtlasRegion>> regionArrayMap;

    private NewAssetsManager() {
        regionHashMap = new HashMap<String, TextureRegion>();
        atlasHashMap = new HashMap<String, TextureAtlas>();
        animationCacheMap = new HashMap<String, Animation<TextureRegion>>();
        fontCacheMap = new HashMap<String, BitmapFont>();
        regionArrayMap = new HashMap<String, Array<TextureAtlas.AtlasRegion>>();
        // The fallback region creates a Texture, so the first getInstance must run where libGDX
        // can create textures, on its rendering thread.
        loadErrorTexture();
    }

    public static NewAssetsManager getInstance() {

        if (instance == null) {
            instance = new NewAssetsManager();
        }
        return instance;
    }

    private TextureAtlas getOrLoadAtlas(String path) {
        TextureAtlas atlas = atlasHashMap.get(path);
        if (atlas == null) {
            PlatformBridge assetHandler = PlatformBridge.getInstance();
            atlas = new TextureAtlas(assetHandler.getFileHandle("atlas/" + path + ".txt"));
            atlasHashMap.put(path, atlas);
        }

        return atlas;
    }


    /**
     * Returns the text before the first colon, for example atlas for atlas:ui.button. A path
     * without a colon makes substring throw StringIndexOutOfBoundsException.
     */
    private String getPathType(String path) {
        return path.substring(0, path.indexOf(':'));
    }

    private TextureRegion loadAtlasRegion(String path) {
        TextureRegion region = null;
        if (regionHashMap.containsKey(path)) {
            region = regionHashMap.get(path);
        } else {
            // path format: atlas:<atlas file>.<region name>
            String atlasFileName = path.substring(path.indexOf(':') + 1, path.indexOf('.'));
            // The first dot separates file from region, so atlas:ui.btn.play gives atlas file ui
            // and region btn.play. The dot must come after the colon, and the file name cannot
            // contain a dot.
            String regionName = path.substring(path.indexOf(".") + 1);
            TextureAtlas atlas = getOrLoadAtlas(atlasFileName);
            if (atlas == null) {
                Gdx.app.log("assets error", "can not load atlas file:" + atlasFileName);
                region = errorTextureRegion;
            } else {
                region = atlas.findRegion(regionName);
                if (region == null) {
                    Gdx.app.log("assets error", "can not load atlas region:" + regionName);
                    region = errorTextureRegion;
                } else {
                    regionHashMap.put(path, region);
                }

            }
        }
        return region;
    }

    private Array<TextureAtlas.AtlasRegion> loadAtlasRegionArray(String path) {
        Array<TextureAtlas.AtlasRegion> regionArray = null;
        if (regionArrayMap.containsKey(path)) {
            regionArray = regionArrayMap.get(path);
        } else {
            // path format: atlas:<atlas file>.<region name>
            String atlasFileName = path.substring(path.indexOf(':') + 1, path.indexOf('.'));
            String regionName = path.substring(path.indexOf(".") + 1);
            TextureAtlas atlas = getOrLoadAtlas(atlasFileName);
            if (atlas == null) {
                Gdx.app.log("assets error", "can not load atlas file:" + atlasFileName);
            } else {
                // findRegions returns every region with this name ordered by index, possibly an
                // empty array, and that result is cached too.
                regionArray = atlas.findRegions(regionName);
                regionArrayMap.put(path, regionArray);
            }
        }
        return regionArray;
    }


    private void loadErrorTexture() {
        Pixmap texture = null;
        texture = new Pixmap(10, 10, Pixmap.Format.RGB888);
        texture.setColor(Color.WHITE);
        texture.fill();
        errorTextureRegion = new TextureRegion(new Texture(texture));
    }

    /**
     * Disposing atlases and fonts frees their textures, so regions, animations and fonts handed
     * out earlier must not be drawn afterwards; the next getInstance builds a new manager.
     */
    public void cleanup() {
        for (TextureAtlas atlas : atlasHashMap.values()) {
            atlas.dispose();
        }
        for (BitmapFont font : fontCacheMap.values()) {
            font.dispose();
        }
        atlasHashMap.clear();
        fontCacheMap.clear();
        animationCacheMap.clear();
        instance = null;
    }

    /**
     * For atlas:enemy.snake;speed:0.1;mode:LOOP the frames are the regions named snake in
     * atlas/enemy.txt, each shown for 0.1 seconds, looping. Fewer than three parts, a bad number
     * or an unknown mode name throws. Results are cached by the whole string.
     */
    public Animation<TextureRegion> getAnimation(String path) {
        Animation<TextureRegion> animation = null;
        if (animationCacheMap.containsKey(path)) {
            animation = animationCacheMap.get(path);
        } else {
            String[] params = path.split(";");
            Array<TextureAtlas.AtlasRegion> regions = loadAtlasRegionArray(params[0]);
            float speed = Float.parseFloat(params[1].replace("speed:", ""));
            Animation.PlayMode mode = Animation.PlayMode.valueOf(params[2].replace("mode:", ""));
            System.out.println("ss: " + params[0]);
            animation = new Animation<TextureRegion>(speed, regions);
            animation.setPlayMode(mode);
            animationCacheMap.put(path, animation);
        }

        return animation;
    }

    /**
     * returns the cached font, loading it on first use
     */
    public BitmapFont getFont(String fontFile) {
        // Fonts stay owned by this manager and are disposed by cleanup, so callers must not
        // dispose them.
        BitmapFont font = null;
        if (fontCacheMap.containsKey(fontFile)) {
            font = fontCacheMap.get(fontFile);
        } else {

            fontCacheMap.put(fontFile, new BitmapFont(PlatformBridge.getInstance().getFileHandle(fontFile)));
            font = fontCacheMap.get(fontFile);
        }
        return font;
    }

    /**
     * this method can only support "atlas" type
     */
    public TextureRegion getTextureRegion(String path) {
        // Returns the fallback region rather than null for a wrong type or a missing region,
        // whereas getTextureRegionArray returns null for a wrong type.
        TextureRegion texture = null;
        String pathType = getPathType(path);
        if ("atlas".equals(pathType)) {
            texture = loadAtlasRegion(path);
        } else {
            Gdx.app.log("assets", "path error" + path);
            texture = errorTextureRegion;
        }
        return texture;
    }

    /**
     * this method can only support "atlas" type
     */
    public Array<TextureAtlas.AtlasRegion> getTextureRegionArray(String path) {
        Array<TextureAtlas.AtlasRegion> regions = null;
        String pathType = getPathType(path);
        if ("atlas".equals(pathType)) {
            regions = loadAtlasRegionArray(path);
        }
        return regions;
    }

    /**
     * Not cached: each call parses map/<mapPath>.tmx into a new TiledMap, which the caller must
     * dispose.
     */
    public TiledMap getTiledMap(String mapPath) {
        TmxMapLoader.Parameters parameter = new TmxMapLoader.Parameters();
        TiledMap map = new TmxMapLoader(resolver).load("map/" + mapPath + ".tmx", parameter);
        return map;
    }

    /**
     * Region caches are left out, but loading any region or animation also caches its atlas, so
     * empty atlas, font and animation caches mean nothing has been loaded.
     */
    public boolean isEmpty() {
        return atlasHashMap.isEmpty() && fontCacheMap.isEmpty() && animationCacheMap.isEmpty();
    }

}
