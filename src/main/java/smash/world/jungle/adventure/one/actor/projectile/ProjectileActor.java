package smash.world.jungle.adventure.one.actor.projectile;

import com.badlogic.gdx.graphics.g2d.h;

import smash.world.jungle.adventure.one.actor.GameActor;

/**
 * Base for pooled projectiles drawn from a texture region that subclasses set before calling draw.
 */
public abstract class ProjectileActor extends GameActor {

    protected h texture;
    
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
    public void draw ( com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha )
    {
        // flip texture if need
        if ( flipX && !texture.a() ) {
            texture.a( true, false );
        } else if ( !flipX && texture.a() ) {
            texture.a( true, false );
        }

        // flip texture if need
        if ( flipY && !texture.b() ) {
            texture.a( false, true );
        } else if ( !flipY && texture.b() ) {
            texture.a( false, true );
        }

        batch.a ( texture, screenRectangle.c, screenRectangle.d,
                       getOriginX(), getOriginY(),
                       screenRectangle.e, screenRectangle.f, getScaleX(), getScaleY(),
                       getRotation() );        
        
        // Drawn after this sprite so children appear on top.
        super.draw ( batch, parentAlpha );
    }
}
