/*
 * Flying snail that reads its movement box from map properties, sets its body gliding and starts
 * in the flying state, moving left and up. draw() picks a fly, snail or shell frame from the
 * current state. Once the state is removed, act() flips back any vertically flipped frames of the
 * three animations it uses. Enemy.draw may have flipped those shared frames while this snail faced
 * down.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;

public class FlySnail extends SnailBase {

    public FlySnail(MapObject selectedMapObject) {
        super(selectedMapObject);

        // read moving bounds
        float left = Float.MIN_VALUE;
        float right = Float.MAX_VALUE;
        float top = Float.MAX_VALUE;
        float bottom = Float.MIN_VALUE;

        if (selectedMapObject.properties.containsKey("Left"))
            left = Float.parseFloat((String) selectedMapObject.properties.get("Left"));
        if (selectedMapObject.properties.containsKey("Right"))
            right = Float.parseFloat((String) selectedMapObject.properties.get("Right"));
        if (selectedMapObject.properties.containsKey("Top"))
            top = Float.parseFloat((String) selectedMapObject.properties.get("Top"));
        if (selectedMapObject.properties.containsKey("Bottom"))
            bottom = Float.parseFloat((String) selectedMapObject.properties.get("Bottom"));

        // Argument order is left, right, top, bottom.
        snailBody.setBounds(left, right, top, bottom);
        snailBody.glide();

        setMovementSpeed(new Vector2(-1, 1));

        state = SNAIL_STATE.flying;
    }

    @Override
    public void act(float delta) {

        if (active) {
            super.act(delta);

            if (state == SNAIL_STATE.removed) {
                for (TextureRegion frame : NewAssetsManager.getInstance().getAnimation(AnimationPath.flySnail).getKeyFrames()) {
                    // Only acts when this snail faced down and a frame is still flipped, so frames
                    // that are already upright are left alone.
                    if (faceToDown && frame.isFlipY())
                        frame.flip(false, true);
                }

                for (TextureRegion frame : NewAssetsManager.getInstance().getAnimation(AnimationPath.smartSnail).getKeyFrames()) {
                    if (faceToDown && frame.isFlipY())
                        frame.flip(false, true);
                }

                for (TextureRegion frame : NewAssetsManager.getInstance().getAnimation(AnimationPath.smartShell).getKeyFrames()) {
                    if (faceToDown && frame.isFlipY())
                        frame.flip(false, true);
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (active) {
            if (state == SNAIL_STATE.flying)
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.flySnail).getKeyFrame(stateTime);
            else if (state == SNAIL_STATE.moving)
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smartSnail).getKeyFrame(stateTime);
            else if (state == SNAIL_STATE.shell || state == SNAIL_STATE.moving_shell || state == SNAIL_STATE.falling_shell)
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smartShell).getKeyFrame(1);
            else if (state == SNAIL_STATE.falling_snail)
                region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smartSnail).getKeyFrame(0);

            // Enemy.draw, through SnailBase, flips and draws the region chosen above; an unmatched
            // state keeps the previous region.
            super.draw(batch, parentAlpha);
        }
    }

}
