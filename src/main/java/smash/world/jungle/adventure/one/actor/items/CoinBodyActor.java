/*
 * Coin variant built from a map object; its item body is crushed down at construction, and
 * setPosition pushes the body with an impulse instead of moving the actor.
 */
package smash.world.jungle.adventure.one.actor.items;

import com.badlogic.gdx.graphics.g2d.Batch;

import smash.world.jungle.adventure.one.actor.Coin;
import smash.world.jungle.adventure.one.config.MapObject;

public final class CoinBodyActor extends Coin {
    
    public CoinBodyActor(MapObject object) {
        super(object);
        itemBody.crushDown();
    }
    
    @Override
    public final void act(float delta) {
        super.act(delta);
    }
    
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }
    
    @Override
    public final void setPosition(float x, float y) {
        //pixels to world units (32 px per unit)
        itemBody.applyImpulse(x/32, y/32);
    }
    
}
