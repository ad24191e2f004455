/*
 * Dialog that unlocks the level at the current world-map node in exchange for gems. setPrice keeps
 * the charged cost and the number on the gem button in step. A touch on the button opens the gem
 * shop when gems are short. Otherwise it unlocks the level in both LevelMap and WorldMapStore and
 * deducts the gems. Any touch on an actor then closes the dialog, except one that led to the gem
 * shop.
 */
package smash.world.jungle.adventure.one.stage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import smash.world.jungle.adventure.one.audio.WorldMapStore;
import smash.world.jungle.adventure.one.audio.PlayDataManager;
import smash.world.jungle.adventure.one.resource.CountLabel;
import smash.world.jungle.adventure.one.resource.ItemInfo;
import smash.world.jungle.adventure.one.resource.LevelMap;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;
import smash.world.jungle.adventure.one.screen.GameScreen;

public class UnlockLevelStage extends DialogStage {

	private CountLabel useGems;
	
	/**
	 * Cost used until setPrice is called.
	 */
	int unlockCost = 2;
	
	public UnlockLevelStage(Vector2 screenSize) {
		super(screenSize);
		
		com.badlogic.gdx.scenes.scene2d.ui.Image bg = new com.badlogic.gdx.scenes.scene2d.ui.Image(
				NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.unlockBg));
		bg.setPosition(223, 149);
		
		addActor(bg);
		
		useGems = new CountLabel(NewAssetsManager.getInstance().getTextureRegion(TexturePath.useGems), new Vector2(95, 52));
		useGems.setSize(138, 74);
		useGems.setPosition(337,  183);
		useGems.setName("unlockLevel");
		
		addActor(useGems);
		
		com.badlogic.gdx.scenes.scene2d.ui.Image closeBtn = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.closeBtn));
		closeBtn.setPosition(550, 320);
		closeBtn.setSize(25, 28);
		
		addActor(closeBtn);
	}

	/**
	 * Sets the charged price and the label's count together, so the shown and charged amounts
	 * match; the null check skips the label if it does not exist yet.
	 */
	public void setPrice(int price) {
		unlockCost = price;
		if (useGems != null) {
			useGems.count = price;
		}
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		Vector3 touch = new Vector3(screenX, screenY, 0);
		getViewport().getCamera().unproject(touch);
		com.badlogic.gdx.scenes.scene2d.Actor hit = hit(touch.x, touch.y, true);
		
		if (hit != null) {
			if ("unlockLevel".equals(hit.getName())) {
				// With a cost of 2 and 1 gem, the gem shop is installed and this dialog stays
				// open; with 5 gems, 3 remain after the unlock.
				if (PlayDataManager.getInstance().state.gems < unlockCost) {
					((GameScreen)getScreen()).createStage(BuyGemsStage.class).install();
					return true;
				}
				LevelMap levelMap = LevelMap.getInstance();
				// The level is only unlocked, and the gems taken, if the current map node is an
				// ItemInfo.
				if (levelMap.currentNode instanceof ItemInfo) {
					// The node's count is passed as the level to both LevelMap and WorldMapStore,
					// and the gems are taken only after both have been updated.
					levelMap.unlockLevel(((ItemInfo)levelMap.currentNode).count);
					levelMap.showLight();
					WorldMapStore.getInstance().unlockLevel(((ItemInfo)levelMap.currentNode).count);
					levelMap.showPlayButton();
					PlayDataManager.getInstance().addGems(-unlockCost);
				}
			}
			// Any touched actor, the background included, closes the dialog after the unlock
			// attempt.
			back();
		}
		// A touch on empty space leaves the dialog open but is still consumed.
		return true;
	}
}
