/*
 * Shop page on an 800 by 480 stretched viewport showing a background, a "coming soon" panel and
 * two buttons in the bottom corners. The left button pops this stage through back(). The right
 * button asks the GameScreen for a WorldMapStage, marks it as taking input and installs it. The
 * constructor also sets up two rectangles for the coin and game item tabs.
 */
package smash.world.jungle.adventure.one.stage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Scaling;

import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;
import smash.world.jungle.adventure.one.resource.WorldMapStage;
import smash.world.jungle.adventure.one.screen.GameScreen;

public class ShopStage extends StackStage {
	private Rectangle coinTabRectangle;
	Actor toHomeButton;
	Actor toMapButton;
	private Rectangle gameItemTabRectangle;

	public ShopStage() {
		super(new com.badlogic.gdx.utils.viewport.ScalingViewport(Scaling.stretch, 800, 480));
		// Sets SS_HANDLE_INPUT, so hasInputHandler reports true for this stage.
		setAttribute(StackStage.SS_HANDLE_INPUT);
		initBackGround();
		initComingSoon();
		initToHome();
		initToMap();
		initTouchRectangle();
		showGameItemTab();
	}

	private void initBackGround() {
		com.badlogic.gdx.scenes.scene2d.ui.Image bg = new com.badlogic.gdx.scenes.scene2d.ui.Image(
				NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.shopBackGround));
		bg.setPosition(0, 0);
		bg.setSize(800, 480);
		addActor(bg);
	}

	private void initCoinsTab() {
	}

	// the coming soon interface
	private void initComingSoon() {
		com.badlogic.gdx.scenes.scene2d.ui.Image comingSoon = new com.badlogic.gdx.scenes.scene2d.ui.Image(
				NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.comming));
		comingSoon.setPosition(79, 85);
		comingSoon.setSize(654, 256);
		addActor(comingSoon);
	}

	private void initGameItemsTab() {
	}

	// first side button
	private void initToHome() {
		toHomeButton = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager
				.getInstance().getTextureRegion(TexturePath.toHome));
		// Left corner: x from 21 to 104, y from 0 to 107.
		toHomeButton.setPosition(21, 0);
		toHomeButton.setSize(83, 107);
		toHomeButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				back();
				return true;
			}
		});
		addActor(toHomeButton);
	}

	// second side button
	private void initToMap() {
		toMapButton = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager
				.getInstance().getTextureRegion(TexturePath.toMap));
		// Right corner: x from 696 to 779, mirroring the home button.
		toMapButton.setPosition(696, 0);
		toMapButton.setSize(83, 107);
		toMapButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				// The cast needs the stage to sit on a GameScreen; the shop is not popped first,
				// so install() hands the map to the screen's pushStage while the shop is still
				// there.
				GameScreen screen = (GameScreen) getScreen();
				StackStage newStage = screen
						.createStage(WorldMapStage.class);
				// setAttribute returns the stage itself, which lets the flag and install() be
				// chained.
				newStage.setAttribute(StackStage.SS_HANDLE_INPUT).install();
				return true;
			}
		});
		addActor(toMapButton);
	}

	// touch areas of the coin and game item tabs
	private void initTouchRectangle() {
		// Both tabs are 100 by 46 at x 535, and the game item tab sits 95 units above the coin tab
		// (y 149 against 54).
		coinTabRectangle = new Rectangle(535, 54, 100, 46);

		gameItemTabRectangle = new Rectangle(535, 149, 100, 46);

	}

	private void loadCoinItems() {
	}

	private void showCoinTab() {
	}

	private void showGameItemTab() {
	}
}
