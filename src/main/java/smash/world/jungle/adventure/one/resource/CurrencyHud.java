/*
 * A HUD actor that writes the player's coin count in the digit font, and also the gem count when
 * the rewards flag is set. Both values are read from the shared play-data singleton on every draw,
 * so they stay current without being pushed in.
 */
package smash.world.jungle.adventure.one.resource;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import smash.world.jungle.adventure.one.audio.FeatureFlags;
import smash.world.jungle.adventure.one.audio.PlayDataManager;

public final class CurrencyHud extends com.badlogic.gdx.scenes.scene2d.Actor {

	private String title;
	private int stars = 0;
	private TextureRegion fullStarIcon ,emptyStarIcon;
	private BitmapFont digitFont;
	private BitmapFont textFont;

	public CurrencyHud() {
		fullStarIcon = NewAssetsManager.getInstance().getTextureRegion(TexturePath.fullStar);
		emptyStarIcon = NewAssetsManager.getInstance().getTextureRegion(TexturePath.emptyStar);
		digitFont = NewAssetsManager.getInstance().getFont("font/digit_font.fnt");
		textFont = NewAssetsManager.getInstance().getFont("font/font.fnt");
	}

	public void setStats(String title, int stars) {
		this.title = title;
		this.stars = stars;
	}

	@Override
	public void draw(Batch bat, float parentAlpha){
		// Only the horizontal position follows the actor. Both numbers sit at a fixed y of 450
		// whatever getY returns, with coins 265 units and gems 425 units right of x.
		float base = getX();
		digitFont.draw(bat, PlayDataManager.getInstance().state.coins + "" ,base + 259 + 6, 450);
		// The flag is checked at each draw, so changing it takes effect on the next frame.
		if (FeatureFlags.showRewards) {
			digitFont.draw(bat, PlayDataManager.getInstance().state.gems + "",base + 425, 450);
		}
    }
}
