/*
 * An actor that shows the player's life as five stamina slots 31 units apart, reading the
 * fractional life value from play data on every draw. Whole units draw full icons. The next slot
 * gets an empty icon with part of the half icon over it, sized by the fraction. Any remaining
 * slots stay empty.
 */
package smash.world.jungle.adventure.one.resource;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import smash.world.jungle.adventure.one.audio.PlayDataManager;

public final class StaminaBar extends com.badlogic.gdx.scenes.scene2d.Actor {
	private TextureRegion fullIcon ,halfIcon, emptyIcon;

	public StaminaBar() {
		fullIcon = NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2Stamina);
		halfIcon = NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2StaminaHalf);
		emptyIcon = NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2StaminaEmpty);
		// The width covers five icons plus 10 units, and the height is one icon.
		setSize(fullIcon.getRegionWidth() * 5 + 10, fullIcon.getRegionHeight());
	}

	@Override
	public void draw(Batch bat, float parentAlpha) {		
		
		int realLife = (int) PlayDataManager.getInstance().playData.life;
		// For a life of 2.4, realLife is 2 and halfLife is about 0.4. Any life above 5 simply
		// shows five full icons.
		float halfLife = (float) (PlayDataManager.getInstance().playData.life - realLife);
        
        for (int i = 1; i <= 5; i++){
        	if (i <= realLife) {
				bat.draw(fullIcon, getX()  + (i - 1) * 31, getY());
			} else {
				if (i == realLife + 1) {
					// partially filled slot: only the lower part of the half icon is drawn
					bat.draw(emptyIcon, getX()  + (i - 1) * 31, getY());
					TextureRegion fh = new TextureRegion();
					// Crops the half icon to its bottom fraction, since region y counts from the
					// texture's top. For a 30-pixel icon and a halfLife of 0.4, the crop starts at
					// y 18 and is 12 high. A whole life gives zero height, so that slot looks
					// empty.
					fh.setRegion(halfIcon, 0 , (int) (halfIcon.getRegionHeight() * (1 - halfLife)), halfIcon.getRegionWidth(), (int) (halfIcon.getRegionHeight() * halfLife));
				    bat.draw(fh, getX()  + (i - 1) * 31 + 1, getY());
				} else {
				    bat.draw(emptyIcon, getX()  + (i - 1) * 31, getY());
				}
			}
        }
		
	}
}
