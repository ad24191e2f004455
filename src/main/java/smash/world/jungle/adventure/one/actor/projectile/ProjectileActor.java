/*
 * Base for pooled projectiles that draw one texture region over screenRectangle. Subclasses supply
 * spawn and fire, and must set texture before calling draw. draw flips the region to match flipX
 * and flipY, draws it with the actor's origin, scale and rotation, and then passes on to
 * GameActor's draw.
 */
package smash.world.jungle.adventure.one.actor.projectile;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import smash.world.jungle.adventure.one.actor.GameActor;

public abstract class ProjectileActor extends GameActor {

    protected TextureRegion texture;
    
    // texture flip flags
    protected boolean flipX;
    protected boolean flipY;
    
    public abstract void fire();
    public abstract void spawn();
    
    public final void enableFlipX() {
        flipX = true;
    }
    
    public final void disableFlipX() {
        flipX = false;
    }
    
    @Override
    public void draw ( com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha )
    {
        // flip texture if need
        if ( flipX && !texture.isFlipX() ) {
            texture.flip( true, false );
        } else if ( !flipX && texture.isFlipX() ) {
            texture.flip( true, false );
        }

        // flip texture if need
        if ( flipY && !texture.isFlipY() ) {
            texture.flip( false, true );
        } else if ( !flipY && texture.isFlipY() ) {
            texture.flip( false, true );
        }

        batch.draw ( texture, screenRectangle.x, screenRectangle.y,
                       getOriginX(), getOriginY(),
                       screenRectangle.width, screenRectangle.height, getScaleX(), getScaleY(),
                       getRotation() );        
        
        super.draw ( batch, parentAlpha );
    }
}
