/*
 * Offers the player a revive, paid with 50 coins or, when FeatureFlags.showRewards is set, with
 * one gem, while a three-step countdown runs. The constructor builds the panel and hands a
 * CountDown to PlayerController. Each tick swaps the number image, and once the numbers run out
 * the dialog closes with result NO. touchDown sets the result and value before back(): YES with
 * value 1 for coins, YES with value 2 for a gem, otherwise NO. When funds fall short it opens a
 * purchase dialog and pauses the countdown until that dialog reports onClose.
 */
package smash.world.jungle.adventure.one.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Timer;

import smash.world.jungle.adventure.one.audio.FeatureFlags;
import smash.world.jungle.adventure.one.audio.HeartbeatBase;
import smash.world.jungle.adventure.one.audio.PlatformBridge;
import smash.world.jungle.adventure.one.audio.PlayDataManager;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.resource.AnimationActor;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;
import smash.world.jungle.adventure.one.screen.GameScreen;

public class ReviveDialog extends DialogStage {
	
	/**
	 * Text actor that reads the coin total from PlayDataManager on every draw, so the number
	 * follows any coins bought while the dialog is open.
	 */
	public static class AvailableCoins extends com.badlogic.gdx.scenes.scene2d.Actor {
		private BitmapFont digitFont;
		
		public AvailableCoins() {
			digitFont = NewAssetsManager.getInstance().getFont("font/digit_font.fnt");
		}
		
