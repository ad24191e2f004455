/*
 * An actor that draws its string in the general text font at its position, named "text" so a
 * parent can find it by name. Draw is skipped while the text or font is null.
 */
package smash.world.jungle.adventure.one.resource;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public final class TextLabel extends com.badlogic.gdx.scenes.scene2d.Actor {
	String text;
	BitmapFont font;
	
	public TextLabel(String text) {
		this.text = text;
		font = NewAssetsManager.getInstance().getFont("font/font.fnt");
		setName("text");
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (text != null && font != null) 
		    font.draw(batch, text, getX(), getY());
	}
}
