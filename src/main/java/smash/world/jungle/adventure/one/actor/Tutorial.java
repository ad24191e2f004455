package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.f.a.a.a_2;
import com.badlogic.gdx.f.a.b.b_2;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.graphics.g2d.h;
import com.badlogic.gdx.graphics.m;

import smash.world.jungle.adventure.one.audio.PlatformBridge;

/**
 * Group of looping hint animations; setMode picks which hint is shown.
 */
public class Tutorial extends e {

	private m arrow;
	private m finger;
	private m point;
	
	public Tutorial() {
		PlatformBridge bridge = PlatformBridge.getInstance();
		arrow = new m(bridge.getFile("tutor/arrow.png"));
		finger = new m(bridge.getFile("tutor/finger.png"));
		point = new m(bridge.getFile("tutor/touch.png"));
	}

	public void setMode(int mode) {
		// Old hints are removed first so only one mode's actors are on screen.
		clearChildren();
		// Modes other than 1 to 6 leave the group empty.
		if (mode == 1) {
			h devided = new h(arrow);
			b_2 tmp = new b_2(devided);
			tmp.setPosition(86, 70);
			addActor(tmp);
			tmp = new b_2(finger);
			tmp.setPosition(100, -62);
			// Finger slides 100 right over 1.2 s, hides, jumps back over 0.3 s, then reappears,
			// repeating.
			tmp.addAction(a_2.b(a_2.a(
					a_2.a(100, 0, 1.2f),
					a_2.a(false),
					a_2.a(-100, 0, 0.3f),
					a_2.a(true)
					)));
			addActor(tmp);
		}
		else if (mode == 2) {
			h devided = new h(arrow);
			// Mirrors the arrow horizontally; its x position subtracts the region width so the
			// mirrored arrow lines up with mode 1.
			devided.a(true, false);
			b_2 tmp = new b_2(devided);
			tmp.setPosition(114 - devided.q, 70);
			addActor(tmp);
			tmp = new b_2(finger);
			tmp.setPosition(100, -62);
			tmp.addAction(a_2.b(a_2.a(
					a_2.a(-100, 0, 1.2f),
					a_2.a(false),
					a_2.a(100, 0, 0.3f),
					a_2.a(true)
					)));
			addActor(tmp);
		}
		else if (mode == 3) {
			b_2 tmp = new b_2(point);
			tmp.setScale(0.5f, 0.5f);
			tmp.setVisible(false);
			tmp.setPosition(695, 34);
			// Touch marker starts hidden, appears after 0.7 s, fades out over 0.7 s, then is
			// hidden and its alpha restored for the next loop.
			tmp.addAction(a_2.b(a_2.a(
					a_2.a(0.7f),
					a_2.a(true),
					a_2.b(0, 0.7f),
					a_2.a(false),
					a_2.b(1, 0)
					)));
			addActor(tmp);
			tmp = new b_2(finger);
			tmp.setPosition(695, -132);
			tmp.addAction(a_2.b(a_2.a(
					a_2.a(0, 50, 0.7f),
					a_2.a(true),
					a_2.a(0, -50, 0.7f),
					a_2.a(true),
					a_2.b(1, 0)
					)));
			addActor(tmp);
		}
		else if (mode == 4) {
			h devided = new h(arrow);
			b_2 tmp = new b_2(devided);
			// Arrow rotated a quarter turn so it points down.
			tmp.rotateBy(-90);
			tmp.setPosition(79, 110);
			addActor(tmp);
			tmp = new b_2(finger);
			tmp.setPosition(100, -62);
			tmp.addAction(a_2.b(a_2.a(
					a_2.a(0, -100, 1.2f),
					a_2.a(false),
					a_2.a(0, 100, 0.3f),
					a_2.a(true)
					)));
			addActor(tmp);
		}
		else if (mode == 5) {
			b_2 tmp = new b_2(point);
			tmp.setPosition(558, 26);
			tmp.addAction(a_2.b(a_2.a(
					a_2.b(0, 1.8f),
					a_2.b(1, 0.2f)
					)));
			addActor(tmp);
			tmp = new b_2(finger);
			tmp.setPosition(558, -82);
			tmp.addAction(a_2.b(a_2.a(
					a_2.a(0, -50, 1),
					a_2.a(0, 50, 1)
					)));
			addActor(tmp);
		}
		else if (mode == 6) {
			b_2 tmp = new b_2(point);
			tmp.setPosition(677, 14);
			tmp.setVisible(false);
			// Origin at the image centre so the scale pulse grows from the middle.
			tmp.setOrigin(point.b() / 2, point.j() / 2);
			tmp.addAction(a_2.b(a_2.a(
					a_2.b(0.5f, 0.5f, 0.7f),
					a_2.a(true),
					a_2.b(1, 1, 0.7f),
					a_2.b(0, 0.7f),
					a_2.a(false),
					a_2.b(1, 0),
					a_2.a(0.2f)
					)));
			addActor(tmp);
			tmp = new b_2(finger);
			tmp.setPosition(695, -132);
			tmp.addAction(a_2.b(a_2.a(
					a_2.a(0, 50, 0.7f),
					a_2.a(true),
					a_2.a(0.7f),
					a_2.a(0, -50, 0.7f),
					a_2.a(true),
					a_2.b(1, 0),
					a_2.a(0.2f)
					)));
			addActor(tmp);
		}
	}
}
