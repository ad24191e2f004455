/*
 * Tutorial panel tied to a trigger body built from the map rectangle, which links back to this
 * board. showGuide activates it at full alpha and fadeoutGuide starts a fade. While active, draw()
 * paints a translucent strip that follows the screen edge horizontally at a fixed height.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import smash.world.jungle.adventure.one.bodies.GuideBoardTrigger;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class GuideBoard extends GameActor {

    /**
     * Strip size in pixels.
     */
    private static final float guideBackgroundWidth = 900;
    private static final float guideBackgroundHeight = 100;
    private GuideBoardTrigger body;
    private TextureRegion guideBackground;
    private Rectangle guideBackgroundRectangle;
    private float fadeoutAlpha;
    private boolean isFadeout;
    private Color color;

    public GuideBoard(MapObject tileObject) {
        super(tileObject);

        body = WorldUtils.createGuideBoard(tileObject.bounds.x, tileObject.bounds.y, tileObject.bounds.width, tileObject.bounds.height);
        body.guideBoard = this;

        guideBackground = NewAssetsManager.getInstance().getTextureRegion(TexturePath.translucent);
        // x is an offset from the screen edge, added at draw time; y is an absolute pixel height.
        guideBackgroundRectangle = new Rectangle(-50, 310, guideBackgroundWidth, guideBackgroundHeight);
        // getColor returns the actor's own Color object, so later setColor calls show up here.
        color = getColor();
    }

    @Override
    public void act(float delta) {
        if (active)
            super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        if (active) {

            if (isFadeout) {
                // Alpha shrinks by 10% per frame; after 10 frames it is about 0.35. It never
                // reaches 0, and the board stays active.
                fadeoutAlpha *= 0.9;
                batch.setColor(color.r, color.g, color.b, color.a * fadeoutAlpha);
            }

            // The strip ignores parentAlpha and is faded only by fadeoutAlpha.
            batch.draw(guideBackground, guideBackgroundRectangle.x + transformToScreen(WorldUtils.getScreenEdgePosition()),
                    guideBackgroundRectangle.y,
                    guideBackgroundRectangle.width, guideBackgroundRectangle.height);

            // Resets alpha so later batch draws are not faded.
            batch.setColor(color.r, color.g, color.b, 1f);

            super.draw(batch, parentAlpha);
        }
    }

    public void fadeoutGuide() {
        fadeoutAlpha = 1;
        isFadeout = true;
    }

    public void showGuide() {
        active = true;
        isFadeout = false;
        // Puts the actor colour back to full alpha.
        setColor(color.r, color.g, color.b, 1f);
    }

}
