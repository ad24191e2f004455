/*
 * Runs a thrown axe that adds itself to the player controller's stage as soon as it is
 * constructed, with an 18-by-18 physics body created at the given position. Each act call copies
 * the body's position and angle onto the sprite. Once the body falls below y -5, act marks the
 * body for restore and removes the actor. While state is STATE_HIT, act advances animTime and draw
 * plays the hit frames over hitBox; when the animation ends, draw sets the state back to idle and
 * removes the actor.
 */
package smash.world.jungle.adventure.one.actor.projectile;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import smash.world.jungle.adventure.one.actor.WorldUtils;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.bodies.WeaponPhysics;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public final class FlyAxe extends ProjectileBase {

    public WeaponPhysics axeBody;
    
    private TextureRegion axeTexture;
    com.badlogic.gdx.graphics.Color tint;
    /**
     * Area the hit animation is drawn in. draw reads it whenever state is STATE_HIT, so it must be
     * set before that state is.
     */
    public Rectangle hitBox;
    
    public int          state;
    float               elapsed;
    /**
     * Time into the hit animation. It is only advanced while state is STATE_HIT and is never reset
     * here.
     */
    public float        animTime;
    public boolean      flipX;

    public FlyAxe(float x, float y) {
        
        type        = "FlyAxe";
        
        screenRectangle = new Rectangle();
        screenRectangle.width = 18;
        screenRectangle.height = 18;
        
        // x and y go to the body unchanged, while the pixel sizes are divided by 32.
        axeBody = WorldUtils.createFlyAxe (x, y, 
            screenRectangle.width / 32f, screenRectangle.height / 32f );
        axeBody.actor = this;
        
        flipX = false;
        
        // The rectangle's corner is the body position minus half the body's width and height,
        // converted to screen units.
        screenRectangle.x = transformToScreen(axeBody.getX() - axeBody.getWidth() * 0.5f); 
        screenRectangle.y = transformToScreen(axeBody.getY() - axeBody.getHeight() * 0.5f);
        setOrigin ( screenRectangle.width * 0.5f, 
                    screenRectangle.height * 0.5f );
        
        state = AxeState.STATE_IDLE;
        elapsed    = 0;
        
        PlayerController.getInstance().stage.addActor(this);
    }
    
    @Override
    public final void act(float delta)
    {
        elapsed += delta;

        screenRectangle.x = transformToScreen(
                axeBody.getX() - axeBody.getWidth() * 0.5f);
        screenRectangle.y = transformToScreen(
                axeBody.getY() - axeBody.getHeight() * 0.5f);
            
        // radians to degrees
        setRotation(axeBody.getBody().getAngle() * 57.295776f);
        
        // The -5 threshold is compared in body units, not pixels. The body is marked for restore
        // before the actor leaves the stage.
        if ( axeBody.getY() <  -5)
        {
            axeBody.markForRestore();
            remove();
        }
        
        if (state == AxeState.STATE_HIT)
        {
            animTime += delta;
        }
        
        super.act(delta);
    }
    
    @Override
    public final  void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha)
    {
        // save default tint
        tint = getColor();
        // The batch colour takes the actor's colour with its alpha multiplied by parentAlpha. The
        // last line of draw sets alpha back to 1.
        batch.setColor(tint.r, tint.g, tint.b, tint.a * parentAlpha);

        axeTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.weaponBaseball);
        
        // flip texture if need
        if ( flipX && !axeTexture.isFlipX() ) {
            axeTexture.flip( true, false );
        } else if ( !flipX && axeTexture.isFlipX() ) {
            axeTexture.flip( true, false );
        }
        
        batch.draw(axeTexture, screenRectangle.x, screenRectangle.y, 
                       getOriginX(), getOriginY(),
                       screenRectangle.width, screenRectangle.height, 
                       (getScaleX() ), getScaleY(), 
                       getRotation());
        
        if (state == AxeState.STATE_HIT)
        {
            // Since animTime only grows during STATE_HIT, the hit plays once from the time that
            // state was set. When it ends, the state goes back to idle before the actor is
            // removed.
            if ( NewAssetsManager.getInstance().getAnimation(AnimationPath.axeHit).isAnimationFinished (animTime) )
            {
                state = AxeState.STATE_IDLE;
                remove();
            } else
            {
                batch.draw (NewAssetsManager.getInstance().getAnimation (AnimationPath.axeHit).getKeyFrame (animTime),
                                hitBox.x,
                                hitBox.y,
                                hitBox.width,
                                hitBox.height);
            }
            
        }
        // Restores full alpha but keeps the actor's rgb, which need not be white.
        batch.setColor(tint.r, tint.g, tint.b, 1);
    }
    
    public static final class AxeState {
        
        /**
         * Plain int constants used as the values of the state field.
         */
        public final static int   STATE_IDLE = 1;
        public final static int   STATE_HIT  = 2;
        private final static int[] ALL_STATES = { STATE_IDLE, STATE_HIT };

        protected AxeState() {
        }
    }
}
