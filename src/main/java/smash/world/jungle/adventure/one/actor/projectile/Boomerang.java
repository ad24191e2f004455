/*
 * Drives a pooled boomerang thrown by a skeleton. spawn places a 32-by-32 sprite on the owner's
 * top edge and launches the physics body there, and fire sets the body's direction from the way
 * the skeleton faces. While active, act copies the body's position and angle onto the sprite every
 * frame. The skeleton field must be set before spawn or fire is called, and requestActive(false)
 * hands the object back to the skeleton's recycle method and removes it from the stage.
 */
package smash.world.jungle.adventure.one.actor.projectile;

import smash.world.jungle.adventure.one.actor.Skeleton;
import smash.world.jungle.adventure.one.actor.WorldUtils;
import smash.world.jungle.adventure.one.bodies.EnemyWeapon;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public final class Boomerang extends ProjectileActor {

    private EnemyWeapon boomerangBody;

    /**
     * Owner read for facing and screen bounds, and the object that receives this boomerang when it
     * is recycled.
     */
    public Skeleton  skeleton;

    public Boomerang() {
        super();

        // The body starts parked at (-32, -32) and is only moved into place by spawn.
        boomerangBody = WorldUtils.createBoomerangs(-32, -32, 32, 32);
        boomerangBody.actor = this;
    }
    
    @Override
    public final void fire() {
        // Direction follows the owner's facing at the moment of firing: true when it faces left,
        // false otherwise.
        if (skeleton.isFaceLeft() ) {
            boomerangBody.setDirection ( true );
        } else {
            boomerangBody.setDirection ( false );
        }
    }
    
    @Override
    public final void act ( float delta ) {
        if ( active ) {
            
            // sync sprite with body position
            screenRectangle.x = transformToScreen(boomerangBody.getX()) - screenRectangle.width * 0.5f;
            screenRectangle.y = transformToScreen(boomerangBody.getY()) - screenRectangle.height * 0.5f;
            
            // rotate sprite
            setRotation ( boomerangBody.getAngleDegrees() );
        }
    }
    
    @Override
    public final void spawn() {
        if ( skeleton.isFaceLeft()) {
            // Facing left, the boomerang starts at the skeleton's horizontal centre; facing right,
            // 32 pixels further right; both sit on its top edge. A skeleton at x 100 with width 64
            // gives x 132 or 164.
            screenRectangle.set ( skeleton.getScreenRectangeX() + 
                                skeleton.getScreenRectangeWidth() * 0.5f,
                                skeleton.getScreenRectangeY() + 
                                skeleton.getScreenRectangeHeight(),
                                32, 32 );
        } else {
            screenRectangle.set ( skeleton.getScreenRectangeX() + 
                                skeleton.getScreenRectangeWidth() * 0.5f + 32,
                                skeleton.getScreenRectangeY() + 
                                skeleton.getScreenRectangeHeight(),
                                32, 32 );
        }

        // Putting the pivot at the sprite centre makes setRotation in act spin it in place.
        setOrigin ( screenRectangle.width * 0.5f, screenRectangle.height * 0.5f );

        // spawn physics body
        boomerangBody.spawnAt(screenRectangle.x / 32, screenRectangle.y / 32 );
        // The thrower's body is stored on the weapon body again on every spawn, so a reused
        // boomerang points at its current owner.
        boomerangBody.enemy = skeleton.getBody();
        
        // sync sprite with body position
        screenRectangle.x = transformToScreen(boomerangBody.getX()) - screenRectangle.width * 0.5f;
        // Re-centres the rectangle on where the body actually is, so the first frame drawn matches
        // the body rather than the requested corner.
        screenRectangle.y = transformToScreen(boomerangBody.getY()) - screenRectangle.height * 0.5f;
        
        active = true;
    }
    
    @Override
    public final void draw ( com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha ) {
        if ( active ) {
            texture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.boomerangs);
            
            super.draw ( batch, parentAlpha );
        }
    }
    
    @Override
    public final void requestActive ( boolean flag ) {
        if ( !flag ) {
            if ( active ) {
                // The active check keeps a second deactivation from returning the same object to
                // the pool twice.
                skeleton.recycleObject(this);
                active = false;
                remove();
            }
        } else {
            active = true;
        }
    }
}
