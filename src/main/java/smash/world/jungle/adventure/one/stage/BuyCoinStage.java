/*
 * Coin shop dialog. The constructor places a background, a close icon, a free-coin video button
 * and four purchase buttons at fixed stage coordinates, and names the interactive ones. touchDown
 * unprojects the tap, finds the topmost actor under it and dispatches on that actor's name, so the
 * names set here and the strings compared there must stay in step. Purchases go to
 * InAppBillingActivityBuy.buyClick, the video button goes through PlatformBridge, and every other
 * tap closes the dialog.
 */
package smash.world.jungle.adventure.one.stage;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.delaroystudios.inappbilling.InAppBillingActivityBuy;

import smash.world.jungle.adventure.one.AndroidLauncher;
import smash.world.jungle.adventure.one.audio.PlatformBridge;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;
import smash.world.jungle.adventure.one.resource.WaitingSpinner;

public class BuyCoinStage extends DialogStage {
	private Image videoBtn;

	public BuyCoinStage() {
		this(null);
	}

	public BuyCoinStage(Vector2 vSize) {
		super(vSize);

		Image buyCoinBg = new Image(NewAssetsManager.getInstance()
				.getTextureRegion(TexturePath.buyCoinBg));
		buyCoinBg.setPosition(201, 11);
		addActor(buyCoinBg);

		// The close icon and the background carry no name, so a tap on either one reaches the last
		// else branch in touchDown and calls back().
		Image closeBtn = new Image(NewAssetsManager.getInstance()
				.getTextureRegion(TexturePath.closeBtn));
		closeBtn.setPosition(532, 402);
		closeBtn.setSize(25, 28);
		addActor(closeBtn);

		TextureRegion videoReg = NewAssetsManager
				.getInstance().getTextureRegion(TexturePath.freeCoinVideo);
		videoBtn = new Image(videoReg);
		videoBtn.setName("videoBtn");
		videoBtn.setSize(145, 81);
		videoBtn.setPosition(335, 22);
		addActor(videoBtn);

		TextureRegion btnReg = NewAssetsManager
				.getInstance().getTextureRegion(TexturePath.buyBtn);

		WaitingSpinner buy500 = new WaitingSpinner(btnReg);
		buy500.setName("buy500");
		buy500.setSize(97, 61);
		buy500.setPosition(458, 307);
		addActor(buy500);

		WaitingSpinner buy1000 = new WaitingSpinner(btnReg);
		buy1000.setName("buy1000");
		buy1000.setSize(97, 61);
		buy1000.setPosition(458, 242);
		addActor(buy1000);

		WaitingSpinner buy2000 = new WaitingSpinner(btnReg);
		buy2000.setName("buy2000");
		buy2000.setSize(97, 61);
		buy2000.setPosition(458, 176);
		addActor(buy2000);

		WaitingSpinner buy5000 = new WaitingSpinner(btnReg);
		buy5000.setName("buy5000");
		buy5000.setSize(97, 61);
		buy5000.setPosition(458, 107);
		addActor(buy5000);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer,
			int button) {
		// unproject turns top-left-origin screen coordinates into the stage coordinates used by
		// the layout, so hit() tests the same positions set in the constructor.
		Vector3 worldCoords = new Vector3(screenX, screenY, 0);
		getViewport().getCamera().unproject(worldCoords);

		Actor actor = hit(worldCoords.x, worldCoords.y, true);
		// Tap outside
		if (actor != null) {
			String name = actor.getName();
			PlatformBridge bridge = PlatformBridge.getInstance();

			if ("videoBtn".equals(name)) {
				// Without a network no video is requested; the hint is shown and the dialog stays
				// open.
				if (!bridge.isNetworkAvailable()) {
					bridge.showWifiHint();
					return true;
				}

				if (bridge.isSoundSupported()) {
					bridge.requestAd(true, "coin", 20);
				} else {
					AndroidLauncher.ShowVideoRewardStatic("coin");
				}
				return true;
			}

			// Each name maps to a product string; for example, the actor buy1000 calls buyClick
			// with coin1000. The dialog stays open after a purchase tap.
			if ("buy500".equals(name)) {
				InAppBillingActivityBuy.buyClick("coin500");
			} else if ("buy1000".equals(name)) {
				InAppBillingActivityBuy.buyClick("coin1000");
			} else if ("buy2000".equals(name)) {
				InAppBillingActivityBuy.buyClick("coin2000");
			} else if ("buy5000".equals(name)) {
				InAppBillingActivityBuy.buyClick("coin5000");
			} else {
				back();
			}
		} else {
			back();
		}

		return true;
	}

}
