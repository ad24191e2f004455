/*
 * Runs a pickup that rises from a block after pop() and, when eaten, starts the player's
 * invincibility or, if it is already running, stores one "cola" item. The screen rectangle is 30
 * px wide with height from a 30:44 ratio, centred on the body. Setting dropping lets act raise the
 * rectangle at 20 px per second. Once it passes the body's centre-based position, the body is
 * launched once and the rectangle then tracks the body.
 */
package smash.world.jungle.adventure.one.actor.items;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;

import smash.world.jungle.adventure.one.actor.ItemActor;
import smash.world.jungle.adventure.one.actor.WorldUtils;
import smash.world.jungle.adventure.one.audio.PlayDataManager;
import smash.world.jungle.adventure.one.bodies.ItemBody;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public final class HolyWaterActor extends ItemActor {
    
    ItemBody body;
    float elapsed;
    boolean dropping;
    boolean landed;
    
    public HolyWaterActor(float x, float y, float width, float height) {
        screenRectangle = new Rectangle(x,y,width,height);
        type = "HolyWater";
        elapsed = 0;
        body = WorldUtils.createHolyWater(x,y,width,height);
        body.item = this;
        screenRectangle.width = 30;
        // 30*44/30 gives a height of 44 px.
        screenRectangle.height = 30*44f/30f;
        screenRectangle.x = transformToScreen(body.getX())-screenRectangle.width*0.5f;
        screenRectangle.y = transformToScreen(body.getY())-screenRectangle.height*0.5f;
        dropping = false;
        landed = false;
    }
    
    @Override
    public final void act(float delta) {
        if (active) {
            elapsed += delta;
            if (dropping) {
                if (landed) {
                    // After landing, x and y come from the body's left and bottom edges, so the
                    // rectangle aligns with the body's lower-left corner instead of being centred
                    // as before.
                    screenRectangle.x = transformToScreen(body.getX()-body.getWidth()*0.5f);
                    screenRectangle.y = transformToScreen(body.getY()-body.getHeight()*0.5f);
                } else if (screenRectangle.y > transformToScreen(body.getY())-screenRectangle.height*0.5f) {
                    landed = true;
                    body.launchFar();
                } else {
                    // pop() lowers the rectangle by 0.3*44 = 13.2 px, so at 20 px per second the
                    // climb takes about 0.66 seconds.
                    screenRectangle.y += 20f*delta;
                }
            }
            super.act(delta);
        }
    }
    
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        if (active) {
            super.draw(batch, parentAlpha);
            batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.coke), screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
        }
    }
    
    @Override
    public final void eaten() {
        remove();
        PlayerController p = PlayerController.getInstance();
        // A positive invincibleTimer means invincibility is already active, so the item is stored
        // as "cola" instead, and only when none is held.
        if (p.invincibleTimer > 0) {
            if (PlayDataManager.getInstance().getItemCount("cola")==0) {
                PlayDataManager.getInstance().addItem("cola");
            }
        } else {
            p.startInvincible();
        }
    }
    
    @Override
    public final void pop() {
        dropping = true;
        screenRectangle.y -= 0.3f*screenRectangle.height;
    }
    
    @Override
    public final void reset() {
        if (!removed) {
            destroy();
            remove();
        }
    }
    
}
