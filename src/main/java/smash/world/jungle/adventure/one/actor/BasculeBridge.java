/*
 * Renders a drawbridge whose shape comes from a Seesaw physics body that WorldUtils builds at an
 * edge of the map object. The constructor creates one rectangle per body point. Each act call
 * re-centres every rectangle on its body point in screen units and copies the body angle into the
 * actor's rotation. draw tiles joint, middle and head textures over those rectangles. Both act and
 * draw do nothing until active is set, and it starts false.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.bodies.Seesaw;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class BasculeBridge extends GameActor {

    private float               tileNumber;
    private float              bridgeLength;
    private float              bridgeHeight;
    private Seesaw            body;
    private Array<Rectangle> bodyRectangles;

    public BasculeBridge(final MapObject mapObject) {
        super(mapObject);
        this.active = false;
        this.tileNumber = 8.0f;
        // The span is eight tiles of the map object's width, and the height is a fixed 28 pixels.
        this.bridgeLength = this.tileNumber * mapObject.bounds.width;
        this.bridgeHeight = 28.0f;
        final String direction = (String) mapObject.properties.get("Direction");
        // A "Left" bridge is anchored at the object's top-left corner; any other direction,
        // including a missing property, anchors it at the top-right corner.
        if ("Left".equals(direction)) {
            this.body = WorldUtils.createBasculeBridge(mapObject.bounds.x,
                    mapObject.bounds.y + mapObject.bounds.height, this.bridgeLength,
                    this.bridgeHeight, direction);
        } else {
            this.body = WorldUtils.createBasculeBridge(mapObject.bounds.x
                    + mapObject.bounds.width, mapObject.bounds.y
                    + mapObject.bounds.height, this.bridgeLength, this.bridgeHeight,
                    direction);
        }
        this.body.bridge = this;
        this.bodyRectangles = new Array<Rectangle>();
        // Index 0 is the full-width joint. The loop then adds (8 - 1) * 2 = 14 half-width
        // segments, giving 15 rectangles, and act re-centres rectangle i on body point i, so the
        // body must answer pointAt for indexes 0 to 14.
        this.bodyRectangles.add(new Rectangle(this.body.pointAt(0).x, this.body
                .pointAt(0).y, mapObject.bounds.width, this.bridgeHeight));
        for (int i = 0; i < (this.tileNumber - 1.0f) * 2.0f; ++i) {
            this.bodyRectangles.add(new Rectangle(this.body.pointAt(i).x, this.body
                    .pointAt(i).y, mapObject.bounds.width * 0.5f, this.bridgeHeight));
        }
    }

    @Override
    public void act(float delta) {
        if (!this.active) {
            return;
        }
        super.act(delta);
        for (int i = 0; i < this.bodyRectangles.size; ++i) {
            this.bodyRectangles.get(i).x = this.transformToScreen(this.body
                    .pointAt(i).x)
                    - this.bodyRectangles.get(i).width * 0.5f;
            this.bodyRectangles.get(i).y = this.transformToScreen(this.body
                    .pointAt(i).y)
                    - this.bodyRectangles.get(i).height * 0.5f;
        }
        // 57.295776 is 180/π and converts the body angle from radians to the degrees Batch.draw
        // takes.
        this.setRotation(this.body.getAngle() * 57.295776f);
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        if (!this.active) {
            return;
        }
        // The origin is half the width and height, so each piece turns about its own centre by the
        // shared rotation.
        batch.draw(NewAssetsManager.getInstance()
                .getTextureRegion(TexturePath.basculeBridgeJoint),
                this.bodyRectangles.get(0).x, this.bodyRectangles.get(0).y,
                this.bodyRectangles.get(0).width * 0.5f, this.bodyRectangles.get(0).height
                        * 0.5f, this.bodyRectangles.get(0).width,
                this.bodyRectangles.get(0).height, 1.0f, 1.0f,
                this.getRotation());
        // Middle textures cover indexes 1 to size - 2, and the last rectangle gets the head
        // texture.
        for (int i = 1; i < this.bodyRectangles.size - 1; ++i) {
            batch.draw(NewAssetsManager.getInstance()
                    .getTextureRegion(TexturePath.basculeBridgeMid),
                    this.bodyRectangles.get(i).x, this.bodyRectangles.get(i).y,
                    this.bodyRectangles.get(i).width * 0.5f, this.bodyRectangles
                            .get(i).height * 0.5f, this.bodyRectangles.get(i).width,
                    this.bodyRectangles.get(i).height, 1.0f, 1.0f,
                    this.getRotation());
        }
        batch.draw(NewAssetsManager.getInstance()
                .getTextureRegion(TexturePath.basculeBridgeHead),
                this.bodyRectangles.get(this.bodyRectangles.size - 1).x,
                this.bodyRectangles.get(this.bodyRectangles.size - 1).y,
                this.bodyRectangles.get(this.bodyRectangles.size - 1).width * 0.5f,
                this.bodyRectangles.get(this.bodyRectangles.size - 1).height * 0.5f,
                this.bodyRectangles.get(this.bodyRectangles.size - 1).width,
                this.bodyRectangles.get(this.bodyRectangles.size - 1).height, 1.0f,
                1.0f, this.getRotation());
        super.draw(batch, parentAlpha);
    }
}
