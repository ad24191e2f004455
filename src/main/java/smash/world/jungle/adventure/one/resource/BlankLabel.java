/*
 * An actor that looks up the digit font when it is built, but whose draw does nothing, so it
 * renders nothing at whatever position and size it is given.
 */
package smash.world.jungle.adventure.one.resource;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public final class BlankLabel extends com.badlogic.gdx.scenes.scene2d.Actor {
    BitmapFont font;

	public BlankLabel() {
		font = NewAssetsManager.getInstance().getFont("font/digit_font.fnt");
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
	}
}
