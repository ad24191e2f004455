package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

/**
 * A falling leaf effect managed by a LeafGenerator pool. setInitPosition puts it on screen. Each
 * act call drifts it down and to the left, and it starts a half-second fade once it passes a
 * random low point. When draw finds its alpha at zero, it hands itself back to the generator and
 * leaves the stage.
 */
public class Leaf extends Actor {
    private float verticalSpeed;
    private float horizontalSpeed;
    private TextureRegion region;
    private Rectangle screenRectangle;
    private Color color;
    /**
     * Random screen y between 120 and 240 at which the fade starts.
     */
    private int lowestPosition;
    private boolean onScreen;
    private LeafGenerator generator;

    public Leaf()
    {
        verticalSpeed = -2;
        horizontalSpeed = 0;

        //设置随机贴图
        int rand = MathUtils.random(0, 2);
        // Picks one of three texture variants by appending 0, 1 or 2 to the base name.
        region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.leaf + Integer.toString(rand));

        screenRectangle = new Rectangle();
        screenRectangle.width = region.getRegionWidth();
        screenRectangle.height = region.getRegionHeight();

        lowestPosition = MathUtils.random(120, 240);
    }

    private void changeWind() {
        // New random leftward drift in (-2, 0] every frame; movement is per frame, not scaled by
        // delta.
        horizontalSpeed = (float)(Math.random()*(-2));
    }

    @Override
    public void act(float delta) {
        if (!onScreen) {
            return;
        }
        changeWind();
        this.screenRectangle.x += horizontalSpeed;
        this.screenRectangle.y += verticalSpeed;

        // The fade starts once, on the frame in which y first reaches or passes lowestPosition.
        if (screenRectangle.y <= lowestPosition && screenRectangle.y - verticalSpeed > lowestPosition) {
            // using an alpha action
            com.badlogic.gdx.scenes.scene2d.actions.AlphaAction action = new com.badlogic.gdx.scenes.scene2d.actions.AlphaAction();
            action.setAlpha(0f);
            action.setDuration(0.5f);
            this.addAction(action);
        }
        super.act(delta);
    }

    @Override public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (!onScreen) {
            return;
        }
        float oldColor = batch.getPackedColor();
        // The previous packed colour is restored after drawing so the leaf's alpha does not tint
        // later draws.
        batch.setColor(color.r, color.r, color.b, color.a * parentAlpha);
        // The AlphaAction lowers the actor's own Color, so alpha reaching 0 signals that the fade
        // has finished.
        if (color.a == 0) {
            generator.recycleObject(this);
            this.remove();
            onScreen = false;
        }
        batch.draw(region, screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
        batch.setPackedColor(oldColor);
    }

    public void setGenerator(LeafGenerator gen) {
        this.generator = gen;
    }

    public void setInitPosition(Vector2 pos) {
        this.screenRectangle.x = pos.x;
        this.screenRectangle.y = pos.y;
        onScreen = true;
        // This is the actor's own Color object, which the fade changes; setting alpha to 1 undoes
        // a previous fade before reuse.
        color = this.getColor();
        color.a = 1;
    }
}
