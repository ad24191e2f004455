/*
 * A scene2d actor that draws either a fixed frame or the current frame of a TextureRegion
 * animation, placed relative to its x/y by an anchor mode. act advances a clock, and draw reads
 * the frame from that clock only while playing is set. setAnimation resets the clock and sizes the
 * actor to the first frame, so it must run before the first draw.
 */
package smash.world.jungle.adventure.one.resource;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class AnimationActor extends Actor {

    private Animation<TextureRegion> animation;
    private TextureRegion staticTexture;

    /**
     * Seconds accumulated by act; setAnimation resets it to 0.
     */
    float stateTime;

    boolean playing;

    /**
     * Anchor mode, one of CENTER, CENTER_BOTTOM or NORMAL; defaults to CENTER.
     */
    private int orginalType = 1;

    public final static int CENTER = 1;
    public final static int CENTER_BOTTOM = 2;
    public final static int NORMAL = 3;

    public AnimationActor() {
    }

    public AnimationActor(Animation<TextureRegion> animation) {
        this.setAnimation(animation);
    }

    @Override
    public void act(float delta) {

        super.act(delta);
        // The clock advances even when not playing, so enabling play later starts from the time
        // already accumulated, not from frame 0.
        stateTime += delta;

    }

    @Override
    public void draw(Batch spriteBatch, float parentAlpha) {
        super.draw(spriteBatch, parentAlpha);

        // staticTexture stays null until setAnimation receives a non-null animation.
        TextureRegion texture = this.staticTexture;
        if (this.playing) {
            texture = animation.getKeyFrame(this.stateTime);
        }

        float drawx = 0;
        float drawy = 0;
        // Any other anchor value leaves the draw position at 0,0.
        switch (this.orginalType) {
            case CENTER:
                // getRegionWidth() is an int, so /2 truncates before the subtraction: a width of
                // 33 gives an offset of 16.
                drawx = this.getX() - texture.getRegionWidth() / 2;
                drawy = this.getY() - texture.getRegionHeight() / 2;
                break;
            case CENTER_BOTTOM:
                drawx = this.getX() - texture.getRegionWidth() / 2;
                drawy = this.getY();
                break;
            case NORMAL:
                drawx = this.getX();
                drawy = this.getY();
                break;
        }

        spriteBatch.draw(texture, drawx, drawy);
    }

    public void setAnimation(Animation<TextureRegion> animation) {

        // A null animation is ignored, keeping the previous animation, frame, size and clock.
        if (animation != null) {
            this.animation = animation;
            this.staticTexture = animation.getKeyFrame(0);
            this.setSize(this.staticTexture.getRegionWidth(), this.staticTexture.getRegionHeight());
            this.stateTime = 0;

        }
    }

    public void setOrginalType(int type) {
        this.orginalType = type;
    }

    public void setPlay(boolean play) {
        this.playing = play;
    }
}
