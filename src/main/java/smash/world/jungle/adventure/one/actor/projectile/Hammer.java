/*
 * Throws a skeleton's hammer. spawn puts a 31-by-28 sprite at the skeleton's left corner when it
 * faces left, or at its right edge otherwise, on its top edge, and launches the body there. fire
 * aims the body using the skeleton's vertical velocity. While active, act keeps the sprite centred
 * on the body. requestActive(false) recycles it to the skeleton and removes it, and the skeleton
 * field must be set before any of these are used.
 */
package smash.world.jungle.adventure.one.actor.projectile;

import com.badlogic.gdx.math.Rectangle;

import smash.world.jungle.adventure.one.actor.Skeleton;
import smash.world.jungle.adventure.one.actor.WorldUtils;
import smash.world.jungle.adventure.one.bodies.EnemyWeapon2;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public final class Hammer extends ProjectileActor {

    public Skeleton  skeleton;
    
    private EnemyWeapon2     hammerBody;

    public Hammer () {
        // The body starts parked at (-32, -32) until spawn launches it.
        hammerBody = WorldUtils.createHammer(-32, -32, 31, 28);
        hammerBody.actor = this;

        // The rectangle starts with zero size; spawn gives it its 31-by-28 size.
        screenRectangle = new Rectangle();
    }
    
    @Override
    public final void fire() {
        // The aim value is the skeleton's vertical velocity plus 6, so a skeleton moving at -2
        // gives 4.
        hammerBody.aimAt ( skeleton.getYVelocity() + 6f );
    }
    
    @Override
    public final void act ( float delta ) {
        if ( active ) {

            // sync sprite with body position
            screenRectangle.x = transformToScreen(hammerBody.getX()) - 
                    screenRectangle.width * 0.5f;
            screenRectangle.y = transformToScreen(hammerBody.getY()) - 
                    screenRectangle.height * 0.5f;
        }
    }
    
    @Override
    public final void spawn() {
        // Facing left uses the skeleton's left edge and facing right its right edge, both at its
        // top.
        if ( skeleton.isFaceLeft() ){
            screenRectangle.set ( skeleton.getScreenRectangeX(),
                            skeleton.getScreenRectangeY() + 
                            skeleton.getScreenRectangeHeight(),
                            31, 28 );
        } else {
            screenRectangle.set (skeleton.getScreenRectangeX() +
                    skeleton.getScreenRectangeWidth(),
                    skeleton.getScreenRectangeY() + 
                    skeleton.getScreenRectangeHeight(),
                    31, 28);
        }

        setOrigin ( screenRectangle.width * 0.5f, screenRectangle.height * 0.5f );

        // The pixel corner is divided by 32 before it is passed to launch.
        hammerBody.launch(screenRectangle.x / 32, screenRectangle.y / 32 );
        
        // sync sprite with body position
        screenRectangle.x = transformToScreen(hammerBody.getX()) - screenRectangle.width * 0.5f;
        screenRectangle.y = transformToScreen(hammerBody.getY()) - screenRectangle.height * 0.5f;
        
        active = true;
    }
    
    @Override
    public final void draw ( com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha ) {
        if ( active ) {
            texture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.stone);
            super.draw ( batch, parentAlpha );
        }
    }
    
    @Override
    public final void requestActive ( boolean flag ) {
        if ( !flag ) {
            if ( active ) {
                // Recycling and removal come before active is cleared; the outer active check
                // still stops a second recycle.
                skeleton.recycleObject(this);
                remove();
                active = false;
            }
        } else {
            active = true;
        }
    }
}
