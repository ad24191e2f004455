/*
 * Base stage for screens that keep stages on a stack. It holds the owning StageScreen, pushes or
 * pops itself through that screen, and carries bit flags for transparency, input handling and
 * self-disposal.
 */
package smash.world.jungle.adventure.one.stage;

import com.badlogic.gdx.scenes.scene2d.Stage;

import smash.world.jungle.adventure.one.screen.StageScreen;

public class StackStage extends Stage {
	
	public final static int SS_TRANSPARENT = 1; 
	
	/**
	 * 4>>1 is 2, so the three flags take the separate bits 1, 2 and 4 and can be combined.
	 */
	public final static int SS_HANDLE_INPUT = 4>>1;
	
	public final static int SS_DISPOSE_BYSELF = 4;

	private int attrs = 0;

	public StageScreen screen;
	
	public StackStage() {
	}
	
	public StackStage(com.badlogic.gdx.utils.viewport.Viewport stretch, com.badlogic.gdx.graphics.g2d.Batch batch) {
		super(stretch, batch);
	}	
	
	public StackStage(com.badlogic.gdx.utils.viewport.Viewport stretch) {
		super(stretch);
	}

	/**
	 * Does nothing until setScreen has supplied a screen; install() behaves the same way.
	 */
	public void back() {
		if (screen != null) {
			screen.popStage();
		}
	}
	
	public void beHidden() {
	}
	
	public StageScreen getScreen() {
		return this.screen;
	}

	public boolean hasInputHandler() {
		return (attrs&StackStage.SS_HANDLE_INPUT) != 0;
	}
	
	public void install() {
		if (screen != null) {
			screen.pushStage(this);
		}
	}

	public boolean isManaged() {
		// A stage counts as managed unless SS_DISPOSE_BYSELF is set.
		return (attrs & SS_DISPOSE_BYSELF) == 0;
	}

	public boolean isTransparent() {
		return (attrs & StackStage.SS_TRANSPARENT) != 0;
	}

	public void restore() {
	}

	public StackStage setAttribute(int attrs) {
		// Flags are ORed in, so they build up and no call clears one: SS_TRANSPARENT then
		// SS_HANDLE_INPUT gives 3.
		this.attrs |= attrs;
		return this;
	}

	public void setScreen(StageScreen screen) {
		this.screen = screen;
	}
	
	public void showMe() {

	}



}
