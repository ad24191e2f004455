/*
 * Shows looping hint animations, arrows, a finger and a touch marker, as a scene2d group. The
 * three textures are loaded once in the constructor through PlatformBridge and shared by every
 * mode. setMode clears the group's children and builds the images for one mode from 1 to 6, so
 * switching modes replaces the old hint; any other value leaves the group empty.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.Texture;

import smash.world.jungle.adventure.one.audio.PlatformBridge;

public class Tutorial extends Group {

	private Texture arrow;
	private Texture finger;
	private Texture point;
	
	public Tutorial() {
		PlatformBridge bridge = PlatformBridge.getInstance();
		arrow = new Texture(bridge.getFileHandle("tutor/arrow.png"));
		finger = new Texture(bridge.getFileHandle("tutor/finger.png"));
		point = new Texture(bridge.getFileHandle("tutor/touch.png"));
	}

	public void setMode(int mode) {
		clearChildren();
		if (mode == 1) {
			// A fresh region per call, so flipping it in mode 2 never changes the texture seen by
			// other modes.
			TextureRegion devided = new TextureRegion(arrow);
			Image tmp = new Image(devided);
			tmp.setPosition(86, 70);
			addActor(tmp);
			tmp = new Image(finger);
			tmp.setPosition(100, -62);
			// One swipe cycle: slide 100 right over 1.2 s, hide, jump back over 0.3 s while
			// hidden, show again, so the finger only ever appears moving right.
			tmp.addAction(Actions.forever(Actions.sequence(
					Actions.moveBy(100, 0, 1.2f),
					Actions.visible(false),
					Actions.moveBy(-100, 0, 0.3f),
					Actions.visible(true)
					)));
			addActor(tmp);
		}
		else if (mode == 2) {
			TextureRegion devided = new TextureRegion(arrow);
			// Mirroring the arrow makes it point the other way; its x is set so its right edge
			// lands at 114.
			devided.flip(true, false);
			Image tmp = new Image(devided);
			tmp.setPosition(114 - devided.getRegionWidth(), 70);
			addActor(tmp);
			tmp = new Image(finger);
			tmp.setPosition(100, -62);
			// Same swipe as mode 1, mirrored to the left.
			tmp.addAction(Actions.forever(Actions.sequence(
					Actions.moveBy(-100, 0, 1.2f),
					Actions.visible(false),
					Actions.moveBy(100, 0, 0.3f),
					Actions.visible(true)
					)));
			addActor(tmp);
		}
		else if (mode == 3) {
			Image tmp = new Image(point);
			tmp.setScale(0.5f, 0.5f);
			tmp.setVisible(false);
			tmp.setPosition(695, 34);
			// The marker waits 0.7 s, shows and fades over 0.7 s, hides, then alpha returns to 1
			// instantly; its 1.4 s cycle matches the finger's 0.7 s up and 0.7 s down, so the tap
			// flashes in step.
			tmp.addAction(Actions.forever(Actions.sequence(
					Actions.delay(0.7f),
					Actions.visible(true),
					Actions.alpha(0, 0.7f),
					Actions.visible(false),
					Actions.alpha(1, 0)
					)));
			addActor(tmp);
			tmp = new Image(finger);
			tmp.setPosition(695, -132);
			tmp.addAction(Actions.forever(Actions.sequence(
					Actions.moveBy(0, 50, 0.7f),
					Actions.visible(true),
					Actions.moveBy(0, -50, 0.7f),
					Actions.visible(true),
					Actions.alpha(1, 0)
					)));
			addActor(tmp);
		}
		else if (mode == 4) {
			TextureRegion devided = new TextureRegion(arrow);
			Image tmp = new Image(devided);
			// A quarter turn clockwise, paired with a finger swiping 100 downwards.
			tmp.rotateBy(-90);
			tmp.setPosition(79, 110);
			addActor(tmp);
			tmp = new Image(finger);
			tmp.setPosition(100, -62);
			tmp.addAction(Actions.forever(Actions.sequence(
					Actions.moveBy(0, -100, 1.2f),
					Actions.visible(false),
					Actions.moveBy(0, 100, 0.3f),
					Actions.visible(true)
					)));
			addActor(tmp);
		}
		else if (mode == 5) {
			Image tmp = new Image(point);
			tmp.setPosition(558, 26);
			// The marker fades out over 1.8 s and back over 0.2 s, a 2 s pulse equal to the
			// finger's 1 s down and 1 s up.
			tmp.addAction(Actions.forever(Actions.sequence(
					Actions.alpha(0, 1.8f),
					Actions.alpha(1, 0.2f)
					)));
			addActor(tmp);
			tmp = new Image(finger);
			tmp.setPosition(558, -82);
			tmp.addAction(Actions.forever(Actions.sequence(
					Actions.moveBy(0, -50, 1),
					Actions.moveBy(0, 50, 1)
					)));
			addActor(tmp);
		}
		else if (mode == 6) {
			Image tmp = new Image(point);
			tmp.setPosition(677, 14);
			tmp.setVisible(false);
			// Centring the origin makes scaleTo grow and shrink the marker about its middle rather
			// than its corner.
			tmp.setOrigin(point.getWidth() / 2, point.getHeight() / 2);
			// Cycle: 0.7 + 0.7 + 0.7 + 0.2 = 2.3 s, the same as the finger's 0.7 + 0.7 + 0.7 +
			// 0.2, so press and ripple keep in step.
			tmp.addAction(Actions.forever(Actions.sequence(
					Actions.scaleTo(0.5f, 0.5f, 0.7f),
					Actions.visible(true),
					Actions.scaleTo(1, 1, 0.7f),
					Actions.alpha(0, 0.7f),
					Actions.visible(false),
					Actions.alpha(1, 0),
					Actions.delay(0.2f)
					)));
			addActor(tmp);
			tmp = new Image(finger);
			tmp.setPosition(695, -132);
			tmp.addAction(Actions.forever(Actions.sequence(
					Actions.moveBy(0, 50, 0.7f),
					Actions.visible(true),
					Actions.delay(0.7f),
					Actions.moveBy(0, -50, 0.7f),
					Actions.visible(true),
					Actions.alpha(1, 0),
					Actions.delay(0.2f)
					)));
			addActor(tmp);
		}
	}
}
