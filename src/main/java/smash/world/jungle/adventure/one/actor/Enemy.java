/*
 * Base for enemies that draw a TextureRegion chosen by the subclass. draw() flips that region to
 * match the facing flags and then draws it at screenRectangle. Subclasses set region in their own
 * draw before calling super.draw, and must supply reset and setMovementSpeed. The defence hooks
 * are empty by default and isDefencing reports false.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.physics.BodyState;

public abstract class Enemy extends GameActor {

    protected boolean faceToDown;
    protected boolean faceToLeft;
    protected TextureRegion region;
    protected BODY_STATE body_state;
    protected Body body;
    public BodyState tileObject;

    public Enemy(MapObject tileObject) {
        super(tileObject);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        if (region != null) {

            // turn region if necessary
            if (faceToLeft && !region.isFlipX())
                region.flip(true, false);
            else if (!faceToLeft && region.isFlipX())
                region.flip(true, false);

            if (faceToDown && !region.isFlipY())
                region.flip(false, true);
            else if (!faceToDown && region.isFlipY())
                region.flip(false, true);

            // Position and size come from screenRectangle, while origin, scale and rotation come
            // from the actor.
            batch.draw(region,
                    screenRectangle.x, screenRectangle.y, getOriginX(), getOriginY(), screenRectangle.width, screenRectangle.height, getScaleX(),
                    getScaleY(), getRotation());
        }

        super.draw(batch, parentAlpha);
    }

    public void endDefence(Batch batch) {
    }

    public BODY_STATE getBodyState() {
        return body_state;
    }

    public float getScreenRectangeHeight() {
        return screenRectangle.height;
    }

    public float getScreenRectangeWidth() {
        return screenRectangle.width;
    }

    public float getScreenRectangeX() {
        return screenRectangle.x;
    }

    public float getScreenRectangeY() {
        return screenRectangle.y;
    }

    public boolean isDefencing() {
        return false;
    }

    public boolean isFaceDown() {
        return faceToDown;
    }

    public boolean isFaceLeft() {
        return faceToLeft;
    }

    /**
     * Detaches the actor from its stage via Actor.remove.
     */
    public void requestRemove() {
        remove();
    }

    public abstract void reset();

    public abstract void setMovementSpeed(Vector2 speed);

    public void startDefence(Batch batch) {
    }

    public void turnDown() {
        faceToDown = true;
    }

    public void turnLeft() {
        faceToLeft = true;
    }

    public void turnRight() {
        faceToLeft = false;
    }

    public void turnUp() {
        faceToDown = false;
    }

    /**
     * Lifecycle states that subclasses store in body_state and expose through getBodyState.
     */
    public enum BODY_STATE {
        immune, active, zombie
    }

}
