/*
 * Draws a falling brick that follows a FallingBrick body from WorldUtils, using one of two
 * textures chosen at random. The body gets a back-reference to this actor. Each act call
 * re-centres the 32x55 screen rectangle on the body, draw paints the chosen region into it, and
 * any requestActive call removes the actor from its stage.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;

import smash.world.jungle.adventure.one.bodies.FallingBrick;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class BrokenBrick extends GameActor {

    private FallingBrick      body;
    private com.badlogic.gdx.graphics.g2d.TextureRegion region;
    private static final float brickWidth  = 32.0f;
    private static final float brickHeight = 55.0f;

    public BrokenBrick(final MapObject mapObject) {
        super(mapObject);
        this.body = WorldUtils.createBrokenBrick(mapObject.bounds.x, mapObject.bounds.y,
                32.0f, 55.0f);
        this.body.brick = this;
        this.screenRectangle.width = 32.0f;
        this.screenRectangle.height = 55.0f;
        this.active = true;
        // MathUtils.random(0, 1) includes both ends, so each texture has an even chance.
        if (MathUtils.random(0, 1) == 0) {
            this.region = NewAssetsManager.getInstance().getTextureRegion(
                    TexturePath.brokenBrick1);
        } else {
            this.region = NewAssetsManager.getInstance().getTextureRegion(
                    TexturePath.brokenBrick2);
        }
    }

    @Override
    public void act(float delta) {
        if (!this.active) {
            return;
        }
        // Subtracting half the size turns the body's centre into the lower-left corner that
        // Batch.draw expects.
        this.screenRectangle.x = this.transformToScreen(this.body.getX())
                - this.screenRectangle.width * 0.5f;
        this.screenRectangle.y = this.transformToScreen(this.body.getY())
                - this.screenRectangle.height * 0.5f;
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!this.active) {
            return;
        }
        batch.draw(this.region,
				this.screenRectangle.x, this.screenRectangle.y,
				this.screenRectangle.width, this.screenRectangle.height);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void requestActive(boolean requested) {
        // The actor is removed whatever value is requested, after the inherited handling has run.
        super.requestActive(requested);
        this.remove();
    }
}
