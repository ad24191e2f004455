package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.math.k;
import com.badlogic.gdx.utils.a_2;

import smash.world.jungle.adventure.one.bodies.Seesaw;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class BasculeBridge extends GameActor {

    private float               tileNumber;
    private float              bridgeLength;
    private float              bridgeHeight;
    private Seesaw            body;
    private a_2<k> bodyRectangles;

    /**
     * The bridge is eight tiles long, each tile as wide as the map object. A "Left" direction
     * hinges it at the object's top-left corner; any other value, including a missing one, hinges
     * it at the top-right.
     */
    public BasculeBridge(final MapObject mapObject) {
        super(mapObject);
        this.active = false;
        this.tileNumber = 8.0f;
        this.bridgeLength = this.tileNumber * mapObject.bounds.e;
        this.bridgeHeight = 28.0f;
        final String direction = (String) mapObject.properties.b("Direction");
        if ("Left".equals(direction)) {
            this.body = WorldUtils.createBasculeBridge(mapObject.bounds.c,
                    mapObject.bounds.d + mapObject.bounds.f, this.bridgeLength,
                    this.bridgeHeight, direction);
        } else {
            this.body = WorldUtils.createBasculeBridge(mapObject.bounds.c
                    + mapObject.bounds.e, mapObject.bounds.d
                    + mapObject.bounds.f, this.bridgeLength, this.bridgeHeight,
                    direction);
        }
        this.body.bridge = this;
        this.bodyRectangles = new a_2<k>();
        // The first rectangle is the full-tile joint; the loop adds half-tile pieces, (8 - 1) * 2
        // = 14 of them, for 15 rectangles in all. Piece i follows body point i, so the body must
        // supply at least that many points.
        this.bodyRectangles.a(new k(this.body.pointAt(0).d, this.body
                .pointAt(0).e, mapObject.bounds.e, this.bridgeHeight));
        for (int i = 0; i < (this.tileNumber - 1.0f) * 2.0f; ++i) {
            this.bodyRectangles.a(new k(this.body.pointAt(i).d, this.body
                    .pointAt(i).e, mapObject.bounds.e * 0.5f, this.bridgeHeight));
        }
    }

    @Override
    public void act(float delta) {
        if (!this.active) {
            return;
        }
        super.act(delta);
        for (int i = 0; i < this.bodyRectangles.b; ++i) {
            // Rectangle positions are the body's points converted to screen space and shifted by
            // half the size, so each piece is centred on its point.
            this.bodyRectangles.a(i).c = this.transformToScreen(this.body
                    .pointAt(i).d)
                    - this.bodyRectangles.a(i).e * 0.5f;
            this.bodyRectangles.a(i).d = this.transformToScreen(this.body
                    .pointAt(i).e)
                    - this.bodyRectangles.a(i).f * 0.5f;
        }
        // Converts the body angle from radians to degrees, as Actor rotation expects.
        this.setRotation(this.body.getAngle() * 57.295776f);
    }

    @Override
    public void draw(final b_2 batch, final float parentAlpha) {
        if (!this.active) {
            return;
        }
        // The first rectangle is drawn as the joint, the last as the head and the rest as middle
        // pieces, each rotated about its own centre by the shared bridge angle.
        batch.a(NewAssetsManager.getInstance()
                .getTextureRegion(TexturePath.basculeBridgeJoint),
                this.bodyRectangles.a(0).c, this.bodyRectangles.a(0).d,
                this.bodyRectangles.a(0).e * 0.5f, this.bodyRectangles.a(0).f
                        * 0.5f, this.bodyRectangles.a(0).e,
                this.bodyRectangles.a(0).f, 1.0f, 1.0f,
                this.getRotation());
        for (int i = 1; i < this.bodyRectangles.b - 1; ++i) {
            batch.a(NewAssetsManager.getInstance()
                    .getTextureRegion(TexturePath.basculeBridgeMid),
                    this.bodyRectangles.a(i).c, this.bodyRectangles.a(i).d,
                    this.bodyRectangles.a(i).e * 0.5f, this.bodyRectangles
                            .a(i).f * 0.5f, this.bodyRectangles.a(i).e,
                    this.bodyRectangles.a(i).f, 1.0f, 1.0f,
                    this.getRotation());
        }
        batch.a(NewAssetsManager.getInstance()
                .getTextureRegion(TexturePath.basculeBridgeHead),
                this.bodyRectangles.a(this.bodyRectangles.b - 1).c,
                this.bodyRectangles.a(this.bodyRectangles.b - 1).d,
                this.bodyRectangles.a(this.bodyRectangles.b - 1).e * 0.5f,
                this.bodyRectangles.a(this.bodyRectangles.b - 1).f * 0.5f,
                this.bodyRectangles.a(this.bodyRectangles.b - 1).e,
                this.bodyRectangles.a(this.bodyRectangles.b - 1).f, 1.0f,
                1.0f, this.getRotation());
        super.draw(batch, parentAlpha);
    }
}
