/*
 * Draws a tutorial overlay: a left/right button graphic and, optionally, an animated finger
 * tapping the screen. state picks the button image: 0 neutral, -1 left pressed, 1 right pressed;
 * any other value draws no button. While showHint or showTouch is set, draw also steps the finger
 * through a cycle. The finger waits low, rises, holds while the touch mark shows at y 40, then
 * lifts. The owner sets the public positions, flags and state; the finger's x and the touch mark's
 * x come only from there.
 */
package smash.world.jungle.adventure.one.actor.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public final class ControlHintActor extends Actor {
    
    private TextureRegion leftPressRegion, rightPressRegion, baseRegion, fingerRegion, touchRegion;
    public boolean showHint, showTouch;
    public float phase;
    public int state = 0;
    private float alpha = 1;
    public Vector2 fingerPosition, touchPosition, fingerVelocity;
    
    public ControlHintActor() {
        // -200 starts the finger and touch mark off screen until the owner places them.
        fingerPosition = new Vector2(-200,-200);
        touchPosition = new Vector2(-200,-200);
        fingerVelocity = new Vector2(0,0);
        leftPressRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.LRButton_LeftPress);
        rightPressRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.LRButton_RightPress);
        baseRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.LRButton_Base);
        fingerRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.finger);
        touchRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.touch);
        setScale(1);
    }
    
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        switch (state) {
            case 0:
                //neutral
                batch.draw(baseRegion, getX(), getY(),getWidth(),getHeight());
                break;
            case -1:
                //left press
                batch.draw(leftPressRegion, getX(), getY(),getWidth(),getHeight());
                break;
            case 1:
                //right press
                batch.draw(rightPressRegion, getX(), getY(),getWidth(),getHeight());
                break;
        }
        
        if (showHint || showTouch) {
            
            // This branch runs while the finger is below -80 or moving down; otherwise the finger
            // is treated as touching.
            if (fingerPosition.y < -80 || fingerVelocity.y < 0) {
                // While descending between -90 and -100, the touch mark is moved off screen.
                if (fingerPosition.y <= -90 && fingerPosition.y > -100 && fingerVelocity.y < 0) {
                    //hide touch mark
                    touchPosition.y = -200;
                } else if (fingerPosition.y <= -100 && !(fingerVelocity.y > 0)) {
                    //too far down, wait then move up
                    fingerVelocity.y = 0;
                    // At -100 or lower and not rising, the finger stops and phase grows 0.015 per
                    // draw; it passes 0.5 after 34 draws, and the finger then rises at 1.2 px per
                    // draw.
                    phase += 0.015f;
                    if (phase > 0.5f) {
                        //touch the screen
                        fingerVelocity.y = 1.2f;
                        phase = 0;
                    }
                }
            } else {
                //touch down
                touchPosition.y = 40;
                // At or above -80 and not moving down, the touch mark shows and the finger holds;
                // phase passes 0.8 after 54 draws, and the finger then moves down at 1.2 px per
                // draw.
                fingerVelocity.y = 0;
                phase += 0.015f;
                if (phase > 0.8f) {
                    //lift up
                    fingerVelocity.y = -1.2f;
                    phase = 0;
                }
            }
            
            // Velocity is applied once per draw call rather than per second, so the animation runs
            // faster at higher frame rates.
            fingerPosition.y += fingerVelocity.y;
            fingerPosition.x += fingerVelocity.x;
            
            // Touch mark and finger are drawn at their regions' native size, unaffected by
            // setScale.
            batch.draw(touchRegion, touchPosition.x, touchPosition.y, touchRegion.getRegionWidth(), touchRegion.getRegionHeight());
            batch.draw(fingerRegion, fingerPosition.x, fingerPosition.y, fingerRegion.getRegionWidth(), fingerRegion.getRegionHeight());
        }
        
    }
    
    @Override
    public final void setScale(float scale) {
        // The size comes from the base button region, so the constructor's setScale(1) gives a
        // valid width and height before the first draw.
        setSize(baseRegion.getRegionWidth()*scale, baseRegion.getRegionHeight()*scale);
    }
    
}
