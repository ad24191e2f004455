/*
 * Draws a HUD bar showing how far the player has moved through the level. act computes progress as
 * the player body's x divided by levelEnd and slides the icon along the bar. draw then crops the
 * bar texture to the filled width and draws frame, fill and icon in that order, so the icon sits
 * on top. All positions are fixed screen coordinates.
 */
package smash.world.jungle.adventure.one.actor.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public final class ProgressBarActor extends Actor {
    
    private TextureRegion progressIcon, progressFrame, progressBar, fillRegion;
    private Rectangle iconRect, frameRect, barRect;
    public float progress = 0;
    private PlayerController world;
    
    public ProgressBarActor() {
        progressIcon = NewAssetsManager.getInstance().getTextureRegion(TexturePath.progressIcon);
        progressBar = NewAssetsManager.getInstance().getTextureRegion(TexturePath.progressBar);
        progressFrame = NewAssetsManager.getInstance().getTextureRegion(TexturePath.progressFrame);
        fillRegion = new TextureRegion();
        iconRect = new Rectangle(255,435,progressIcon.getRegionWidth(),progressIcon.getRegionHeight());
        frameRect = new Rectangle(255,435,progressFrame.getRegionWidth(),progressFrame.getRegionHeight());
        barRect = new Rectangle(263,441,progressBar.getRegionWidth(),progressBar.getRegionHeight());
        world = PlayerController.getInstance();
    }
    
    @Override
    public final void act(float delta) {
        super.act(delta);
        // No clamping: x 50 with levelEnd 200 gives 0.25, an x beyond levelEnd gives more than 1,
        // and a levelEnd of 0 gives an infinite or NaN float.
        progress = world.body.getX()/world.levelEnd;
        // With a 200 px bar, progress 0.25 puts the icon at 255 + 50 = 305.
        iconRect.x = frameRect.x+progress*barRect.width;
    }
    
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Cropping the source region from the bar texture's left edge shows only the filled part
        // instead of stretching the whole bar; the source width is truncated to whole pixels.
        fillRegion.setRegion(progressBar,0,0,(int)(progress*barRect.width),(int)barRect.height);
        batch.draw(progressFrame, frameRect.x, frameRect.y, frameRect.width, frameRect.height);
        batch.draw(fillRegion,barRect.x,barRect.y,progress*barRect.width,barRect.height);
        batch.draw(progressIcon,iconRect.x,iconRect.y,iconRect.width,iconRect.height);
    }
    
}
