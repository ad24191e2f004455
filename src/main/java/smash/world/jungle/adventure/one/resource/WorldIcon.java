package smash.world.jungle.adventure.one.resource;

import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.g2d.h;

public final class WorldIcon extends e {

	private h icon, lockIcon;
	boolean hasLock;

	int order;
	
	public WorldIcon (h icon, int order) {
		this.icon = icon;
		this.order = order;
		setSize(icon.q, icon.r);
		setName("worldIcon");
		
		hasLock = true;
		lockIcon = NewAssetsManager.getInstance().getTextureRegion(TexturePath.worldlock);
	}
	
	/**
	 * This is the left edge plus half the icon width, or just the left edge when there is no icon.
	 */
	public float getIconCenterX() {
		float ret = getX();
		if (icon != null) {
			ret += icon.q / 2;
		}
		return ret;
	}

	@Override
	public void draw(b_2 parent, float offLeft) {
		if (icon != null) {
			parent.a(icon, getX(), getY());
			if (hasLock) {
			    // The lock is centred on the icon and then moved 7 pixels down.
			    parent.a(lockIcon, getIconCenterX() - lockIcon.q / 2, 
				    (icon != null ? getY() + icon.r / 2: getY()) - lockIcon.r / 2 -7);
			}
		}
	}
}
