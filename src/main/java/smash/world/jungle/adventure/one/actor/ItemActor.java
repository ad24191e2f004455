/*
 * Base for items that pop out of an item brick. Subclasses supply eaten, pop and reset, and end
 * their life by setting removed.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

import smash.world.jungle.adventure.one.config.MapObject;

/**
 * ITEM THAT POPS ITSELF UP FROM AN ITEM BRICK
 **/
public abstract class ItemActor extends GameActor
{
    public Vector2 bodyInitPos;
    public boolean contact = false;
    public boolean removed =false;

    public ItemActor() {}

    public ItemActor(MapObject bounds)
    {
        super(bounds);
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        // Once removed is set, the next act call destroys the item and takes it off the stage.
        if (removed) {
            this.destroy();
            remove();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        // The item stays hidden while contact is true.
        if(!contact)
            super.draw(batch, parentAlpha);
    }

    public abstract void eaten();

    public abstract void pop();

    public abstract void reset();
}
