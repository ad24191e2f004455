/*
 * Gem shop dialog built like the coin shop: four purchase buttons and a free-gems button sit over
 * a background named "background". touchDown unprojects the tap, hits the topmost actor and
 * switches on its name. Purchase names map to gem product strings for
 * InAppBillingActivityBuy.buyClick, and the free-gems button starts a reward video and may open
 * the daily award dialog. Any other tap calls back(), including a tap on the background (whose
 * name matches no branch) or on the unnamed close icon.
 */
package smash.world.jungle.adventure.one.stage;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.delaroystudios.inappbilling.InAppBillingActivityBuy;

import smash.world.jungle.adventure.one.AndroidLauncher;
import smash.world.jungle.adventure.one.audio.NetworkTime;
import smash.world.jungle.adventure.one.audio.PlatformBridge;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;
import smash.world.jungle.adventure.one.resource.WaitingSpinner;

public class BuyGemsStage extends DialogStage {

	public BuyGemsStage() {
		this(null);
	}

	public BuyGemsStage(Vector2 vSize) {
		super(vSize);

		Image buyGemsBg = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.buyGemsBg));
		buyGemsBg.setName("background");
		buyGemsBg.setPosition(201, 11);
		addActor(buyGemsBg);

		Image closeBtn = new Image(NewAssetsManager.getInstance().getTextureRegion(
				TexturePath.closeBtn));
		closeBtn.setPosition(532, 402);
		closeBtn.setSize(25, 28);
		addActor(closeBtn);

		TextureRegion buyBtnReg = NewAssetsManager
				.getInstance().getTextureRegion(TexturePath.buyBtn);

		WaitingSpinner gem_10 = new WaitingSpinner(buyBtnReg);
		gem_10.setName("gem_10");
		gem_10.setSize(97, 61);
		gem_10.setPosition(458, 307);
		addActor(gem_10);

		WaitingSpinner gem_20 = new WaitingSpinner(buyBtnReg);
		gem_20.setName("gem_20");
		gem_20.setSize(97, 61);
		gem_20.setPosition(458, 242);
		addActor(gem_20);

		WaitingSpinner gem_50 = new WaitingSpinner(buyBtnReg);
		gem_50.setName("gem_50");
		gem_50.setSize(97, 61);
		gem_50.setPosition(458, 176);
		addActor(gem_50);

		WaitingSpinner gem_100 = new WaitingSpinner(buyBtnReg);
		gem_100.setName("gem_100");
		gem_100.setSize(97, 61);
		gem_100.setPosition(458, 107);
		addActor(gem_100);

		TextureRegion freeGemsReg = NewAssetsManager
				.getInstance().getTextureRegion(TexturePath.freeGemsWall);
		WaitingSpinner freeGems = new WaitingSpinner(freeGemsReg);
		freeGems.setName("freeGem");
		freeGems.setSize(145, 81);
		freeGems.setPosition(335, 22);
		addActor(freeGems);

	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		Vector3 worldCoords = new Vector3(screenX, screenY, 0);
		getViewport().getCamera().unproject(worldCoords);

		Actor actor = hit(worldCoords.x, worldCoords.y, true);
		// Tap outside
		if (actor != null) {
			String name = actor.getName();
			// Names map to product strings by dropping the underscore; for example, gem_50 becomes
			// gem50.
			if ("gem_10".equals(name)) {
				InAppBillingActivityBuy.buyClick("gem10");
			} else if ("gem_20".equals(name)) {
				InAppBillingActivityBuy.buyClick("gem20");
			} else if ("gem_50".equals(name)) {
				InAppBillingActivityBuy.buyClick("gem50");
			} else if ("gem_100".equals(name)) {
				InAppBillingActivityBuy.buyClick("gem100");
			} else if ("freeGem".equals(name)) {

				AndroidLauncher.ShowVideoRewardStatic("gem");

				PlatformBridge bridge = PlatformBridge.getInstance();
				// Without a network the hint is shown and nothing further happens on this tap.
				if (!bridge.isNetworkAvailable()) {
					bridge.showWifiHint();
					return true;
				}

				// A result of -1 from NetworkTime.getTime() is treated as failing to get network
				// time. The daily award dialog compares days against that time, so it opens only
				// when a time is available; otherwise a toast is shown.
				if (NetworkTime.getTime() == -1) {
					bridge.showToast("get NetWork Time ERROR,  try later");
				} else {
					// Opens DailyAwardStage with a Vector2(20, 230). This shop dialog is left
					// open, since back() is not called on this path.
					screen.createDialog(DailyAwardStage.class,
							new Vector2(20, 230)).install();
				}

			} else {
				back();
			}
		} else {
			back();
		}

		return true;
	}
}
