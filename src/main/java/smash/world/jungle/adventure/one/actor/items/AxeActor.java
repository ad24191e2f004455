/*
 * Runs a pickup that rises out of a block after pop() and sets the player's life state to AXE when
 * eaten. The constructor creates the physics body through WorldUtils. It then fixes a 40x40 screen
 * rectangle, centred horizontally on the body and resting on the body's bottom edge. pop() lowers
 * the rectangle by one height and sets travel to 0, and act then raises it each frame until travel
 * reaches maxTravel. eaten() removes the actor and either upgrades the player or, if the player is
 * already AXE, stores one "ball" item.
 */
package smash.world.jungle.adventure.one.actor.items;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;

import smash.world.jungle.adventure.one.actor.ItemActor;
import smash.world.jungle.adventure.one.actor.WorldUtils;
import smash.world.jungle.adventure.one.bodies.ItemBody;
import smash.world.jungle.adventure.one.audio.PlayDataManager;
import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.config.PlayerController.LifeState;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;

public final class AxeActor extends ItemActor {
    
    ItemBody body;
    /**
     * Static, so every constructor call rewrites the one value shared by all instances to 32.
     */
    static float maxTravel;
    float elapsed;
    float travel;
    
    public AxeActor(float x, float y, float width, float height) {
        screenRectangle = new Rectangle(x,y,width,height);
        type = "Axe";
        body = WorldUtils.createAxe(x,y,width,height);
        body.item = this;
        elapsed = 0;
        screenRectangle.width = 40;
        screenRectangle.height = 40;
        screenRectangle.x = transformToScreen(body.getX())-screenRectangle.width*0.5f;
        screenRectangle.y = transformToScreen(body.getY()-body.getHeight()*0.5f);
        // A travel of -1 marks the item as not yet popped, so act's range check skips the rise
        // until pop() sets travel to 0.
        travel = -1;
        maxTravel = 32f;
    }
    
    @Override
    public final void act(float delta) {
        if (active) {
            elapsed += delta;
            // travel and y grow by the same amount, so the rectangle rises about maxTravel pixels
            // in total; at 60 fps each frame adds 0.5, reaching 32 after about 64 frames, and the
            // last step may overshoot slightly.
            if (travel >= 0  && travel < maxTravel) {
                travel += 30f*delta;
                screenRectangle.y +=30f*delta;
            }
            super.act(delta);
        }
    }
    
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        if (active) {
            super.draw(batch, parentAlpha);
            // The animation frame is picked by elapsed, which only advances while the actor is
            // active.
            batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.baseball).getKeyFrame(elapsed), screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
        }
    }
    
    @Override
    public final void eaten() {
        remove();
        PlayerController p = PlayerController.getInstance();
        // An axe eaten by a player already in AXE state plays no sound or animation and adds
        // "ball" only when the count is zero, so this path keeps that count at one or less.
        if (p.lifeState == LifeState.AXE) {
            if (PlayDataManager.getInstance().getItemCount("ball")==0) {
                PlayDataManager.getInstance().addItem("ball");
            }
        } else {
            SoundManager.getInstance().playSound("audio/powerup.mp3", 1f);
            p.max.requestAxeMaxAnimation();
            p.lifeState = LifeState.AXE;
        }
    }
    
    @Override
    public final void pop() {
        travel = 0;
        // Lowering by the full 40 px height before the 32 px rise leaves the rectangle about 8 px
        // below where the constructor put it.
        screenRectangle.y -= screenRectangle.height;
    }
    
    @Override
    public final void reset() {
        // Only an actor not yet removed is torn down, so a second reset, or a reset after eaten(),
        // does nothing.
        if (!removed) {
            destroy();
            remove();
        }
    }
    
}
