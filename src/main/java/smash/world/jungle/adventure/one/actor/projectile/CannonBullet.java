/*
 * Moves a cannon's bullet horizontally toward the player. spawn puts a 29-by-29 sprite at the
 * cannon's right or left edge, 65% of the way up, depending on whether the player is right of the
 * cannon's centre. fire gives the body a speed of 12 in that direction and flips the texture for
 * leftward shots, and act keeps the sprite centred on the body while active. The cannon field must
 * be assigned before spawn or fire, and requestActive(false) returns the bullet to the cannon's
 * pool and removes it from the stage.
 */
package smash.world.jungle.adventure.one.actor.projectile;

import com.badlogic.gdx.math.Vector2;

import smash.world.jungle.adventure.one.actor.Cannon;
import smash.world.jungle.adventure.one.actor.WorldUtils;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public final class CannonBullet extends ProjectileActor {

    private smash.world.jungle.adventure.one.bodies.CannonBullet  bulletBody;
    public Cannon   cannon;
    
    public CannonBullet() {
        super();

        // The body starts parked at (-32, -32) until spawn positions it.
        bulletBody = WorldUtils.createCannonBullet(-32, -32, 29, 29 );
        bulletBody.cannon = this;
        
        screenRectangle.width = 29;
        screenRectangle.height = 29;
        
        // The vertical flip stays off; only fire changes the horizontal flip.
        flipY = false;
        flipX = false;
    }
    
    @Override
    public final void fire() {
        // Compares the cannon's centre with the player body's x in screen units. spawn uses the
        // same test, so the muzzle side and the sign of the velocity agree unless the player
        // crosses the centre between the two calls.
        if ( cannon.getScreenRectangeX() + 
             cannon.getScreenRectangeWidth() * 0.5f 
             < transformToScreen 
               (PlayerController.getInstance().body.getX()) ) {
            bulletBody.setVelocity ( new Vector2(12, 0));
            // The texture is unflipped for rightward shots and flipped for leftward ones.
            disableFlipX();
        } else {
            bulletBody.setVelocity ( new Vector2(-12, 0));
            enableFlipX();
        }
    }
    
    @Override
    public final void act ( float delta ) {
        if ( active ) {
            
            // sync sprite with body position
            screenRectangle.x = transformToScreen(bulletBody.getX()) - screenRectangle.width * 0.5f;
            screenRectangle.y = transformToScreen(bulletBody.getY()) - screenRectangle.height * 0.5f;
        }
    }
    
    @Override
    public final void spawn() {
        if ( cannon.getScreenRectangeX() + 
             cannon.getScreenRectangeWidth() * 0.5f 
             < transformToScreen (
               PlayerController.getInstance().body.getX()) ) {
            // A cannon at x 200, y 50, sized 40 by 60, puts the muzzle at (240, 89) for a shot to
            // the right or (200, 89) for a shot to the left.
            screenRectangle.set(cannon.getScreenRectangeX() + cannon.getScreenRectangeWidth(),
                                cannon.getScreenRectangeY() + cannon.getScreenRectangeHeight()
                                * 0.65f, 29, 29 );
        } else {
            screenRectangle.set(cannon.getScreenRectangeX(),
                    cannon.getScreenRectangeY() + cannon.getScreenRectangeHeight()
                    * 0.65f, 29, 29 );
        }
        
        // spawn physics body
        bulletBody.setPosition(screenRectangle.x / 32, screenRectangle.y / 32 );
        
        // center sprite
        screenRectangle.x = transformToScreen(bulletBody.getX()) - screenRectangle.width * 0.5f;
        screenRectangle.y = transformToScreen(bulletBody.getY()) - screenRectangle.height * 0.5f;
        
        // Activation comes last, so act and draw only handle the bullet after its body and
        // rectangle are in place.
        active = true;
    }
    
    @Override
    public final void draw ( com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha ) {
        if ( active ) {
            texture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.bullet);
            
            super.draw ( batch, parentAlpha );
        }
    }
    
    @Override
    public final void requestActive ( boolean flag ) {
        if ( !flag ) {
            if ( active ) {
                active = false;
                // The outer active check stops a bullet that is already inactive from being
                // recycled a second time.
                cannon.recycleObject(this);
                remove();
            }
        } else {
            active = true;
        }
    }

}
