package smash.world.jungle.adventure.one.resource;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.g2d.c_2;

public final class TextLabel extends com.badlogic.gdx.f.a.b_2 {
	String text;
	c_2 font;
	
	public TextLabel(String text) {
		this.text = text;
		font = NewAssetsManager.getInstance().getFont("font/font.fnt");
		setName("text");
	}

	@Override
	public void draw(b_2 batch, float parentAlpha) {
		// Drawing is skipped when either text or font is null.
		if (text != null && font != null) 
		    font.a(batch, text, getX(), getY());
	}
}
