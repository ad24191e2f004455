/*
 * Shows a coin hidden in a block: on pop() its body is launched from its current spot and a
 * blinking animation follows it. Once the body falls back below its starting height, the coin
 * stops drawing, flags its body for restore and removes itself. The screen rectangle is positioned
 * from the full given size and then shrunk to 80%. draw shows the coin only while revealed. The
 * destroy, eaten and reset overrides are empty, so nothing here collects or tears down the coin.
 */
package smash.world.jungle.adventure.one.actor.items;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;

import smash.world.jungle.adventure.one.actor.ItemActor;
import smash.world.jungle.adventure.one.actor.WorldUtils;
import smash.world.jungle.adventure.one.bodies.ItemBody;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;

public final class HiddenCoinActor extends ItemActor {
    
    private boolean revealed;
    private float elapsed;
    private ItemBody body;
    private float baseY;
    
    public HiddenCoinActor(float x, float y, float width, float height) {
        screenRectangle = new Rectangle(x,y,width,height);
        type = "Hidden Coin";
        body = WorldUtils.createHiddenCoin(x,y,width,height);
        body.item = this;
        body.enableFixtures();
        //correct size and location
        screenRectangle.x = transformToScreen(body.getX())-screenRectangle.width*0.5f;
        screenRectangle.y = transformToScreen(body.getY())-screenRectangle.height*0.5f;
        screenRectangle.width *= 0.8f;
        screenRectangle.height *= 0.8f;
        elapsed = 0;
        revealed = false;
        // baseY sits 0.1 world units below the spawn height, so the coin ends only after dropping
        // slightly past where it began, not the moment it gets back there.
        baseY = body.getY()-0.1f;
    }
    
    @Override
    public final void act(float delta) {
        if (active) {
            elapsed += delta;
            if (revealed) {
                // While above baseY, the rectangle follows the body's centre each frame.
                if (body.getY() > baseY) {
                    screenRectangle.x = transformToScreen(body.getX()) -screenRectangle.width*0.5f;
                    screenRectangle.y = transformToScreen(body.getY()) -screenRectangle.height*0.5f;
                } else {
                    // Clearing revealed before removal stops drawing at once, and markForRestore
                    // hands the body back for reuse.
                    revealed = false;
                    body.markForRestore();
                    remove();
                }
            }
            super.act(delta);
        }
    }
    
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        if (active && revealed) {
            super.draw(batch, parentAlpha);
            batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.coinBlink).getKeyFrame(elapsed), screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
        }
    }
    
    @Override
    public final void pop() {
        revealed = true;
        // Resetting elapsed starts the blink animation from its first frame on each reveal.
        elapsed = 0;
        body.launch(body.getX(), body.getY());
    }
    
    /**
     * Empty, so calling destroy neither frees the body nor removes the actor; the end of act does
     * that work instead.
     */
    @Override
    public final void destroy() {
        
    }
    
    @Override
    public final void eaten() {
        
    }
    
    @Override
    public final void reset() {
        
    }
    
}
