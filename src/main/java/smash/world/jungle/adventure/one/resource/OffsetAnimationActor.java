/*
 * An animation actor whose hit test shifts x right by half its width, so taps on an image drawn
 * centered on x fall inside its 0..width bounds.
 */
package smash.world.jungle.adventure.one.resource;

import com.badlogic.gdx.scenes.scene2d.Actor;

public final class OffsetAnimationActor extends AnimationActor {

    int margin;

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return super.hit(x + this.getWidth() * 0.5f, y, touchable);
    }
}
