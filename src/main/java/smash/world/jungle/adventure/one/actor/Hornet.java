/*
 * Hornet enemy pooled by a HornetGenerator. It starts off screen. setInitPosition places the body,
 * and setMovementSpeed sets the velocity and marks it on screen. act() then follows the body until
 * it drops below y -3. At that point the hornet stops, is handed back to the generator, has its
 * facing reset and is removed from the stage.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import smash.world.jungle.adventure.one.bodies.HornetBody;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;

public class Hornet extends Enemy {

    private HornetBody hornetBody;
    private HornetGenerator generator;

    /**
     * Texture size, used only to keep the drawn aspect ratio.
     */
    private float textureWidth = 130;
    private float textureHeight = 118;

    private boolean onScreen;
    private float stateTime;


    public Hornet(MapObject tileObject) {
        super(tileObject);
        hornetBody = WorldUtils.createHornet(tileObject.bounds.x, tileObject.bounds.y, tileObject.bounds.width, tileObject.bounds.height);
        hornetBody.hornet = this;

        onScreen = false;
        faceToLeft = false;
        faceToDown = false;
        stateTime = 0;

        // initialize screen rectangle 
        screenRectangle.width = 46f;
        // With a width of 46 pixels this gives 46 * 118 / 130, about 41.75.
        screenRectangle.height = textureHeight * screenRectangle.width / textureWidth;
        // Unlike other actors, the centre is converted to pixels first and the pixel half-size is
        // subtracted afterwards.
        screenRectangle.x = transformToScreen(hornetBody.getX()) - screenRectangle.width * 0.5f;
        screenRectangle.y = transformToScreen(hornetBody.getY()) - screenRectangle.height * 0.5f;
    }

    @Override
    public void act(float delta) {

        if (onScreen) {

            stateTime += delta;

            screenRectangle.x = transformToScreen(hornetBody.getX()) - screenRectangle.width * 0.5f;
            screenRectangle.y = transformToScreen(hornetBody.getY()) - screenRectangle.height * 0.5f;

            // -3 world units is 96 pixels below the screen bottom; the generator must already be
            // set before this point.
            if (hornetBody.getY() < -3f) { // out of screen
                hornetBody.setVelocity(new Vector2(0, 0));
                generator.recycleObject(this);
                onScreen = false;
                faceToLeft = false; // reset face to left

                // Enemy.draw flipped the shared hornet frames while falling, so they are flipped
                // back before the hornet is reused.
                if (faceToDown)
                    for (TextureRegion frame : NewAssetsManager.getInstance().getAnimation(AnimationPath.hornet).getKeyFrames())
                        if (faceToDown && frame.isFlipY())
                            frame.flip(false, true);

                faceToDown = false; // reset face to up

                remove(); // remove reference from stage

            }

            super.act(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        if (onScreen) {
            region = NewAssetsManager.getInstance().getAnimation(AnimationPath.hornet).getKeyFrame(stateTime);
            super.draw(batch, parentAlpha);
        }
    }

    /**
     * Only sets the facing flag; Enemy.draw then renders the hornet upside down.
     */
    public void requestFallDown() {
        turnDown();
    }

    @Override
    public void reset() {
        hornetBody.wakeUp();
    }

    public void setGenerator(HornetGenerator generator) {
        this.generator = generator;
    }

    public void setInitPosition(Vector2 position) {
        hornetBody.setPosition(position);
    }

    @Override
    public void setMovementSpeed(Vector2 speed) {
        hornetBody.setVelocity(speed);
        onScreen = true;
        stateTime = 0;

        // faceToLeft is only set here, never cleared; it is reset to false when the hornet is
        // recycled.
        if (speed.x < 0)
            faceToLeft = true;
    }

}
