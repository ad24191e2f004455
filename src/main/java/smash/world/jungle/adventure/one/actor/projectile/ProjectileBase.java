/*
 * Base for projectiles without pooling. act and draw only forward to GameActor, leaving subclasses
 * to override them.
 */
package smash.world.jungle.adventure.one.actor.projectile;

import smash.world.jungle.adventure.one.actor.GameActor;

public abstract class ProjectileBase extends GameActor {

    @Override
    public void act(float delta)
    {
        super.act(delta);
    }
    
    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);
    }
}
