/*
 * Draws a dragon's fireball texture over a fireball physics body. The body is created once, in the
 * constructor, offset from the given pixel corner by half of the unscaled sprite size.
 */
package smash.world.jungle.adventure.one.actor.projectile;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import smash.world.jungle.adventure.one.actor.WorldUtils;
import smash.world.jungle.adventure.one.bodies.Bullet;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public final class DragonFire extends ProjectileBase{

    private float                           scale = 1.8f;
    private TextureRegion     fireTexture;
    public  Bullet                          fireBall;
    
    public DragonFire (float x, float y)
    {
        fireTexture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dragon_fire);
        // The body's centre is x/32 plus 25/32 and y/32 plus 15/32. Its size is 50 by 30 pixels
        // expressed in units of 32.
        fireBall = WorldUtils.createFireBall(x / 32f + 50f / 64f, y / 32f + 30f / 64f, 100f / 64f, 60/ 64f);
        setPosition ( x, y );
    }

    @Override
    public final  void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha)
    {
        // body position in pixels, shifted to the texture corner
        float fireX = fireBall.getX() * 32f - 25 - 10; 
        // If the body has not moved, x 100 gives a body x of 125/32, so fireX is 125 minus 35,
        // which is 90.
        float fireY = fireBall.getY() * 32f - 15 - 13;
        
        
        // Drawn at 1.8 times 50 by 30, which is 90 by 54 pixels. The actor's colour and
        // parentAlpha are not applied.
        batch.draw(fireTexture, 
                    fireX, 
                    fireY, 
                    scale * 50, scale * 30);
    }
}