		@Override
		public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float alpha) {
			digitFont.draw(batch, ""+PlayDataManager.getInstance().state.coins, getX()+10, getY()+8);
		}
	}
	
	public static class AvilableGems extends com.badlogic.gdx.scenes.scene2d.Actor {
		private BitmapFont digitFont;
		
		public AvilableGems() {
			digitFont = NewAssetsManager.getInstance().getFont("font/digit_font.fnt");
		}
		@Override
		public void draw (com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha)
		{		
			// Same as the coin counter but for gems, with the text 20 units instead of 10 right of
			// the actor's position.
			digitFont.draw(batch, ""+PlayDataManager.getInstance().state.gems, getX()+20, getY()+8);
		}
	}
	
	/**
	 * Countdown task driven by a Timer; remain_seconds starts at 3 and counts the number images
	 * still to show.
	 */
	class CountDown extends HeartbeatBase {
		private int remain_seconds = 3;
		
		private com.badlogic.gdx.scenes.scene2d.ui.Image figure;
		
		private boolean pause = false;
		
		public CountDown() {
		}

		@Override
		public void run() {
			// While paused a tick does nothing, so the current number stays on screen and
			// remain_seconds holds its value.
			if (pause) {
				return;
			}
			// The previous number is removed before a new one is added or the dialog closes, so at
			// most one number image is on the stage.
			if (figure != null) {
				removeActor(figure);
			}
			// Trace: ticks one to three show figures[2], figures[1] and figures[0] (remain_seconds
			// 2, 1, 0), and the fourth tick finds 0 and closes the dialog, about four seconds
			// after scheduling if nothing pauses it.
			if (remain_seconds > 0) {
				remain_seconds--;
				figure = new com.badlogic.gdx.scenes.scene2d.ui.Image(figures[remain_seconds]);
				figure.setPosition(425, 228);
				addActor(figure);
			} else {
				stopCountdown();
				setResult(DialogStage.RESULT.NO);
				back();
			}
		}

		@Override
		public void schedule(Timer timer) {
			// First run after one second, then once per second until cancelled.
			timer.scheduleTask(this, 1, 1);
		}
		
		public void togglePause() {
			pause = !pause;
		}
		
		/**
		 * Cancels the Timer task and drops it from the controller's heartbeat list; each path that
		 * calls back() calls this first, so no further tick runs after the dialog closes.
		 */
		private void stopCountdown() {
			cancel();
			PlayerController.getInstance().heartbeats.remove(this);
		}
	}
	
	/**
	 * Number images indexed by the seconds left after the decrement, so figures[0] is the last one
	 * shown.
	 */
	private TextureRegion[] figures;
	
	private TextureRegion background;
	
	private CountDown countdown;
	
	public ReviveDialog(Vector2 screenSize) {
		super(screenSize);

		NewAssetsManager manager = NewAssetsManager.getInstance();
		// Without rewards the gem-free background is used, and the coin button and coin counter
		// shift right (249 to 339, 320 to 380) because the gem button is not added.
		if (FeatureFlags.showRewards) {
			background = NewAssetsManager.getInstance().getTextureRegion(TexturePath.reviveBg);
		} else {
			background = NewAssetsManager.getInstance().getTextureRegion(TexturePath.reviveNoGemBg);
		}

		com.badlogic.gdx.scenes.scene2d.ui.Image bg = new com.badlogic.gdx.scenes.scene2d.ui.Image(background);
		bg.setPosition(215, 73);

		addActor(bg);
		
		// add close button
		com.badlogic.gdx.scenes.scene2d.ui.Image closeBtn = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.closeBtn));
		closeBtn.setPosition(554, 320);
		closeBtn.setSize(25, 28);
		
		addActor(closeBtn);

		// prepare for the animation resource.
		figures = new TextureRegion[3];
		figures[0] = manager.getTextureRegion(TexturePath.revive1);
		figures[1] = manager.getTextureRegion(TexturePath.revive2);
		figures[2] = manager.getTextureRegion(TexturePath.revive3);

		// add "buy life now" button
		com.badlogic.gdx.scenes.scene2d.ui.Image buyLife = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.coin100));
		if (FeatureFlags.showRewards) {
			buyLife.setPosition(249, 120);
		} else {
			buyLife.setPosition(339, 120);
		}
		buyLife.setSize(138, 74);		
		// These names are what touchDown matches against, so they must stay in step with the
		// strings there.
		buyLife.setName("buyLife");

		addActor(buyLife);

		// add "use gems" button
		com.badlogic.gdx.scenes.scene2d.ui.Image useGems = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.useGems_small));
		useGems.setPosition(406, 120);
		useGems.setSize(138, 74);
		useGems.setName("useGems");

		// The gem button is always created but added only when rewards are shown, and touchDown
		// checks the same flag before it honours the "useGems" name.
		if (FeatureFlags.showRewards) {
			addActor(useGems);
		}
		
		if (FeatureFlags.showRewards) {
			AvailableCoins avilableCoins = new AvailableCoins();
			avilableCoins.setPosition(320, 100);
			addActor(avilableCoins);
			
			AvilableGems availableGems = new AvilableGems();
			availableGems.setPosition(435, 100);
			addActor(availableGems);
		} else {
			AvailableCoins avilableCoins = new AvailableCoins();
			avilableCoins.setPosition(380, 100);
			
			addActor(avilableCoins);
		}
		
		AnimationActor reviveHead = new AnimationActor(manager.getAnimation(AnimationPath.reviveHead));
		reviveHead.setPlay(true);
		reviveHead.setPosition(310, 250);

		addActor(reviveHead);
		
		PlayerController controller = PlayerController.getInstance();
		
		countdown = new CountDown();
		controller.schedule(countdown);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {

		Vector3 touch = new Vector3(screenX, screenY, 0);
		getViewport().getCamera().unproject(touch);

		com.badlogic.gdx.scenes.scene2d.Actor hit = hit(touch.x, touch.y, true);
		if (hit != null) {
			String name = hit.getName();
			PlatformBridge.getInstance();
			// reset the chosen revive option
			setValue(0);
			if ("buyLife".equals(name)) {
				// Coins must be at least 50: with 120 coins the player pays and keeps 70, while
				// with 40 the coin purchase dialog opens and this dialog stays open.
				if (PlayDataManager.getInstance().state.coins >= 50) {
					PlayDataManager.getInstance().addCoins(-50);
					setResult(DialogStage.RESULT.YES);
					setValue(1);
					countdown.stopCountdown();
					back();
				} else {
					// getScreen() is cast to GameScreen, so this dialog must sit on a GameScreen;
					// the purchase dialog is centred on the current window size.
					GameScreen screen = (GameScreen) getScreen();
					Vector2 middlePoint = new Vector2(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
					DialogStage dailog = screen.createDialog(BuyCoinStage.class, middlePoint);
					// The pause keeps ticks from closing this dialog while the player is buying,
					// and the listener resumes the countdown when the purchase dialog closes.
					countdown.togglePause();
					dailog.setDialogListener(new DialogStage.DialogListener() {
						
						@Override
						public void onClose() {
							countdown.togglePause();
						}
					});
					dailog.install();
				}
			} else if ("useGems".equals(name) && FeatureFlags.showRewards) {
				// Any positive gem count is enough, and exactly one gem is taken.
				if (PlayDataManager.getInstance().state.gems > 0) {
					PlayDataManager.getInstance().addGems(-1);
					setResult(DialogStage.RESULT.YES);
					setValue(2);
					countdown.stopCountdown();
					back();
				} else {
					GameScreen screen = (GameScreen) getScreen();
					Vector2 middlePoint = new Vector2(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
					countdown.togglePause();
					DialogStage dailog = screen.createDialog(BuyGemsStage.class, middlePoint);
					dailog.setDialogListener(new DialogStage.DialogListener() {
						
						@Override
						public void onClose() {
							countdown.togglePause();
						}
					});
					dailog.install();
				}
			} else {
				setResult(DialogStage.RESULT.NO);
				countdown.stopCountdown();
				back();
			}
			return true;
		}

		// A touch that hits no actor also declines and closes the dialog.
		setResult(DialogStage.RESULT.NO);
		countdown.stopCountdown();
		back();
		return true;
	}
}
