/*
 * A button-like actor that draws the region it was given until start is called. It then draws a
 * rotating waiting image instead, turning 400 degrees per second as act advances.
 */
package smash.world.jungle.adventure.one.resource;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class WaitingSpinner extends Actor{

    private boolean spinning = false;
    private TextureRegion shownRegion;
    private TextureRegion waitingRegion;
    private float angle;
    private float elapsed;

    public WaitingSpinner(TextureRegion currentSprite) {
        shownRegion = currentSprite;
        waitingRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.waitingButton);
    }

    public void start(){
        // Calling start while already spinning does not reset the angle or elapsed time.
        if(!spinning){
            elapsed = 0;
            spinning = true;
            angle = 0;
        }
    }
    @Override
    public void act(float delta) {
        if(spinning){
            elapsed += delta;
            // After half a second the angle is 200 degrees; it keeps growing without wrapping.
            angle += 400*delta;
            this.setRotation(angle);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(spinning){
            TextureRegion region = waitingRegion;
            // Draws a 32 by 32 image rotated about its center (origin 16,16) and offset by 30% of
            // the actor's width and height from its corner.
            batch.draw(region, getX()+getWidth()*0.3f, getY()+getHeight()*0.3f, 16, 16, 32, 32, 1, 1, getRotation());
        }else{
            batch.draw(shownRegion, getX(), getY(), getWidth(), getHeight());
        }
    }

}
