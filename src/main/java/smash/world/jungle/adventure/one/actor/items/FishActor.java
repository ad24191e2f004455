/*
 * Runs a pickup that rises out of a block after pop(), then hands motion over to its physics body,
 * and makes a SMALL player BIG when eaten. The screen bounds are 30 px wide with height set by a
 * 35:30 ratio, centred on the body and resting on its bottom. act moves through three phases
 * driven by falling and landed: idle, rising at 20 px per second, and, once the bounds pass the
 * body's base, launching the body and tracking it each frame. eaten() applies its effect before
 * removing the actor.
 */
package smash.world.jungle.adventure.one.actor.items;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;

import smash.world.jungle.adventure.one.actor.ItemActor;
import smash.world.jungle.adventure.one.actor.WorldUtils;
import smash.world.jungle.adventure.one.audio.PlayDataManager;
import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.bodies.ItemBody;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.config.PlayerController.LifeState;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public final class FishActor extends ItemActor {
    
    private Rectangle bounds;
    private float elapsed;
    ItemBody body;
    boolean falling;
    boolean landed;
    
    public FishActor(float x, float y, float width, float height) {
        bounds = new Rectangle(x,y,width,height);
        type = "Fish";
        elapsed = 0;
        // The body is created from the caller's rectangle before bounds is resized, so the physics
        // size follows the constructor arguments, not the 30 px drawing size.
        body = WorldUtils.createFish(bounds);
        body.item = this;
        bounds.width = 30;
        // 30*30/35 is about 25.7 px, keeping the drawn image at a 35:30 width-to-height ratio.
        bounds.height = bounds.width*30f/35f;
        bounds.x = transformToScreen(body.getX())-bounds.width*0.5f;
        bounds.y = transformToScreen(body.getY()-body.getHeight()*0.5f);
        falling = false;
        landed = false;
    }
    
    @Override
    public final void act(float delta) {
        if (active) {
            elapsed += delta;
            // falling stays false until pop(), so an unpopped fish only advances its timer.
            if (falling) {
                if (landed) {
                    bounds.x = transformToScreen(body.getX())-bounds.width*0.5f;
                    bounds.y = transformToScreen(body.getY()-body.getHeight()*0.5f);
                } else if (bounds.y > transformToScreen(body.getY()-body.getHeight()*0.5f)) {
                    landed = true;
                    body.launchFar();
                } else {
                    // pop() lowers the bounds by about 25.7 px, so at 20 px per second the climb
                    // back takes about 1.3 seconds.
                    bounds.y += 20f*delta;
                }
            }
            super.act(delta);
        }
    }
    
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        if (active) {
            super.draw(batch, parentAlpha);
            batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.burger), bounds.x, bounds.y, bounds.width, bounds.height);
            
        }
    }
    
    @Override
    public final void eaten() {
        PlayerController p = PlayerController.getInstance();
        // Any state other than SMALL leaves the life state alone and stores a "burger" item only
        // when none is held.
        if (p.lifeState != LifeState.SMALL) {
            if (PlayDataManager.getInstance().getItemCount("burger")==0) {
                PlayDataManager.getInstance().addItem("burger");
            }
        } else {
            SoundManager.getInstance().playSound("audio/powerup.mp3", 1f);
            p.max.requestBigMaxAnimation();
            p.lifeState = LifeState.BIG;
        }
        remove();
    }
    
    @Override
    public final void pop() {
        falling = true;
        bounds.y -= bounds.height;
    }
    
    @Override
    public final void reset() {
        if (!removed) {
            destroy();
            remove();
        }
    }
    
}
