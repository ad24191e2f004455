/*
 * Draws a segmented cactus whose pieces follow a CactusChain body from WorldUtils. The segment
 * count comes from the map object's height in 33-pixel rows. The top segment is drawn as the head,
 * the one below it as the arm, and the rest as plain body balls. act converts each segment's
 * physics position into the lower-left corner of its texture, and draw paints body, arm and head
 * in that order. The Left and Right map properties are passed to the chain as limits.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.bodies.CactusChain;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class Cactus extends GameActor {

    /**
     * Piece sizes in pixels; act and draw use the same numbers as literals.
     */
    private static final float bodyWidth   = 40.0f;
    private static final float bodyHeight  = 33.0f;
    private static final float armWidth    = 60.0f;
    private static final float armHeight   = 33.0f;
    private static final float headWidth   = 40.0f;
    private static final float headHeight  = 38.0f;
    private int               cactusJointNum;
    private int               cactusHeadIndex;
    private int               cactusArmIndex;
    private CactusChain body;
    private Array<Vector2> bodyPosition;

    public Cactus(final MapObject mapObject) {
        super(mapObject);
        // Example: a height of 100 gives (int)(100 / 33) + 1 = 4 joints, so the head index is 3,
        // the arm index is 2, and body balls sit at indexes 0 and 1.
        this.cactusJointNum = (int)(mapObject.bounds.height / 33.0f) + 1;
        this.cactusHeadIndex = this.cactusJointNum - 1;
        this.cactusArmIndex = this.cactusJointNum - 2;
        this.body = WorldUtils.createCactus(mapObject.bounds.x, mapObject.bounds.y, mapObject.bounds.width, mapObject.bounds.height);
        this.body.cactus = this;
        // Both properties must be present numeric strings, since Float.parseFloat throws on null
        // or non-numeric text.
        this.body.setLimits(Float.parseFloat((String) mapObject.properties.get("Left")), Float.parseFloat((String) mapObject.properties.get("Right")));
        this.bodyPosition = new Array<Vector2>();
        for (int i = 0; i < this.cactusJointNum; ++i) {
            // 20 and 16.5 are half of the 40x33 ball size, which centres the piece on its segment.
            // Every segment starts with these offsets, and act later applies the arm and head
            // offsets.
            this.bodyPosition.add(new Vector2(this.transformToScreen(this.body.getSegmentPosition(i).x) - 20.0f, this.transformToScreen(this.body.getSegmentPosition(i).y) - 16.5f));
        }
    }

    @Override
    public void act(float delta) {
        if (!this.active) {
            return;
        }
        // Only the plain body segments below the arm use the ball offsets here.
        for (int i = 0; i < this.cactusJointNum - 2; ++i) {
            this.bodyPosition.get(i).x = this.transformToScreen(this.body.getSegmentPosition(i).x) - 20.0f;
            this.bodyPosition.get(i).y = this.transformToScreen(this.body.getSegmentPosition(i).y) - 16.5f;
        }
        // With a height under 33 there is one joint, so the arm index is -1 and this guard skips
        // the arm.
        if (this.cactusArmIndex >= 0) {
            // 30 is half the 60-pixel arm width.
            this.bodyPosition.get(this.cactusArmIndex).x = this.transformToScreen(this.body.getSegmentPosition(this.cactusArmIndex).x) - 30.0f;
            this.bodyPosition.get(this.cactusArmIndex).y = this.transformToScreen(this.body.getSegmentPosition(this.cactusArmIndex).y) - 16.5f;
        }
        if (this.cactusHeadIndex >= 0) {
            this.bodyPosition.get(this.cactusHeadIndex).x = this.transformToScreen(this.body.getSegmentPosition(this.cactusHeadIndex).x) - 20.0f;
            // 19 is half the 38-pixel head height.
            this.bodyPosition.get(this.cactusHeadIndex).y = this.transformToScreen(this.body.getSegmentPosition(this.cactusHeadIndex).y) - 19.0f;
        }
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        if (!this.active) {
            return;
        }
        for (int i = 0; i < this.cactusJointNum - 2; ++i) {
            // With origin (0, 0) and rotation 0, each piece is drawn unrotated from its stored
            // corner.
            batch.draw(NewAssetsManager.getInstance().getTextureRegion(
                    TexturePath.cactusBallBody), this.bodyPosition.get(i).x,
                    this.bodyPosition.get(i).y, 0.0f, 0.0f, 40.0f, 33.0f, 1.0f, 1.0f,
                    0.0f);
        }
        if (this.cactusArmIndex >= 0) {
            batch.draw(NewAssetsManager.getInstance().getTextureRegion(
                    TexturePath.cactusBallArm), this.bodyPosition
                    .get(this.cactusArmIndex).x, this.bodyPosition
                    .get(this.cactusArmIndex).y, 0.0f, 0.0f, 60.0f, 33.0f,
                    1.0f, 1.0f, 0.0f);
        }
        if (this.cactusHeadIndex >= 0) {
            batch.draw(
                    NewAssetsManager.getInstance().getTextureRegion(
                            TexturePath.cactusBallHead),
                    this.bodyPosition.get(this.cactusHeadIndex).x,
                    this.bodyPosition.get(this.cactusHeadIndex).y,
					0.0f, 0.0f, 40.0f, 38.0f, 1.0f, 1.0f, 0.0f);
        }
        super.draw(batch, parentAlpha);
    }
}
