/*
 * Coin pickup that moves through three states. While shining it follows a physics body sized to
 * 60% of its map cell and centred in it. eaten() switches it to the pickup effect, credits the
 * coin, starts a HUD animation and plays a sound. When the effect animation ends, draw() moves it
 * to remove, and the next act() sets the removed flag. stateTime is shared by both animations and
 * is reset on pickup, so the effect starts from its first frame.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.bodies.ItemBody;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.stage.NewLevelStage;

public class Coin extends ItemActor {

    /**
     * Fraction of the map cell used for both the physics body and the drawn rectangle.
     */
    private static final float scale = 0.6f;
    public ItemBody itemBody;
    private float stateTime;
    private COIN_STATE state;
    private Color color;

    public Coin(MapObject selectedMapObject) {
        super(selectedMapObject);

        // Offsets the origin by half the trimmed margin so the smaller body stays centred; e.g. x
        // 3 and width 1 give x 3.2 and width 0.6.
        itemBody = WorldUtils.createCoin(selectedMapObject.bounds.x + 0.5f * selectedMapObject.bounds.width * (1 - scale),
                selectedMapObject.bounds.y + 0.5f * selectedMapObject.bounds.height * (1 - scale), selectedMapObject.bounds.width * scale,
                selectedMapObject.bounds.height * scale);
        itemBody.enableFixtures();
        itemBody.item = this;

        // The body position is its centre, so half the size is subtracted before converting to
        // pixels to get the lower-left corner.
        screenRectangle.x = transformToScreen(itemBody.getX() - itemBody.getWidth() * 0.5f);
        screenRectangle.y = transformToScreen(itemBody.getY() - itemBody.getHeight() * 0.5f);
        // screenRectangle is the map object's own bounds rectangle, so this scaling also changes
        // those bounds; it runs after the body was created from the unscaled values.
        screenRectangle.width *= scale;
        screenRectangle.height *= scale;

        setPosition(screenRectangle.x, screenRectangle.y);

        stateTime = 0;
        state = COIN_STATE.shine;
    }

    @Override
    public void act(float delta) {

        stateTime += delta;

        // stateTime still advances while inactive, but position tracking and super.act are
        // skipped.
        if (active) {

            if (state == COIN_STATE.shine) {
                screenRectangle.x = transformToScreen(itemBody.getX() - itemBody.getWidth() * 0.5f);
                screenRectangle.y = transformToScreen(itemBody.getY() - itemBody.getHeight() * 0.5f);
            } else if (state == COIN_STATE.remove) {
                // The remove state is set from draw(); turning it into the removed flag here is
                // what outside code checks.
                removed = true;
            }

            super.act(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        if (active) {
            super.draw(batch, parentAlpha);

            color = getColor();
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha); // 设置画笔颜色

            if (state == COIN_STATE.shine) {
                batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.coinBlink).getKeyFrame(stateTime),
                        screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
            } else if (state == COIN_STATE.pickup) {

                // The pickup effect uses the actor position set in the constructor, plus the
                // actor's origin, scale and rotation.
                batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.pickCoinEffect).getKeyFrame(stateTime),
                        getX(), getY(), getOriginX(), getOriginY(), screenRectangle.width, screenRectangle.height, getScaleX(), getScaleY(), getRotation());

                // Switching to remove in draw means at least one more act() must run before
                // removed becomes true.
                if (NewAssetsManager.getInstance().getAnimation(AnimationPath.pickCoinEffect).isAnimationFinished(stateTime))
                    state = COIN_STATE.remove;
            }

            // Alpha is reset to 1 so later draws in the same batch are not faded by parentAlpha.
            batch.setColor(color.r, color.g, color.b, 1f); // 恢复画笔颜色
        }
    }

    @Override
    public void eaten() {
        // Only a shining coin reacts, so repeated contacts credit the coin once.
        if (state == COIN_STATE.shine) {
            state = COIN_STATE.pickup;
            stateTime = 0f;
            // Enlarges the effect by 20% over the coin size.
            screenRectangle.width *= 1.2f;
            screenRectangle.height *= 1.2f;
            // Places the coin above its siblings so the effect is drawn on top.
            setZIndex(1000);

            PlayerController.getInstance().addCoin();

            // play the animation on HUD stage
            ((NewLevelStage) getStage()).getHUDStage().addCoinAnimation(
                    screenRectangle.x - transformToScreen(WorldUtils.getScreenEdgePosition()) - screenRectangle.width,
                    screenRectangle.y - screenRectangle.height);

            SoundManager.getInstance().playSound("audio/coin.wav", 1f);
        }
    }

    @Override
    public void pop() {
        // do nothing
    }

    @Override
    public void reset() {
        // do nothing
    }

    private enum COIN_STATE {
        shine, pickup, remove
    }

}
