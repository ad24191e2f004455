package smash.world.jungle.adventure.one.resource;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.g2d.c_2;

public final class BlankLabel extends com.badlogic.gdx.f.a.b_2 {
    c_2 font;

	public BlankLabel() {
		// The font is loaded but nothing is ever drawn, so the actor only takes up space.
		font = NewAssetsManager.getInstance().getFont("font/digit_font.fnt");
	}

	@Override
	public void draw(b_2 batch, float parentAlpha) {
	}
}
