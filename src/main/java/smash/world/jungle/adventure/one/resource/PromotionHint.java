/*
 * An actor that draws an 87 by 68 background and blinks a hint region over it. The hint shows for
 * 0.5 seconds and hides for 0.3 seconds in turn, with the timing advanced in act.
 */
package smash.world.jungle.adventure.one.resource;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.Texture;

public final class PromotionHint extends com.badlogic.gdx.scenes.scene2d.Actor {
	
	Texture background;
	TextureRegion hintRegion;
	
	/**
	 * Seconds spent in the current phase. It resets to zero on each switch, so any time past the
	 * threshold is dropped rather than carried over.
	 */
	private float elapsed = 0;
	private float showTime = 0.5f;
	private float hideTime = 0.3f;
	boolean visible = true;

	public PromotionHint(Texture background) {
		this.background = background;
		setSize(87, 68);
		
		hintRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.WMPromotionHint);
	}
	
	@Override
    public void act(float delta) {
        super.act(delta);
        
        elapsed += delta;
        
        // A phase ends at the first act where elapsed reaches its limit. With a delta of 0.2, the
        // shown phase ends on the third call, at 0.6.
        if (visible) {
        	if (elapsed >= showTime) {
        		visible = false;
        		elapsed = 0;
        	}
        } else {
        	if (!visible) {
        		if (elapsed >= hideTime) {
        		    visible = true;
        		    elapsed = 0;
        	    }
        	}
        }
    }

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(background, getX(), getY(), 87, 68);
		if (visible) {
            // The hint is drawn at its region's own size, not fitted to the 87 by 68 box.
            batch.draw(hintRegion, getX(), getY()); 
		} 
	}
}
