package smash.world.jungle.adventure.one.stage;

import com.badlogic.gdx.math.l;
import com.badlogic.gdx.math.m;

import smash.world.jungle.adventure.one.audio.LevelManager;
import smash.world.jungle.adventure.one.audio.PlayDataManager;
import smash.world.jungle.adventure.one.resource.CountLabel;
import smash.world.jungle.adventure.one.resource.ItemInfo;
import smash.world.jungle.adventure.one.resource.LevelMap;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;
import smash.world.jungle.adventure.one.screen.GameScreen;

/**
 * Dialog to unlock the current level for gems.
 */
public class UnlockLevelStage extends DialogStage {

	private CountLabel useGems;
	
	/**
	 * The cost is fixed at 2 gems; setPrice changes only the shown count, not this cost.
	 */
	int unlockCost = 2;
	
	public UnlockLevelStage(l screenSize) {
		super(screenSize);
		
		com.badlogic.gdx.f.a.b.b_2 bg = new com.badlogic.gdx.f.a.b.b_2(
				NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.unlockBg));
		bg.setPosition(223, 149);
		
		addActor(bg);
		
		useGems = new CountLabel(NewAssetsManager.getInstance().getTextureRegion(TexturePath.useGems), new l(95, 52));
		useGems.setSize(138, 74);
		useGems.setPosition(337,  183);
		useGems.setName("unlockLevel");
		
		addActor(useGems);
		
		com.badlogic.gdx.f.a.b.b_2 closeBtn = new com.badlogic.gdx.f.a.b.b_2(NewAssetsManager.getInstance().getTextureRegion(TexturePath.closeBtn));
		closeBtn.setPosition(550, 320);
		closeBtn.setSize(25, 28);
		
		addActor(closeBtn);
	}

	public void setPrice(int price) {
		if (useGems != null) {
			useGems.count = price;
		}
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		m touch = new m(screenX, screenY, 0);
		getViewport().a.a(touch);
		com.badlogic.gdx.f.a.b_2 hit = hit(touch.a, touch.b, true);
		
		if (hit != null) {
			if ("unlockLevel".equals(hit.getName())) {
				// With too few gems the buy-gems stage opens and this dialog stays open.
				if (PlayDataManager.getInstance().state.gems < unlockCost) {
					((GameScreen)getScreen()).createStage(BuyGemsStage.class).install();
					return true;
				}
				LevelMap levelMap = LevelMap.getInstance();
				// The level is only unlocked if the current map node is an ItemInfo, yet the gems
				// are taken either way.
				if (levelMap.currentNode instanceof ItemInfo) {
					levelMap.unlockLevel(((ItemInfo)levelMap.currentNode).count);
					levelMap.showLight();
					LevelManager.getInstance().unlockLevel(((ItemInfo)levelMap.currentNode).count);
					levelMap.showPlayButton();
				}
				PlayDataManager.getInstance().addGems(-unlockCost);
			}
			// Any hit actor, the close button included, closes the dialog; touches on empty space
			// are consumed and it stays open.
			back();
		}
		return true;
	}
}
