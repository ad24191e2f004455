/*
 * An image actor that draws its texture region and then writes an integer count over it in the
 * digit font.
 */
package smash.world.jungle.adventure.one.resource;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public final class CountLabel extends com.badlogic.gdx.scenes.scene2d.ui.Image {
	/**
	 * This is public and starts at 2. Callers set it directly, and the new value shows on the next
	 * draw.
	 */
	public int count = 2;
	private Vector2 offset;
	private BitmapFont font;

	public CountLabel(TextureRegion region, Vector2 offset) {
		super(region);
		this.offset = offset;
		font = NewAssetsManager.getInstance().getFont("font/digit_font.fnt");
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The text is placed at the actor's position plus the offset given at construction, so the
		// same offset holds wherever the actor moves.
		font.draw(batch, count + "",getX() + offset.x , getY() + offset.y);
	}
}
