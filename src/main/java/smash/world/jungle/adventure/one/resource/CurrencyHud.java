package smash.world.jungle.adventure.one.resource;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.g2d.c_2;
import com.badlogic.gdx.graphics.g2d.h;
import smash.world.jungle.adventure.one.audio.FeatureFlags;
import smash.world.jungle.adventure.one.audio.PlayDataManager;

public final class CurrencyHud extends com.badlogic.gdx.f.a.b_2 {

	private String title;
	private int stars = 0;
	private h fullStarIcon ,emptyStarIcon;
	private c_2 digitFont;
	private c_2 textFont;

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
	public void draw(b_2 bat, float parentAlpha){
		float base = getX();
		// The coin count is drawn at a fixed height of 450, shifted only horizontally with the
		// actor.
		digitFont.a(bat, PlayDataManager.getInstance().state.coins + "" ,base + 259 + 6, 450);
		// Gems are shown only when the rewards flag is on.
		if (FeatureFlags.showRewards) {
			digitFont.a(bat, PlayDataManager.getInstance().state.gems + "",base + 425, 450);
		}
    }
}
