package smash.world.jungle.adventure.one.actor.projectile;

import smash.world.jungle.adventure.one.actor.Skeleton;
import smash.world.jungle.adventure.one.actor.WorldUtils;
import smash.world.jungle.adventure.one.bodies.EnemyWeapon;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

/**
 * Pooled boomerang thrown by its skeleton; recycled back to the skeleton when deactivated.
 */
public final class Boomerang extends ProjectileActor {

    private EnemyWeapon boomerangBody;

    public Skeleton  skeleton;

    public Boomerang() {
        super();

        // Body is created off-screen at (-32, -32) and only placed in the world by spawn().
        boomerangBody = WorldUtils.createBoomerangs(-32, -32, 32, 32);
        boomerangBody.userInfo = this;
    }
    
    @Override
    public final void fire() {
        // Direction follows the skeleton's facing at the moment of firing, so fire() needs
        // skeleton set first.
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
            screenRectangle.c = transformToScreen(boomerangBody.getX()) - screenRectangle.e * 0.5f;
            screenRectangle.d = transformToScreen(boomerangBody.getY()) - screenRectangle.f * 0.5f;
            
            // rotate sprite
            setRotation ( boomerangBody.getAngleDegrees() );
        }
    }
    
    @Override
    public final void spawn() {
        if ( skeleton.isFaceLeft()) {
            // Facing left, the boomerang starts at the skeleton's horizontal centre; facing right,
            // 32 px further right, both at the top edge.
            screenRectangle.a ( skeleton.getScreenRectangeX() + 
                                skeleton.getScreenRectangeWidth() * 0.5f,
                                skeleton.getScreenRectangeY() + 
                                skeleton.getScreenRectangeHeight(),
                                32, 32 );
        } else {
            screenRectangle.a ( skeleton.getScreenRectangeX() + 
                                skeleton.getScreenRectangeWidth() * 0.5f + 32,
                                skeleton.getScreenRectangeY() + 
                                skeleton.getScreenRectangeHeight(),
                                32, 32 );
        }

        // Rotation pivots around the sprite centre so the spin in act() looks correct.
        setOrigin ( screenRectangle.e * 0.5f, screenRectangle.f * 0.5f );

        // spawn physics body
        boomerangBody.spawnAt(screenRectangle.c / 32, screenRectangle.d / 32 );
        // Links the weapon to the thrower's body.
        boomerangBody.parentBody = skeleton.getBody();
        
        // sync sprite with body position
        screenRectangle.c = transformToScreen(boomerangBody.getX()) - screenRectangle.e * 0.5f;
        screenRectangle.d = transformToScreen(boomerangBody.getY()) - screenRectangle.f * 0.5f;
        
        active = true;
    }
    
    @Override
    public final void draw ( com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha ) {
        if ( active ) {
            texture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.boomerangs);
            
            super.draw ( batch, parentAlpha );
        }
    }
    
    @Override
    public final void requestActive ( boolean flag ) {
        if ( !flag ) {
            if ( active ) {
                // Only an active boomerang is recycled, so repeated deactivation requests return
                // it to the pool once.
                skeleton.recycleObject(this);
                active = false;
                remove();
            }
        } else {
            active = true;
        }
    }
}
