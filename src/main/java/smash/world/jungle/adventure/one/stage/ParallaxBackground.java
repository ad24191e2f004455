package smash.world.jungle.adventure.one.stage;

import com.badlogic.gdx.f_2;
import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.m;
import com.badlogic.gdx.utils.a_2;

/**
 * Holds up to two scrolling layers (background 0.9, foreground 0.8) plus an optional shadow layer
 * at 0.5 that is drawn over the actors.
 */
public class ParallaxBackground {

    private a_2<ParallaxLayer> layers;
    private m bg_tex;
    private m fg_tex;
    private ParallaxLayer foreshadow;

    public ParallaxBackground(m backgroundLayer, m foregroundLayer,
                              m mForegroundShadowLayer) {

        layers = new a_2<>();

        if (backgroundLayer != null) {
            ParallaxLayer layer = new ParallaxLayer(backgroundLayer, 0.9f);
            layer.setX(0);
            layer.setY(0);
            layers.a(layer);
            bg_tex = backgroundLayer;
        }

        if (foregroundLayer != null) {
            ParallaxLayer layer = new ParallaxLayer(foregroundLayer, 0.8f);
            layer.setX(0);
            layer.setY(0);
            layers.a(layer);
            fg_tex = foregroundLayer;
        }
        if (mForegroundShadowLayer != null) {
            foreshadow = new ParallaxLayer(mForegroundShadowLayer, 0.5f);
            foreshadow.setX(0);
            // The shadow is pinned to the top of the 480-pixel-high view.
            foreshadow.setY(480 - mForegroundShadowLayer.j());

        }
    }

    /**
     * The shadow texture is not disposed here, only the background and foreground ones.
     */
    public void dispose() {
        if (bg_tex != null)
            bg_tex.dispose();
        if (fg_tex != null)
            fg_tex.dispose();
    }

    public void render(b_2 batch) {
        batch.a();
        // With no background texture the screen is cleared to black first, so nothing from the
        // previous frame shows through.
        if (bg_tex == null) {
            // clear the screen (GL_COLOR_BUFFER_BIT)
            f_2.g.glClearColor(0, 0, 0, 1);
            f_2.g.glClear(16384);
        }
        for (ParallaxLayer layer : layers)
            layer.draw(batch);
        batch.b();
    }

    public void renderForeShadow(b_2 batch) {
        batch.a();
        if (foreshadow != null)
            foreshadow.draw(batch);
        batch.b();
    }

    public void reset() {
        for (ParallaxLayer layer : layers)
            layer.reset();
        if (foreshadow != null) {
            foreshadow.reset();
            foreshadow.setY(480 - foreshadow.getHeight());
        }
    }

    public void setX(float x) {

        for (ParallaxLayer layer : layers)
            layer.setX(x);
        if (foreshadow != null) {
            foreshadow.setX(x);
        }
    }

    public void update(float deltaX, float deltaY) {
        for (ParallaxLayer layer : layers)
            layer.update(deltaX, deltaY);
        if (foreshadow != null) {
            foreshadow.update(deltaX, deltaY);
        }
    }
}
