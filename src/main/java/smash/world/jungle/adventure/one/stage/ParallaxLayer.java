/*
 * Draws one texture twice side by side so a scrolling strip shows no gap, with the second copy
 * starting where the first ends. update scales each shift by the layer's ratio, moves both copies,
 * and then, if a copy has crossed the threshold cx, leapfrogs the pair by one width. With width
 * 800 at x 0 and 800, dx 10, ratio 1 and cx 1000, the copies move to 10 and 810, and since 810 <
 * 1000 they jump to 810 and 1610.
 */
package smash.world.jungle.adventure.one.stage;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;

public class ParallaxLayer {

    private final Texture textureRegion;
    private Rectangle textureRegionBounds1;
    private Rectangle textureRegionBounds2;
    /**
     * Multiplies every dx in update. With ratio 0.5, a shift of 10 moves the layer by 5.
     */
    private float ratio;
    /**
     * Only ever set to 0.
     */
    private float velocity_x;

    public ParallaxLayer(Texture textureRegion, float ratio) {
        this.textureRegion = textureRegion;

        this.textureRegionBounds1 = new Rectangle(0, 0, textureRegion.getWidth(),
                textureRegion.getHeight());

        this.textureRegionBounds2 = new Rectangle(textureRegion.getWidth(), 0,
                textureRegion.getWidth(), textureRegion.getHeight());

        this.ratio = ratio;//世界裂移的比率，1:满值，0,固定不变

        this.velocity_x = 0;
    }

    /**
     * True for a rightward shift once the second copy's left edge is below cx. leftWrapBounds then
     * moves the first copy onto the second and the second one width further right.
     */
    private boolean leftBoundsReached(float dx, float cx) {
        return dx > 0 && textureRegionBounds2.x < cx;
    }

    private void leftWrapBounds() {
        textureRegionBounds1.x = textureRegionBounds2.x;
        textureRegionBounds2.x += textureRegionBounds2.width;
    }

    /**
     * True for a leftward shift once the first copy's left edge is above cx. With width 800,
     * copies at 90 and 890, and cx 0, rightWrapBounds gives -710 and 90.
     */
    private boolean rightBoundsReached(float dx, float cx) {
        return dx < 0 && textureRegionBounds1.x > cx;
    }

    private void rightWrapBounds() {
        textureRegionBounds2.x = textureRegionBounds1.x;
        textureRegionBounds1.x -= textureRegionBounds1.width;
    }

    private void updateXBounds(float dx) {

        float deltaX = dx;

        textureRegionBounds1.x += deltaX;
        textureRegionBounds2.x += deltaX;
    }

    /**
     * Each copy is drawn at its bounds' size, so setWidth or setHeight stretch the texture.
     */
    public void draw(Batch spritebatch) {

        spritebatch.draw(textureRegion, textureRegionBounds1.x, textureRegionBounds1.y,
                textureRegionBounds1.width, textureRegionBounds1.height);

        spritebatch.draw(textureRegion, textureRegionBounds2.x, textureRegionBounds2.y,
                textureRegionBounds2.width, textureRegionBounds2.height);
    }

    /**
     * Taken from the first copy, which matches the texture height unless setHeight changed it.
     */
    public float getHeight() {
        return textureRegionBounds1.height;
    }

    /**
     * Restores the construction layout: the copies at 0 and at the texture width, both at y 0.
     */
    public void reset() {
        textureRegionBounds1.set(0, 0, textureRegion.getWidth(), textureRegion.getHeight());

        textureRegionBounds2.set(textureRegion.getWidth(), 0, textureRegion.getWidth(),
                textureRegion.getHeight());

        velocity_x = 0;
    }

    public void setHeight(float height) {
        textureRegionBounds1.height = height;
        textureRegionBounds2.height = height;
    }

    public void setWidth(float width) {
        textureRegionBounds1.width = width;
        textureRegionBounds2.width = width;
    }

    /**
     * The second copy follows at x plus the first copy's width, keeping the two adjacent.
     */
    public void setX(float x) {
        textureRegionBounds1.x = x;
        textureRegionBounds2.x = x + textureRegionBounds1.width;
    }

    public void setY(float y) {
        textureRegionBounds1.y = y;
        textureRegionBounds2.y = y;
    }

    /**
     * At most one wrap happens per call, and the left-wrap test is checked before the right-wrap
     * test.
     */
    public void update(float dx, float cx) {

        dx *= ratio;
        updateXBounds(dx);

        if (leftBoundsReached(dx, cx))
            leftWrapBounds();
        else if (rightBoundsReached(dx, cx))
            rightWrapBounds();

    }
}
