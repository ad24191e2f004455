/*
 * Draws one texture region at the actor's position and size, switching to an alternate region when
 * asked; the size is fixed once in the constructor from the region's dimensions times scale.
 */
package smash.world.jungle.adventure.one.actor.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class TextureActor extends Actor {
    
    public boolean useAlt = false;
    public TextureRegion altTexture;
    TextureRegion texture;
    private float scale;
    
    public TextureActor(TextureRegion texture, String name, float x, float y, float scale) {
        setName(name);
        this.texture = texture;
        this.scale = scale;
        setPosition(x, y);
        setSize(this.texture.getRegionWidth()*scale, this.texture.getRegionHeight()*scale);
    }
    
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // The alternate region is used only when useAlt is set and altTexture is non-null;
        // otherwise the primary region is drawn.
        TextureRegion t = useAlt && altTexture != null ? altTexture : texture;
            batch.draw(t, getX(),getY(),getWidth(),getHeight());
    }
    
    @Override
    public final void setPosition(float x, float y) {
        super.setPosition(x, y);
    }
    
    @Override
    public final void setScale(float scale) {
        // Only the stored field changes; the size set in the constructor and the Actor's own scale
        // are left as they were, so drawing is unaffected.
        this.scale = scale;
    }
    
}
