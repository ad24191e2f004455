/*
 * Shows a rating prompt as a dialog: a background panel, "no" and "yes" buttons and a looping
 * blinking head, all at fixed coordinates. Every touch closes the dialog, and only a touch on the
 * actor named "yes" also calls AndroidLauncher.rate(), after back() has popped the stage.
 */
package smash.world.jungle.adventure.one.stage;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import smash.world.jungle.adventure.one.AndroidLauncher;
import smash.world.jungle.adventure.one.actor.ui.TextureActor;
import smash.world.jungle.adventure.one.resource.AnimationActor;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class RateStage extends DialogStage {

	public RateStage(Vector2 screenSize) {
		super(screenSize);

		Image bg = new Image(NewAssetsManager.getInstance()
				.getTextureRegion(TexturePath.ratebg));

		TextureActor rate = new TextureActor(NewAssetsManager.getInstance()
				.getTextureRegion(TexturePath.rateYes), "yes", 507, 195, 1);
		TextureActor no = new TextureActor(NewAssetsManager.getInstance()
				.getTextureRegion(TexturePath.rateNo), "no", 343, 195, 1);

		bg.setSize(368, 211);
		bg.setPosition(314, 180);

		AnimationActor maxHead = new AnimationActor(NewAssetsManager
				.getInstance().getAnimation(AnimationPath.maxBlink));
		maxHead.setPlay(true);
		maxHead.setPosition(390, 320);

		// Actors draw in the order they are added, so the background goes first and the head last,
		// on top of the buttons.
		addActor(bg);
		addActor(no);
		addActor(rate);

		addActor(maxHead);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		System.out.println("TouchDown on RateStage");
		Vector3 touch = new Vector3(screenX, screenY, 0);
		getViewport().getCamera().unproject(touch);
		com.badlogic.gdx.scenes.scene2d.Actor hit = hit(touch.x, touch.y, true);
		// A touch that hits neither button lands in the else branch and also closes the dialog,
		// whether it falls on the background, on the head or on empty space.
		if (hit != null && hit instanceof TextureActor) {
			TextureActor actor = (TextureActor) hit;
			String name = actor.getName();
			if ("yes".equals(name)) {
				back();
				AndroidLauncher.rate();
			} else if ("no".equals(name)) {
				back();
			}
		} else {
			back();
		}
		// Returns true in every case, so the touch is always consumed here.
		return true;
	}

}
