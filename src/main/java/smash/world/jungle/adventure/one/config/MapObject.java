/*
 * Holds one map item: pixel bounds, an optional sprite, the Tiled properties, an optional Brick
 * owner and the Type string. Its constructors cover merged runs, object-layer objects and single
 * tiles.
 */
package smash.world.jungle.adventure.one.config;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import smash.world.jungle.adventure.one.bodies.Brick;

public class MapObject {
    public Rectangle bounds;
    public TextureRegion sprite;
    public MapProperties properties;
    public Brick owner;
    protected String type;

    /**
     * end is used as width and height, not as a far corner.
     */
    public MapObject(Vector2 start, Vector2 end, String type) {
        bounds = new Rectangle(start.x, start.y, end.x, end.y);
        this.type = type;
    }

    public MapObject(Vector2 start, Vector2 end, MapProperties properties) {
        bounds = new Rectangle(start.x, start.y, end.x, end.y);
        this.properties = properties;
        // properties must not be null; a missing Type leaves type null.
        this.type = (String) properties.get("Type");
    }

    public MapObject(TextureRegion sprite, Vector2 start, Vector2 end, MapProperties properties) {
        this(start, end, properties);
        this.sprite = sprite;
    }

    //from objectLayer, has no texture
    public MapObject(com.badlogic.gdx.maps.MapObject mapObject) {
        MapProperties properties = mapObject.getProperties();
        // The object's x, y, width and height must be Float properties; a missing one throws on
        // unboxing.
        this.bounds = new Rectangle(((Float) properties.get("x")).floatValue(),
                ((Float) properties.get("y")).floatValue(),
                ((Float) properties.get("width")).floatValue(),
                ((Float) properties.get("height")).floatValue());
        this.type = (String) properties.get("Type");
        this.properties = properties;
    }

    //from a TiledMap tile, has texture
    public MapObject(TiledMapTile tile, Rectangle bounds) {
        MapProperties properties = tile.getProperties();
        this.type = (String) properties.get("Type");
        this.bounds = bounds;
        this.properties = properties;
        this.sprite = tile.getTextureRegion();
    }

    public final String getType() {
        return type;
    }

    /**
     * Returns null when there are no properties or the key is absent; a non-String value makes the
     * cast throw.
     */
    public final String getProperty(String key) {
        return properties != null ? (String) properties.get(key) : null;
    }
}
