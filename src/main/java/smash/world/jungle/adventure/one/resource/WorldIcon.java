/*
 * A group that draws a world's icon at its region size. While hasLock is true, which it is from
 * construction, it also draws a lock icon centered on the world icon and lowered by 7 units.
 */
package smash.world.jungle.adventure.one.resource;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class WorldIcon extends Group {

	private TextureRegion icon, lockIcon;
	boolean hasLock;

	int order;
	
	public WorldIcon (TextureRegion icon, int order) {
		this.icon = icon;
		this.order = order;
		setSize(icon.getRegionWidth(), icon.getRegionHeight());
		setName("worldIcon");
		
		hasLock = true;
		lockIcon = NewAssetsManager.getInstance().getTextureRegion(TexturePath.worldlock);
	}
	
	/**
	 * Integer division halves the width, so an icon 101 pixels wide gives a center 50 units right
	 * of x.
	 */
	public float getIconCenterX() {
		float ret = getX();
		if (icon != null) {
			ret += icon.getRegionWidth() / 2;
		}
		return ret;
	}

	@Override
	public void draw(Batch parent, float offLeft) {
		if (icon != null) {
			parent.draw(icon, getX(), getY());
			if (hasLock) {
			    parent.draw(lockIcon, getIconCenterX() - lockIcon.getRegionWidth() / 2, 
				    (icon != null ? getY() + icon.getRegionHeight() / 2: getY()) - lockIcon.getRegionHeight() / 2 -7);
			}
		}
	}
}
