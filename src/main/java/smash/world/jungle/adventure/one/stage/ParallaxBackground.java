/*
 * Stacks the scrolling layers drawn behind the level: a background layer with ratio 0.9 and a
 * foreground layer with ratio 0.8, each only if its texture is non-null. An optional foreshadow
 * layer with ratio 0.5 is drawn by its own call after the actors so that it covers them. The
 * foreshadow is pinned to the top of the 480-high view at y = 480 - height, so a 100-high texture
 * sits at y 380. Moves and resets are forwarded to every layer present.
 */
package smash.world.jungle.adventure.one.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

public class ParallaxBackground {

    /**
     * Kept in insertion order, so the foreground draws over the background.
     */
    private Array<ParallaxLayer> layers;
    /**
     * Kept so dispose can release them and so render can tell whether a background exists. The
     * foreshadow's texture is not among those released.
     */
    private Texture bg_tex;
    private Texture fg_tex;
    private ParallaxLayer foreshadow;

    public ParallaxBackground(Texture backgroundLayer, Texture foregroundLayer,
                              Texture mForegroundShadowLayer) {

        layers = new Array<>();

        if (backgroundLayer != null) {
            ParallaxLayer layer = new ParallaxLayer(backgroundLayer, 0.9f);
            layer.setX(0);
            layer.setY(0);
            layers.add(layer);
            bg_tex = backgroundLayer;
        }

        if (foregroundLayer != null) {
            ParallaxLayer layer = new ParallaxLayer(foregroundLayer, 0.8f);
            layer.setX(0);
            layer.setY(0);
            layers.add(layer);
            fg_tex = foregroundLayer;
        }
        if (mForegroundShadowLayer != null) {
            foreshadow = new ParallaxLayer(mForegroundShadowLayer, 0.5f);
            foreshadow.setX(0);
            foreshadow.setY(480 - mForegroundShadowLayer.getHeight());

        }
    }

    public void dispose() {
        if (bg_tex != null)
            bg_tex.dispose();
        if (fg_tex != null)
            fg_tex.dispose();
    }

    /**
     * Opens and closes its own batch pass, so the batch must not already be drawing. Without a
     * background texture, the screen is cleared to black first.
     */
    public void render(Batch batch) {
        batch.begin();
        if (bg_tex == null) {
            // clear the screen (GL_COLOR_BUFFER_BIT)
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        }
        for (ParallaxLayer layer : layers)
            layer.draw(batch);
        batch.end();
    }

    public void renderForeShadow(Batch batch) {
        batch.begin();
        if (foreshadow != null)
            foreshadow.draw(batch);
        batch.end();
    }

    /**
     * Layer reset puts y back at 0, so the foreshadow is pinned to the top again afterwards.
     */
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
