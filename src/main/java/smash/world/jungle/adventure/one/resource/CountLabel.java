package smash.world.jungle.adventure.one.resource;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.g2d.c_2;
import com.badlogic.gdx.graphics.g2d.h;
import com.badlogic.gdx.math.l;

public final class CountLabel extends com.badlogic.gdx.f.a.b.b_2 {
	public int count = 2;
	private l offset;
	private c_2 font;

	public CountLabel(h region, l offset) {
		super(region);
		this.offset = offset;
		font = NewAssetsManager.getInstance().getFont("font/digit_font.fnt");
	}
	
	@Override
	public void draw(b_2 batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The digits are drawn after the region so they sit on top, placed at offset from the
		// actor's origin.
		font.a(batch, count + "",getX() + offset.d , getY() + offset.e);
	}
}
