package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.graphics.g2d.h;

public class Animator extends b_2 {

	private a_2 animation;
	private boolean remove;
	private int repeat;
	private float delay;
	private float state_time;

	/**
	 * Actors built with the one- or two-argument constructors repeat forever when the animation's
	 * current mode loops, otherwise play once. The mode is then forced to LOOP so frames keep
	 * cycling while repeats are counted.
	 */
	public Animator(a_2 animation) {
		this(animation, true, Animator.isLoopPlay(animation.d) ? -1 : 1);
	}

	public Animator(a_2 animation, boolean remove) {
		this(animation, remove, Animator.isLoopPlay(animation.d) ? -1 : 1);
	}

	public Animator(a_2 animation, boolean remove, int repeat) {
		this.animation = animation;
		this.repeat = repeat;
		this.remove = remove;
		this.delay = 0.0F;
		animation.d = a_2.a_3.LOOP;
	}

	private static boolean isLoopPlay(a_2.a_3 playMode) {
		return playMode == a_2.a_3.LOOP //
				|| playMode == a_2.a_3.LOOP_REVERSED //
				|| playMode == a_2.a_3.LOOP_PINGPONG;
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
	public void draw(com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha) {
		// Completed plays so far; with a 0.5 s cycle and 1.2 s elapsed after the delay, this is 2.
		int playTimes = (int) ((state_time - delay) / animation.c);
		if (state_time <= delay)
			return;
		// A repeat of -1 means endless; otherwise the actor stops drawing after the set number of
		// plays and removes itself if allowed.
		if (repeat != -1 && playTimes >= repeat) {
			if (remove) {
				dismiss();
			}
			return;
		}
		h keyFrame = animation.a(state_time
				- delay);

		float width = keyFrame.q * getScaleX();
		float height = keyFrame.r * getScaleY();

		// Drawn centred on the actor position, scaled by the actor's scale.
		batch.a(keyFrame, getX() - width / 2, getY()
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

	/**
	 * Switching to a looping mode clears any finite repeat count; switching to a non-looping mode
	 * keeps the current count.
	 */
	public void setPlayMode(a_2.a_3 playMode) {
		animation.d = playMode;
		if (isLoopPlay(playMode)) {
			repeat = -1;
		}
	}

	public void stop() {
	}

}
