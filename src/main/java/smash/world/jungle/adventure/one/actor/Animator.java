/*
 * Plays a TextureRegion animation centred on the actor's position, either for a fixed number of
 * cycles or endlessly, after an optional start delay. act only accumulates elapsed time. draw
 * works out from that time how many full cycles have passed, and once the count is reached it
 * stops drawing and, if removal is enabled, takes the actor off its stage.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Animator extends Actor {

	private Animation<TextureRegion> animation;
	private boolean remove;
	private int repeat;
	private float delay;
	private float state_time;

	public Animator(Animation<TextureRegion> animation) {
		// A repeat of -1 means play forever: a looping play mode yields -1 and any other mode
		// yields a single cycle. The mode is read here, before the three-argument constructor
		// overwrites it with LOOP.
		this(animation, true, Animator.isLoopPlay(animation.getPlayMode()) ? -1 : 1);
	}

	public Animator(Animation<TextureRegion> animation, boolean remove) {
		this(animation, remove, Animator.isLoopPlay(animation.getPlayMode()) ? -1 : 1);
	}

	public Animator(Animation<TextureRegion> animation, boolean remove, int repeat) {
		this.animation = animation;
		this.repeat = repeat;
		this.remove = remove;
		this.delay = 0.0F;
		animation.setPlayMode(Animation.PlayMode.LOOP);
	}

	private static boolean isLoopPlay(Animation.PlayMode playMode) {
		return playMode == Animation.PlayMode.LOOP //
				|| playMode == Animation.PlayMode.LOOP_REVERSED //
				|| playMode == Animation.PlayMode.LOOP_PINGPONG;
	}

	@Override
	public void act(float delta) {
		state_time += delta;
	}

	protected void dismiss() {
		if (remove)
			this.remove();
	}

	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		// Example: duration 0.5, delay 0.2 and state_time 1.3 give (int)(1.1 / 0.5) = 2 completed
		// cycles, so with repeat 2 nothing is drawn.
		int playTimes = (int) ((state_time - delay) / animation.getAnimationDuration());
		if (state_time <= delay)
			return;
		if (repeat != -1 && playTimes >= repeat) {
			if (remove) {
				dismiss();
			}
			return;
		}
		TextureRegion keyFrame = animation.getKeyFrame(state_time
				- delay);

		float width = keyFrame.getRegionWidth() * getScaleX();
		float height = keyFrame.getRegionHeight() * getScaleY();

		// The frame is scaled and centred on (x, y) rather than anchored at its lower-left corner.
		batch.draw(keyFrame, getX() - width / 2, getY()
				- height / 2, width, height);
	}

	/**
	 * Sets the delay before the animation starts playing.
	 * 
	 * @param delay
	 *            the animation delay
	 */
	public void setDelay(float delay) {
		this.delay = delay;
	}

	public void setPlayMode(Animation.PlayMode playMode) {
		animation.setPlayMode(playMode);
		// Only looping modes change repeat; switching to a non-looping mode keeps the current
		// count.
		if (isLoopPlay(playMode)) {
			repeat = -1;
		}
	}

	public void stop() {
	}

}
