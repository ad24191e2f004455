/*
 * A treasure chest that goes through three integer states: 0 closed, 1 opening and 2 done. While
 * closed, it checks every frame whether the player overlaps it. On overlap it plays a sound, adds
 * its CoinGenerator to the stage and starts a countdown. While opening, it advances the open
 * animation and completes the level once every coin is eaten or 15 seconds have passed, then
 * settles in state 2 so completeLevel runs only once.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;

import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class Chest extends GameActor {   
    
    /**
     * 0 closed, 1 opening, 2 finished. draw treats 1 and 2 alike.
     */
    private int state = 0;
    private TextureRegion 
        rgn_box_close, 
        rgn_box_open;
    
    private Animation<TextureRegion> ani_box_open;
    private CoinGenerator gen;
    private float statTime;
    private float countDown;
    
    public Chest(MapObject cfg) {
        super(cfg);         
        
        state = 0;
        
        rgn_box_close = NewAssetsManager.getInstance().getTextureRegion(TexturePath.boxClose);
        
        // Until the opening animation supplies a frame, the open region is the closed texture.
        rgn_box_open = rgn_box_close;
        
        ani_box_open = NewAssetsManager.getInstance().getAnimation(AnimationPath.boxOpenShing);
        gen = new CoinGenerator();
        
        // The Coins property sets how many coins spawn. Without it, 20 are spawned.
        if (cfg.getProperty("Coins") != null) {
            gen.setNumCoins(Integer.valueOf(cfg.getProperty("Coins")));
        }
        else {
            gen.setNumCoins(20);
        }
        
        // Coins start at the chest's x plus half the closed texture width, and 20 px above its
        // bottom edge.
        gen.setPosition(
                screenRectangle.x + rgn_box_close.getRegionWidth()/2, 
                screenRectangle.y + 20);  
        
        statTime = 0;
    }

    @Override
    public void act(float deltaTime) {
        super.act(deltaTime);
        statTime += deltaTime;
        switch(state) {
        case 0: {
            if(PlayerController.getInstance().max.getRect().overlaps(this.getRect())) {
                state = 1;
                SoundManager.getInstance().playSound("audio/u_open_treasure.mp3", 1.0f);
                this.getStage().addActor(gen);
                
                // Seconds spent in the opening state, checked against the 15-second limit.
                countDown = 0;
            }
        }
        break;
        
        case 1: {
            countDown += deltaTime;
            // The frame is keyed on statTime, which has been counting since the chest began acting
            // rather than since it opened.
            rgn_box_open = ani_box_open.getKeyFrame(statTime);
             
            // Leaving state 1 here means completeLevel fires once, on whichever condition is met
            // first.
            if(gen.eatAllCoins() || (countDown > 15) ) {
                PlayerController.getInstance().completeLevel();
                state = 2;
            }
        }
        break;
        }        
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Raises the player's z index above the chest on every draw, so the player is drawn in
        // front of it.
        PlayerController.getInstance().max.setZIndex(getZIndex()+1);
        
        switch(state) {
        case 0:            
            batch.draw(rgn_box_close, 
                    screenRectangle.x, 
                    screenRectangle.y,
                    rgn_box_close.getRegionWidth(), 
                    rgn_box_close.getRegionHeight());
        
        break;
        
        case 1:
        // In state 2 the last frame chosen during state 1 stays on screen.
        case 2: {
            batch.draw(rgn_box_open, 
                    screenRectangle.x, 
                    screenRectangle.y,
                    rgn_box_open.getRegionWidth(), 
                    rgn_box_open.getRegionHeight());
        }
        break;
        }
    }
    
    public boolean eatAllCoins() {
        return gen.eatAllCoins();
    }
}
