/*
 * Displays a texture region as an Image placed at a target rectangle, scaling it to the
 * rectangle's width and height; the texture can be swapped afterwards.
 */
package smash.world.jungle.adventure.one.actor.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class RegionActor extends Image {
    
    private String label;
    
    public RegionActor(TextureRegion region, String label, float x, float y, float width, float height) {
        super(region);
        // The y is raised by the height, so a rectangle at y 100 with height 50 places the image
        // at y 150.
        setPosition(x,y+height);
        // Scale is target size over region size, so a 32 px region in a 64 px rectangle gets scale
        // 2.
        setScaleX(width/region.getRegionWidth());
        setScaleY(height/region.getRegionHeight());
        this.label = label;
    }
    
    public RegionActor(TextureRegion region, String label, Rectangle r) {
        this(region, label, r.x, r.y, r.width, r.height);
    }
    
    public final void setTexture(TextureRegion region) {
        // Only the drawable changes; scale stays as set in the constructor, so a region of a
        // different size is drawn at a different final size.
        setDrawable(new TextureRegionDrawable(region));
    }
    
}
