package smash.world.jungle.adventure.one.stage;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.math.e;
import com.badlogic.gdx.math.k;

/**
 * One texture drawn twice side by side. As the camera passes one copy, that copy jumps to the far
 * side, giving endless horizontal scrolling.
 */
public class ParallaxLayer {

    private final m textureRegion;
    private k textureRegionBounds1;
    private k textureRegionBounds2;
    private float ratio;
    private float velocity_x;

    public ParallaxLayer(m textureRegion, float ratio) {
        this.textureRegion = textureRegion;

        this.textureRegionBounds1 = new k(0, 0, textureRegion.b(),
                textureRegion.j());

        this.textureRegionBounds2 = new k(textureRegion.b(), 0,
                textureRegion.b(), textureRegion.j());

        // A ratio of 1 moves the layer fully with the world and 0 keeps it fixed. With 0.5, a dx
        // of 10 moves it 5.
        this.ratio = ratio;//世界裂移的比率，1:满值，0,固定不变

        this.velocity_x = 0;
    }

    /**
     * Fires when moving right and the second copy's left edge has passed cx. The pair then shifts
     * one width to the right.
     */
    private boolean leftBoundsReached(float dx, float cx) {
        return dx > 0 && textureRegionBounds2.c < cx;
    }

    private void leftWrapBounds() {
        textureRegionBounds1.c = textureRegionBounds2.c;
        textureRegionBounds2.c += textureRegionBounds2.e;
    }

    private boolean rightBoundsReached(float dx, float cx) {
        return dx < 0 && textureRegionBounds1.c > cx;
    }

    private void rightWrapBounds() {
        textureRegionBounds2.c = textureRegionBounds1.c;
        textureRegionBounds1.c -= textureRegionBounds1.e;
    }

    private void updateXBounds(float dx) {

        // The movement is negated, so the layer travels opposite to dx, as scenery does when the
        // camera pans.
        float deltaX = e.e(dx);

        textureRegionBounds1.c += deltaX;
        textureRegionBounds2.c += deltaX;
    }

    public void draw(b_2 spritebatch) {

        spritebatch.a(textureRegion, textureRegionBounds1.c, textureRegionBounds1.d,
                textureRegionBounds1.e, textureRegionBounds1.f);

        spritebatch.a(textureRegion, textureRegionBounds2.c, textureRegionBounds2.d,
                textureRegionBounds2.e, textureRegionBounds2.f);
    }

    public float getHeight() {
        return textureRegionBounds1.f;
    }

    public void reset() {
        textureRegionBounds1.a(0, 0, textureRegion.b(), textureRegion.j());

        textureRegionBounds2.a(textureRegion.b(), 0, textureRegion.b(),
                textureRegion.j());

        velocity_x = 0;
    }

    public void setHeight(float height) {
        textureRegionBounds1.f = height;
        textureRegionBounds2.f = height;
    }

    public void setWidth(float width) {
        textureRegionBounds1.e = width;
        textureRegionBounds2.e = width;
    }

    public void setX(float x) {
        textureRegionBounds1.c = x;
        // The second copy always starts exactly one width to the right of the first, leaving no
        // gap.
        textureRegionBounds2.c = x + textureRegionBounds1.e;
    }

    public void setY(float y) {
        textureRegionBounds1.d = y;
        textureRegionBounds2.d = y;
    }

    public void update(float dx, float cx) {

        dx *= ratio;
        updateXBounds(dx);

        if (leftBoundsReached(dx, cx))
            leftWrapBounds();
        else if (rightBoundsReached(dx, cx))
            rightWrapBounds();

    }
}
