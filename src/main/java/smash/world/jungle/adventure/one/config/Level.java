/*
 * Builds a playable level from a Tiled TMX map, loading every file through PlatformBridge. The
 * constructor runs in a fixed order: loadMap reads the map, the tile size and the bonus type list,
 * and creates the objects list that every later step relies on. createObjects then fills the
 * PhysicsWorld with platforms, bricks and the hero, and adds drawable or data items to objects;
 * the theme, animation rectangles, save points and level points follow. Non-static and animation
 * tiles are removed from their layers as they become objects. Bonus type lists are cached per map
 * path across all levels.
 */
package smash.world.jungle.adventure.one.config;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import smash.world.jungle.adventure.one.audio.PlatformBridge;
import smash.world.jungle.adventure.one.bodies.Brick;
import smash.world.jungle.adventure.one.bodies.Hero;
import smash.world.jungle.adventure.one.bodies.PhysicsWorld;
import smash.world.jungle.adventure.one.bodies.SplittingPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class Level {

    public PhysicsWorld world;
    public int levelId;
    public TiledMap map;
    public ArrayList<MapObject> objects;//mapObjects, save its bounds etc infos
    /**
     * Maps each save point name to its centre in world units (pixels divided by 32); stays null
     * when the map has no savepoints layer.
     */
    public HashMap<String, Vector2> savepoints;
    /**
     * Same as savepoints, for objects of type LevelPoint in the levelpoints layer.
     */
    public HashMap<String, Vector2> levelpoints;
    public StageSettings theme;
    public int tileWidth;
    public int tileHeight;
    /**
     * Map size in pixels: a 200 by 15 map of 16-pixel tiles gives 3200 by 240.
     */
    public Vector2 mapSize;
    /**
     * Shared by every Level and keyed by TMX path; entries are never removed, so a map's bonus
     * list is read only on its first load.
     */
    private static HashMap<String, List<String>> bonusCache = new HashMap<>();
    /**
     * Tile or actor Type values treated as bonuses; null when the map has no bonus layer and no
     * cached entry.
     */
    private List<String> bonuses;
    /**
     * Sends the TMX file and the files it references through PlatformBridge instead of a fixed
     * file type.
     */
    private FileHandleResolver resolver = new FileHandleResolver() {
        @Override
        public FileHandle resolve(String fileName) {
            return PlatformBridge.getInstance().getFileHandle(fileName);
        }
    };
    /**
     * Map size in tiles, read from the map's width and height properties.
     */
    private int mapWidth;
    private int mapHeight;
    private String mapPath;

    /**
     * Private, so levels are made through create; every step runs synchronously, and loadMap must
     * come first because it creates objects and sets the tile size the others use.
     */
    private Level(int levelId, String tmxpath) {
        this.levelId = levelId;
        world = new PhysicsWorld();
        loadMap(tmxpath);
        createObjects();
        createTheme();
        createStageAnimations();
        createSavepoints();
        createLevelPoints();
    }

    public static int getStageHeight() {
        return 180;
    }

    /**
     * Loads and builds the whole level before returning.
     */
    public static Level create(int levelId, String tmxpath) {
        return new Level(levelId, tmxpath);
    }

    private void loadMap(String tmxpath) {
        System.out.println("tmxpath is" + tmxpath);
        this.mapPath = tmxpath;
        // Nearest filtering samples single texels, so tile edges stay sharp when scaled.
        TmxMapLoader.Parameters atlasParam = new TmxMapLoader.Parameters();
        atlasParam.textureMagFilter = Texture.TextureFilter.Nearest;
        atlasParam.textureMinFilter = Texture.TextureFilter.Nearest;
        TmxMapLoader mapLoader = new TmxMapLoader(resolver);
        map = mapLoader.load(tmxpath, atlasParam);
        objects = new ArrayList<MapObject>();

        MapProperties properties = map.getProperties();
        // These map properties must be present Integers; a missing one throws when unboxed.
        mapWidth = (Integer) properties.get("width");
        mapHeight = (Integer) properties.get("height");
        tileWidth = (Integer) properties.get("tilewidth");
        tileHeight = (Integer) properties.get("tileheight");
        mapSize = new Vector2((float) mapWidth * tileWidth, (float) mapHeight * tileHeight);

        bonuses = null;
        // A cache hit reuses the same list object, so every level of this map shares it.
        if (bonusCache.containsKey(tmxpath)) {
            bonuses = bonusCache.get(tmxpath);
        } else if (map.getLayers().get("bonus") != null) {
            MapProperties props = map.getLayers().get("bonus").getProperties();
            // cached for later loads of the same map
            List<String> bonusList = new ArrayList<>();
            Iterator itr = props.getKeys();
            String key;
            while (itr.hasNext()) {
                key = (String) itr.next();
                // Only keys starting with Bonus or bonus count, and their values are the Type
                // names matched later; a property bonus2 with value T adds T.
                if (key.startsWith("Bonus") || key.startsWith("bonus")) {
                    bonusList.add((String) props.get(key));
                }
            }

            // A bonus layer without matching keys caches an empty list, which still stops later
            // loads from reading the layer.
            bonusCache.put(tmxpath, bonusList);
            bonuses = bonusList;
        }
    }

    private void createTheme() {
        // The theme layer is required: without it get returns null and this call throws.
        Iterator<com.badlogic.gdx.maps.MapObject> itr = map.getLayers().get("theme").getObjects().iterator();
        com.badlogic.gdx.maps.MapObject tmp;
        while (itr.hasNext()) {
            tmp = itr.next();
            // If several objects have Type Theme, the last one wins; if none does, the default
            // settings are used.
            if ("Theme".equals((String) tmp.getProperties().get("Type"))) {
                theme = new StageSettings(tmp);
            }
        }
        if (theme == null) {
            theme = new StageSettings();
        }
    }

    /**
     * Joins each row's consecutive cells of the optional stage_animation layer into one rectangle
     * MapObject and clears those cells. Corners a and d are the run's top-left and top-right, and
     * b and c its bottom-left and bottom-right, in tile units.
     */
    private void createStageAnimations() {
        TiledMapTileLayer animation = (TiledMapTileLayer) map.getLayers().get("stage_animation");
        if (animation != null) {
            int x, y;
            //4个点
            Vector2 a, b, c, d;
            // The same four vectors are reused for every row; each row starts them at x = 0 with
            // zero width.
            Vector2[] vector3s = {new Vector2(0, 0),
                    new Vector2(0, 0),
                    new Vector2(0, 0),
                    new Vector2(0, 0)};
            MapProperties properties = null;
            for (y = 0; y < animation.getHeight(); y++) {
                a = vector3s[0].set(0, y + 1);
                b = vector3s[1].set(0, y);
                c = vector3s[2].set(0, y);
                d = vector3s[3].set(0, y + 1);

                for (x = 0; x < animation.getWidth(); x++) {
                    TiledMapTileLayer.Cell cell = animation.getCell(x, y);
                    // A filled cell stretches the right corners to its right edge; the run keeps
                    // the properties of its last cell.
                    if (cell != null) {
                        c = vector3s[2].set(x + 1, y);
                        d = vector3s[3].set(x + 1, y + 1);
                        properties = cell.getTile().getProperties();
                        cell.setTile(null);
                    } else {
                        // An empty cell closes a run of positive width, then all corners restart
                        // at the next column. Example: cells 2 to 4 in row 1 with 16-pixel tiles
                        // give a.x = 2 and d.x = 5, so start is (32, 16) and the size is 48 by 16.
                        if (a.x < d.x) {
                            final Vector2 start = new Vector2(b.x * tileWidth, b.y * tileHeight);
                            // Despite its name, end holds width and height, which MapObject uses
                            // as the rectangle size.
                            final Vector2 end = new Vector2(tileWidth * (d.x - a.x), tileHeight * (a.y - b.y));
                            objects.add(new MapObject(start, end, properties));
                        }
                        a = vector3s[0].set(x + 1, y + 1);
                        b = vector3s[1].set(x + 1, y);
                        c = vector3s[2].set(x + 1, y);
                        d = vector3s[3].set(x + 1, y + 1);
                    }
                }
                // Flushes a run that reaches the row's last column.
                if (a.x < d.x) {
                    final Vector2 start = new Vector2(b.x * tileWidth, b.y * tileHeight);
                    final Vector2 end = new Vector2(tileWidth * (d.x - a.x), tileHeight * (a.y - b.y));
                    objects.add(new MapObject(start, end, properties));
                }
            }
        }
    }

    /**
     * Fills objects and the PhysicsWorld from the optional pipe, generator, stage_body, actor and
     * trigger layers, in that order.
     */
    private void createObjects() {
        MapLayers layers = map.getLayers();
        Iterator<com.badlogic.gdx.maps.MapObject> itr;

        // create pipes
        if (layers.get("pipe") != null) {
            // Object-layer items become untextured MapObjects with their bounds in pixels.
            itr = map.getLayers().get("pipe").getObjects().iterator();
            while (itr.hasNext()) {
                objects.add(new MapObject(itr.next()));
            }
        }
        // create generators
        if (layers.get("generator") != null) {
            itr = map.getLayers().get("generator").getObjects().iterator();
            while (itr.hasNext()) {
                objects.add(new MapObject(itr.next()));
            }
        }
        // create stage body
        if (layers.get("stage_body") != null) {
            // stage_body is scanned row by row, merging runs of cells into SplittingPlatform
            // bodies. The vectors a, b, c and d are the quad's left-top, left-bottom, right-bottom
            // and right-top corners in tile units, and the run spans a.x to d.x.
            TiledMapTileLayer layer = (TiledMapTileLayer) layers.get("stage_body");
            TiledMapTileLayer.Cell cell;
            int x, y;
            Vector2 a, b, c, d;
            Vector2[] vector3s;
            Array<Brick> bricks;
            Brick brick;
            for (y = 0; y < layer.getHeight(); y++) {
                // A new corner array is made for each row, and every platform built in the row is
                // handed this same array.
                vector3s = new Vector2[]{new Vector2(0, y + 1),
                        new Vector2(0, y),
                        new Vector2(0, y),
                        new Vector2(0, y + 1)};
                a = vector3s[0];
                b = vector3s[1];
                c = vector3s[2];
                d = vector3s[3];
                // Bricks from ItemBrick cells wait here until the next platform in the row takes
                // them.
                bricks = new Array<>();
                // Set to SPLIT by an ItemBrick and to FIRST by a SandBrick, and not reset within
                // the row; the inclined and static branches use it to pick the platform
                // constructor.
                int splitType = SplittingPlatform.State.IDLE;
                for (x = 0; x < layer.getWidth(); x++) {
                    cell = layer.getCell(x, y);
                    if (cell != null) {
                        TiledMapTile beobject = cell.getTile();
                        // A non-static cell must have a Type, since that branch calls type.equals
                        // on it.
                        final String type = (String) beobject.getProperties().get("Type");

                        // Rectangle of this one tile, in pixels.
                        final Rectangle rect = new Rectangle(x * tileWidth, y * tileHeight, tileWidth, tileHeight);
                        // A bonus tile is removed from the layer and breaks the run: the pending
                        // part becomes a platform, marked SPLIT and given the waiting bricks if
                        // there are any, and the corners restart after this cell.
                        if (bonuses != null && bonuses.contains(type)) {
                            layer.setCell(x, y, null);
                            if (a.x < d.x) {
                                SplittingPlatform t = new SplittingPlatform(world, vector3s);
                                world.effects.add(t);
                                if (bricks.size > 0) {
                                    t.mode = SplittingPlatform.State.SPLIT;
                                    for (Brick brickx : bricks) {
                                        t.addRock(brickx);
                                    }
                                    // removeRange treats its end index as inclusive, so this
                                    // empties the array.
                                    bricks.removeRange(0, bricks.size - 1);
                                }
                            }
                            a = vector3s[0].set(x + 1, y + 1);
                            b = vector3s[1].set(x + 1, y);
                            c = vector3s[2].set(x + 1, y);
                            d = vector3s[3].set(x + 1, y + 1);
                            continue;
                        }
                        c = vector3s[2].set(x + 1, y);
                        d = vector3s[3].set(x + 1, y + 1);

                        // Tiles without a Static property are cleared from the layer.
                        if (!beobject.getProperties().containsKey("Static")) {
                            cell.setTile(null);
                            // An ItemBrick gets its own Brick body, centred horizontally on the
                            // tile and 0.3 tiles up, linked to its MapObject as owner; the cell
                            // also stays part of the run.
                            if (type.equals("ItemBrick")) {
                                splitType = SplittingPlatform.State.SPLIT;
                                brick = new Brick(world, x + 0.5f, y + 0.3f);
                                world.updatables.add(brick);
                                bricks.add(brick);
                                MapObject object = new MapObject(beobject, rect);
                                objects.add(object);
                                object.owner = brick;

                                // If the next cell is a typed, non-static tile other than
                                // ItemBrick, the run is closed here as a SPLIT platform holding
                                // the waiting bricks.
                                TiledMapTileLayer.Cell cell2 = layer.getCell(x + 1, y);
                                if (cell2 != null && cell2.getTile() != null) {
                                    MapProperties props = cell2.getTile().getProperties();
                                    String cell2Type = (String) props.get("Type");
                                    if (cell2Type != null &&
                                            !cell2Type.equals("ItemBrick")) {
                                        if (!props.containsKey("Static") &&
                                                a.x < d.x) {
                                            SplittingPlatform t = new SplittingPlatform(world, vector3s,
                                                    SplittingPlatform.State.SPLIT);
                                            world.effects.add(t);
                                            if (bricks.size > 0) {
                                                for (Brick brickx : bricks) {
                                                    t.addRock(brickx);
                                                }
                                                bricks.removeRange(0, bricks.size - 1);
                                            }
                                            a = vector3s[0].set(x + 1, y + 1);
                                            b = vector3s[1].set(x + 1, y);
                                            c = vector3s[2].set(x + 1, y);
                                            d = vector3s[3].set(x + 1, y + 1);
                                        }
                                    }
                                }
                            } else if (type.equals("SandBrick")) {
                                splitType = SplittingPlatform.State.FIRST;

                                cell.setTile(null);
                                //find the end
                                cell = layer.getCell(x + 1, y);
                                final MapProperties properties = beobject.getProperties();
                                if (cell != null && cell.getTile() != null) {
                                    MapProperties props = cell.getTile().getProperties();
                                    String cellType = (String) props.get("Type");
                                    if (cellType != null &&
                                            !cellType.equals("SandBrick")) {
                                        if (a.x < d.x) {
                                            final Vector2 start = new Vector2(b.x * tileWidth, b.y * tileHeight);
                                            final Vector2 end = new Vector2(tileWidth * (d.x - a.x), tileHeight * (a.y - b.y));
                                            MapObject object = new MapObject(beobject.getTextureRegion(),
                                                    start, end, properties);
                                            objects.add(object);
                                            if (bricks.size > 0) {
                                                bricks.removeRange(0, bricks.size - 1);
                                            }
                                            a = vector3s[0].set(x + 1, y + 1);
                                            b = vector3s[1].set(x + 1, y);
                                            c = vector3s[2].set(x + 1, y);
                                            d = vector3s[3].set(x + 1, y + 1);
                                            continue;
                                        }
                                    }
                                }
                            } else if (!type.equals("IceBrick") && !type.equals("WaterBrick")) {
                                MapObject object = new MapObject(beobject, rect);
                                objects.add(object);
                                a = vector3s[0].set(x + 1, y + 1);
                                b = vector3s[1].set(x + 1, y);
                                c = vector3s[2].set(x + 1, y);
                                d = vector3s[3].set(x + 1, y + 1);
                                continue;
                            }
                        } else {
                            MapObject object = new MapObject(beobject, rect);
                            objects.add(object);
                            if ("InclinedPlane".equals(type)) {

                                // Direction pulls one corner back to form a slope: LeftBottom
                                // moves d, LeftTop moves c, RightBottom moves a and RightTop moves
                                // b.
                                if ("LeftBottom".equals((String) beobject.getProperties().get("Direction"))) {
                                    d = vector3s[3].set(x, y + 1);
                                } else if ("LeftTop".equals((String) beobject.getProperties().get("Direction"))) {
                                    c = vector3s[2].set(x, y);
                                } else if ("RightBottom".equals((String) beobject.getProperties().get("Direction"))) {
                                    a = vector3s[0].set(x + 1, y + 1);
                                } else if ("RightTop".equals((String) beobject.getProperties().get("Direction"))) {
                                    b = vector3s[1].set(x + 1, y);
                                }
                                // A platform is built only if the shape has positive width on both
                                // edges. Example: cells 2 to 4 already in the run give c.x = d.x =
                                // 5; a LeftBottom tile at x = 5 keeps d at 5, and since 2 < 5 the
                                // platform is built.
                                if (Math.max(a.x, b.x) < Math.min(c.x, d.x)) {
                                    SplittingPlatform t = null;
                                    if (splitType == SplittingPlatform.State.SPLIT) {
                                        t = new SplittingPlatform(world, vector3s,
                                                SplittingPlatform.State.SPLIT);
                                        world.effects.add(t);
                                        if (bricks.size > 0) {
                                            for (Brick brickx : bricks) {
                                                t.addRock(brickx);
                                            }
                                            bricks.removeRange(0, bricks.size - 1);
                                        }
                                    } else {
                                        t = new SplittingPlatform(world, vector3s);
                                        world.effects.add(t);
                                        if (bricks.size > 0) {
                                            bricks.removeRange(0, bricks.size - 1);
                                        }
                                    }
                                    a = vector3s[0].set(x + 1, y + 1);
                                    b = vector3s[1].set(x + 1, y);
                                    c = vector3s[2].set(x + 1, y);
                                    d = vector3s[3].set(x + 1, y + 1);
                                }
                                // Inclined tiles never extend c and d, and always end this
                                // iteration.
                                continue;
                            }
                            c = vector3s[2].set(x + 1, y);
                            d = vector3s[3].set(x + 1, y + 1);

                            // Looks ahead: a typed, non-static, non-ItemBrick neighbour closes the
                            // run here, so static and non-static tiles are not merged into one
                            // platform.
                            cell = layer.getCell(x + 1, y);
                            if (cell != null && cell.getTile() != null) {
                                MapProperties props = cell.getTile().getProperties();
                                String type2 = (String) props.get("Type");
                                if (type2 != null && !type2.equals("ItemBrick")) {
                                    if (!props.containsKey("Static")) {
                                        if (a.x < d.x) {
                                            SplittingPlatform t = null;
                                            if (splitType == SplittingPlatform.State.SPLIT) {
                                                t = new SplittingPlatform(world, vector3s,
                                                        SplittingPlatform.State.SPLIT);
                                                world.effects.add(t);
                                                if (bricks.size > 0) {
                                                    for (Brick brickx : bricks) {
                                                        t.addRock(brickx);
                                                    }
                                                    bricks.removeRange(0, bricks.size - 1);
                                                }
                                            } else {
                                                t = new SplittingPlatform(world, vector3s);
                                                world.effects.add(t);
                                                if (bricks.size > 0) {
                                                    bricks.removeRange(0, bricks.size - 1);
                                                }
                                            }
                                            a = vector3s[0].set(x + 1, y + 1);
                                            b = vector3s[1].set(x + 1, y);
                                            c = vector3s[2].set(x + 1, y);
                                            d = vector3s[3].set(x + 1, y + 1);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // An empty cell closes the run; waiting bricks go to the new platform,
                        // which is then marked SPLIT.
                        if (a.x < d.x) {
                            SplittingPlatform t = new SplittingPlatform(world, vector3s);
                            world.effects.add(t);
                            if (bricks.size > 0) {
                                t.mode = SplittingPlatform.State.SPLIT;
                                for (Brick brickx : bricks) {
                                    t.addRock(brickx);
                                }
                                bricks.removeRange(0, bricks.size - 1);
                            }
                        }
                        a = vector3s[0].set(x + 1, y + 1);
                        b = vector3s[1].set(x + 1, y);
                        c = vector3s[2].set(x + 1, y);
                        d = vector3s[3].set(x + 1, y + 1);
                    }
                }
                // Flushes a run that reaches the row's end; leftover bricks are not cleared
                // because the next row makes a new array.
                if (a.x < d.x) {
                    SplittingPlatform t = new SplittingPlatform(world, vector3s);
                    world.effects.add(t);
                    if (bricks.size > 0) {
                        t.mode = SplittingPlatform.State.SPLIT;
                        for (Brick brickx : bricks) {
                            t.addRock(brickx);
                        }
                    }
                }
            }
        }
        // create actors
        if (layers.get("actor") != null) {
            itr = map.getLayers().get("actor").getObjects().iterator();
            MapObject object;
            Rectangle bounds;
            while (itr.hasNext()) {
                object = new MapObject(itr.next());
                // Actors whose Type is a bonus are skipped entirely and do not enter objects.
                if (bonuses != null && bonuses.contains(object.getType())) {
                    continue;
                }
                objects.add(object);
                // NewMax becomes the Hero, placed at its rectangle centre with its width and
                // height divided by 32. Positions here divide pixels by a fixed 32, while
                // stage_body uses tile indices, so the two agree only with 32-pixel tiles.
                // Example: bounds (64, 32, 32, 64) give centre (2.5, 2) and size 1 by 2. If
                // several NewMax actors exist, each is added to updatables but currentActor keeps
                // the last.
                if ("NewMax".equals(object.getType())) {
                    bounds = object.bounds;
                    world.currentActor = new Hero(world,
                            (bounds.x + bounds.width * 0.5f) / 32.0f,
                            (bounds.y + bounds.height * 0.5f) / 32.0f,
                            bounds.width / 32.0f,
                            bounds.height / 32.0f);

                    world.updatables.add(world.currentActor);
                }
            }
        }
        if (layers.get("trigger") != null) {
            itr = map.getLayers().get("trigger").getObjects().iterator();
            MapObject object;
            while (itr.hasNext()) {
                // Every trigger object is wrapped as a LevelTrigger.
                object = new LevelTrigger(itr.next());
                objects.add(object);
            }
        }
    }

    private void createSavepoints() {
        if (map.getLayers().get("savepoints") != null) {
            savepoints = new HashMap<>();
            Iterator<com.badlogic.gdx.maps.MapObject> itr =
                    map.getLayers().get("savepoints").getObjects().iterator();
            com.badlogic.gdx.maps.MapObject rect;
            while (itr.hasNext()) {
                rect = itr.next();
                if ("SavePoint".equals((String) rect.getProperties().get("Type"))) {
                    // Centre of the rectangle, from Float x, y, width and height properties,
                    // divided by 32; a repeated name overwrites the earlier point.
                    float cx = (Float) rect.getProperties().get("x") + (Float) rect.getProperties().get("width") * 0.5f;
                    float cy = (Float) rect.getProperties().get("y") + (Float) rect.getProperties().get("height") * 0.5f;
                    Vector2 pos = new Vector2(cx / 32.0f, cy / 32.0f);
                    savepoints.put(rect.getName(), pos);
                }
            }
        }
    }

    private void createLevelPoints() {
        if (map.getLayers().get("levelpoints") != null) {
            levelpoints = new HashMap<>();
            Iterator<com.badlogic.gdx.maps.MapObject> itr =
                    map.getLayers().get("levelpoints").getObjects().iterator();
            com.badlogic.gdx.maps.MapObject rect;
            while (itr.hasNext()) {
                rect = itr.next();
                // Same conversion as createSavepoints.
                if ("LevelPoint".equals((String) rect.getProperties().get("Type"))) {
                    float cx = (Float) rect.getProperties().get("x") + (Float) rect.getProperties().get("width") * 0.5f;
                    float cy = (Float) rect.getProperties().get("y") + (Float) rect.getProperties().get("height") * 0.5f;
                    Vector2 pos = new Vector2(cx / 32.0f, cy / 32.0f);
                    levelpoints.put(rect.getName(), pos);
                }
            }
        }
    }

}
