/*
 * Shows the three world icons in a row, each locked or unlocked by the store, and a bobbing arrow
 * over the selected world. The arrow's world is the stored map index kept within 0..2, moved to
 * the world of the first world offset when that one is further along; act re-reads the lock flags
 * every frame.
 */
package smash.world.jungle.adventure.one.resource;

import smash.world.jungle.adventure.one.audio.ActionPresets;
import smash.world.jungle.adventure.one.audio.WorldMapStore;

public final class WorldSelectGroup extends com.badlogic.gdx.scenes.scene2d.Group {
	private com.badlogic.gdx.scenes.scene2d.Actor indicator;
	private WorldIcon[] worldButtons;

	public WorldSelectGroup() {
		// Read in the constructor before a caller can place the group, so these are the group's
		// starting coordinates.
		float x = this.getX();
		float y = this.getY();
		com.badlogic.gdx.utils.Array<com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion> emp = NewAssetsManager
				.getInstance().getTextureRegionArray(TexturePath.worldIcons);
		worldButtons = new WorldIcon[3];// 总共3个
		for (int i = 0; i < worldButtons.length; i++) {
			worldButtons[i] = new WorldIcon(emp.get(i), i);
			WorldMapStore sm = WorldMapStore.getInstance();
			if (sm.isWorldUnlocked(i)) {
				worldButtons[i].hasLock = false;
			} else {
				worldButtons[i].hasLock = true;
			}
			addActor(worldButtons[i]);
		}
		worldButtons[0].setPosition(111 + x, 11 + y);
		worldButtons[1].setPosition(220 + x, 11 + y);
		worldButtons[2].setPosition(326 + x, 11 + y);

		indicator = new com.badlogic.gdx.scenes.scene2d.ui.Image(
				NewAssetsManager.getInstance()
				.getTextureRegion(TexturePath.worldind));
		indicator.addAction(ActionPresets.bounceVertical(5.0F, -1, 2.0F));

		// Clamped so an index outside 0..2 still picks a real icon: 5 becomes 2 and -1 becomes 0.
		int wl = WorldMapStore.getInstance().getCurrentMapIndex();
		if(wl >= worldButtons.length){
			wl = worldButtons.length-1;
		}
		if (wl<0) { 
			wl = 0;
		}
		 
		float tx = worldButtons[wl].getIconCenterX();
		// The offset is counted in levels, ten per world: an offset of 20 gives world 2 and moves
		// the arrow there when the stored index is lower.
		int worldOffset = MapList.getInstance().getFirstWorldOffset()/10;
		// 偏移所在的世界更靠后时，指示箭头指向该世界
		if(worldOffset > wl){
			tx = worldButtons[worldOffset].getIconCenterX();
		}
		
		float width = indicator.getWidth();
		float indicatoY = 96;
		indicator.setPosition(tx - width / 2, indicatoY);
		addActor(indicator);
	}


	@Override
	public final void act(float delta) {
		super.act(delta);
		if (worldButtons != null) {
			for (int i = 0; i < worldButtons.length; i++) {
				WorldMapStore sm = WorldMapStore.getInstance();
				// Refreshed every frame, so a world unlocked while the group is on screen loses
				// its lock without rebuilding the group.
				if (sm.isWorldUnlocked(i)) {
					worldButtons[i].hasLock = false;
				} else {
					worldButtons[i].hasLock = true;
				}
			}
		}
	}
}
