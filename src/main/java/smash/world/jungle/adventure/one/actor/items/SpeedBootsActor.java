/*
 * Runs a pickup that rises out of a block after pop() and gives the player speed boots when eaten.
 * The screen rectangle is 30 px wide and 28.125 px tall, centred on the physics body. elapsed acts
 * as a rise counter: -1 keeps the item still, and pop() sets it to 0 so act raises the rectangle
 * until the counter reaches 28.
 */
package smash.world.jungle.adventure.one.actor.items;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;

import smash.world.jungle.adventure.one.actor.ItemActor;
import smash.world.jungle.adventure.one.actor.WorldUtils;
import smash.world.jungle.adventure.one.bodies.ItemBody;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public final class SpeedBootsActor extends ItemActor {
    
    private float elapsed;
    private ItemBody body;
    
    public SpeedBootsActor(float x, float y, float width, float height) {
        body = WorldUtils.createSpeedBoots(x,y,width,height);
        body.item = this;
        screenRectangle = new Rectangle(x,y,width,height);
        screenRectangle.width = 30;
        // 30*30/32 = 28.125 px tall, a 32:30 width-to-height image ratio.
        screenRectangle.height = 30*30f/32f;
        screenRectangle.x = transformToScreen(body.getX())-screenRectangle.width*0.5f;
        screenRectangle.y = transformToScreen(body.getY())-screenRectangle.height*0.5f;
        // elapsed counts risen pixels, not time; -1 stops act from moving the item before pop().
        elapsed = -1;
    }
    
    @Override
    public final void act(float delta) {
        if (active) {
            // The counter and y grow by the same 20 px per second, so the item rises about 28 px
            // after pop() lowered it by 28.125, ending close to its starting spot; at 60 fps that
            // takes about 84 frames.
            if (elapsed >= 0  && elapsed < 28) {
                elapsed += 20f*delta;
                screenRectangle.y += 20f*delta;
            }
            super.act(delta);
        }
    }
    
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        if (active) {
            super.draw(batch, parentAlpha);
            batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.speedboots), screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
        }
    }
    
    @Override
    public final void eaten() {
        remove();
        PlayerController.getInstance().giveSpeedBoots();
    }
    
    @Override
    public final void pop() {
        elapsed = 0;
        screenRectangle.y -= screenRectangle.height;
    }
    
    @Override
    public final void reset() {
        if (!removed) {
            destroy();
            remove();
        }
    }
    
}
