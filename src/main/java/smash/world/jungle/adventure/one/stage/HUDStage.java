/*
 * Builds and runs the in-game heads-up display as a scene2d stage: on-screen movement, jump, fire
 * and pause buttons, four consumable item icons, the coin counter, a three-digit countdown timer
 * and a progress bar. setup() must run first, because it sizes the camera, builds the actors from
 * the "hud" layer of a Tiled map, adds them to the stage and starts the countdown. Touch listeners
 * and keyboard handlers turn input into calls on the PlayerController singleton, which this stage
 * reads and writes throughout. Each frame, act() watches the player's phase to open the revive
 * dialog, the try-again board or the level-complete board, and to refresh the coin digits. A small
 * tutorial mode locks input to one action and is cleared when the matching button is released.
 */
package smash.world.jungle.adventure.one.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.objects.TextureMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RemoveActorAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

import smash.world.jungle.adventure.one.actor.Tutorial;
import smash.world.jungle.adventure.one.actor.WorldUtils;
import smash.world.jungle.adventure.one.actor.ui.ControlHintActor;
import smash.world.jungle.adventure.one.actor.ui.ProgressBarActor;
import smash.world.jungle.adventure.one.actor.ui.RegionActor;
import smash.world.jungle.adventure.one.actor.ui.TextureActor;
import smash.world.jungle.adventure.one.audio.FeatureFlags;
import smash.world.jungle.adventure.one.audio.Heartbeat;
import smash.world.jungle.adventure.one.audio.PlatformBridge;
import smash.world.jungle.adventure.one.audio.PlayDataManager;
import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.constants.AdEvents;
import smash.world.jungle.adventure.one.screen.GameScreen;
import smash.world.jungle.adventure.one.resource.BuyItemDialog;
import smash.world.jungle.adventure.one.resource.ItemIcon;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.StaminaBar;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class HUDStage extends StackStage {

	/**
	 * Counts down a three-digit value (hundreds, tens, units), one unit per run() call, and
	 * redraws the timer digits after each step. It is scheduled with PlayerController in setup(),
	 * so it needs timeDigits to be filled before it is built.
	 */
	class TimeCountdown extends Heartbeat {

		private int sec;
		private int deci_sec;
		private int centi_sec;
		private boolean pause;

		/**
		 * The constructor writes into timeDigits right away, so loadHUDTiledMap() must already
		 * have created at least three time digits, or the index lookups fail.
		 */
		public TimeCountdown(int secs) {
			super();
			setSeconds(secs);
			updateScreenDigit(timeDigits, 1, 2, 0);
			prefix = "TimeCountdown";
		}

		/**
		 * Splits a plain number into its three digits. For example, 345 gives sec 3, deci_sec 4
		 * and centi_sec 5, and 7 gives 0, 0 and 7.
		 */
		private void setSeconds(int secs) {
			sec = secs / 100;
			deci_sec = (secs % 100) / 10;
			centi_sec = (secs % 10);
		}

		public void pauseMe() {
			pause = true;
		}

		public void resumeMe() {
			pause = false;
		}

		/**
		 * While paused, nothing changes and nothing is redrawn. Once all three digits reach zero,
		 * each further run marks time up, moves the respawn point to the body's safe position and
		 * sets the phase to FALLEN again, until the countdown is paused or reset.
		 */
		@Override
		public void run() {
			if (!pause) {
				if (sec == 0 && deci_sec == 0 && centi_sec == 0) {
					PlayerController play = PlayerController.getInstance();
					play.timeUp = true;
					play.respawn.update(play.body.safePosition);
					play.phase = PlayerController.PhaseKind.FALLEN;
				} else if (centi_sec == 0) {
					centi_sec = 9;
					if (deci_sec == 0) {
						deci_sec = 9;
						sec--;
					} else
						deci_sec--;
				} else
					centi_sec--;
				updateScreenDigit(timeDigits, sec, deci_sec, centi_sec);
			}
		}
	}

	/**
	 * The left/right pad. Its state is -1 while the left half is held, 1 for the right half and 0
	 * when released.
	 */
	ControlHintActor lrButton;
	TextureActor jumpButton;

	TextureActor fireButton;
	RegionActor timerIcon;
	TextureActor pauseButton;

	RegionActor multipleIcon;

	/**
	 * coinDigits and timeDigits each hold three actors in the order their objects appear in the
	 * map layer. Index 0 shows hundreds, index 1 tens and index 2 units.
	 */
	Array<RegionActor> coinDigits;
	Array<RegionActor> timeDigits;
	Array<RegionActor> spareDigits;

	ItemIcon burgerItem;
	ItemIcon ballItem;
	ItemIcon colaItem;
	ItemIcon bootsItem;

	private ProgressBarActor progressBar;
	private StaminaBar lifeLabel;

	OrthographicCamera camera;

	/**
	 * These three are static, so they are shared by every HUDStage; coinsIcon and coinIconPosition
	 * are overwritten each time the HUD map is loaded.
	 */
	public static boolean coinShake;
	public static RegionActor coinsIcon;
	/**
	 * Set to the left edge plus 10 and the top edge of the "Coins" map rectangle.
	 */
	public static Vector2 coinIconPosition;

	ReviveDialog reviveDialog;

	/**
	 * Read by showHUD() to decide whether the jump button is added. enableJumpButton() and
	 * disableJumpButton() keep it in step with the button's presence on the stage.
	 */
	boolean jumpEnabled = true;

	TimeCountdown countdown;
	private Tutorial tutorial;

	/**
	 * Sends TmxMapLoader's file lookups through PlatformBridge, so the HUD map and the files it
	 * references are opened the way that bridge decides.
	 */
	private FileHandleResolver resolver = new FileHandleResolver() {
		public FileHandle resolve(String fileName) {
			return PlatformBridge.getInstance().getFileHandle(fileName);
		}
	};

	/** use pauseGame() to pause the game */
	private InputListener pauseListener = new InputListener() {

		// Registers touch focus so that later drag and up events for this pointer reach this
		// listener even if the finger slides off the button.
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			pauseButton.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
			pauseGame();
			return true;
		}

		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			super.touchDragged(event, x, y, pointer);
		}

		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			pauseButton.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
			super.touchUp(event, x, y, pointer, button);
		}
	};

	/**
	 * useAlt switches the button to its pressed texture (altTexture) while it is held. Press and
	 * release are forwarded to the player's stage as separate jump events, so a held button can
	 * act as a held key.
	 */
	private InputListener jumpListener = new InputListener() {
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			jumpButton.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
			jumpButton.useAlt = true;
			PlayerController.getInstance().stage.jumpPressed();
			return true;
		}

		public void touchDragged(InputEvent event, float x, float y, int pointer) {
		}

		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			jumpButton.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
			jumpButton.useAlt = false;
			PlayerController.getInstance().stage.jumpReleased();
			// Releasing jump ends tutorial step 3, the step that waitForAction(3) sets up.
			if (tutorMode == 3) {
				resetTutorial();
			}
		}
	};

	/**
	 * A press throws the axe right away. Only the pressed look is undone on release, which also
	 * ends tutorial step 5.
	 */
	private InputListener fireListener = new InputListener() {
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			fireButton.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
			fireButton.useAlt = true;
			PlayerController.getInstance().throwAxe();
			return true;
		}

		public void touchDragged(InputEvent event, float x, float y, int pointer) {
		}

		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			fireButton.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
			fireButton.useAlt = false;
			PlayerController.getInstance();
			if (tutorMode == 5) {
				resetTutorial();
			}
		}
	};

	/**
	 * Every item icon follows one pattern: if the item is in stock and the player's state allows
	 * it, log the use event, play the item sound, start the item effect at the icon's centre and
	 * take one item from stock. If the stock is empty, pause play and open the purchase dialog for
	 * that item instead. An item that is in stock but refused does nothing, yet the touch is still
	 * consumed.
	 */
	private InputListener burgerItemListener = new InputListener() {

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

			burgerItem.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
			boolean isItemAvailable = PlayDataManager.getInstance().getItemCount("burger") > 0 ? true : false;
			boolean isPlayerTransformed = PlayerController.getInstance().isBig() || PlayerController
							.getInstance().hasAxe() ? true : false;

			// A burger is refused while the player is big or has the axe, or dead.
			if (!isPlayerTransformed && !PlayerController.getInstance().isDead() && isItemAvailable) {
				PlatformBridge.getInstance().openUrl("PLAY_ITEM_CLICK_BURGER_USE");

				PlayerController play = PlayerController.getInstance();
				// The icon's centre is shifted by 32 times the screen edge position. For example,
				// with an edge position of 10, an icon at x 0 and width 64, this gives 320 + 0 +
				// 32 = 352.
				float pos_x = WorldUtils.getScreenEdgePosition() * 32.0f + burgerItem.getX()
								+ burgerItem.getWidth() * 0.5f;
				float pos_y = burgerItem.getY() + burgerItem.getHeight() * 0.5f;

				SoundManager.getInstance().playSound("audio/item.mp3", 1f);

				play.max.useBurger(pos_x, pos_y);
				PlayDataManager.getInstance().useItem("burger");
			}

			// This test uses the stock count read before the use above, so one touch either uses
			// an item or opens the shop, never both.
			if (!isItemAvailable) {
				PlayerController.getInstance().stage.stopStage();
				PlatformBridge.getInstance().openUrl("PLAY_ITEM_CLICK_BURGER_EMPTY");
				BuyItemDialog dialog = (BuyItemDialog) screen.createStage(BuyItemDialog.class);
				// 336 is the burgerItem's y set in showHUD(). The ball and cola dialogs use 278
				// and 217, which match those icons in the same way.
				dialog.layoutButtons(336.0f);
				dialog.selectGemType(1);
				dialog.selectedItem = ItemIcon.ItemType.burger;
				dialog.install();
			}

			return true;
		}

		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			super.touchDragged(event, x, y, pointer);
		}

		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			burgerItem.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
			super.touchUp(event, x, y, pointer, button);
		}
	};

	private InputListener baseballItemListener = new InputListener() {

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

			ballItem.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);

			// Ball stock is read under the key "ball", while its icon type is ItemType.ball.
			// PlayDataManager keys and ItemType names have to stay in agreement for each item.
			boolean isItemAvailable = PlayDataManager.getInstance().getItemCount("ball") > 0 ? true : false;
			boolean isPlayerTransformed = PlayerController.getInstance().hasAxe() ? true : false;

			// Reduces to: no axe, not dead and at least one ball in stock.
			if (!(!PlayerController.getInstance().isDead() && isPlayerTransformed)
							&& !PlayerController.getInstance().isDead() && isItemAvailable) {
				PlatformBridge.getInstance().openUrl("PLAY_ITEM_CLICK_BALL_USE");
				PlayerController play = PlayerController.getInstance();
				float pos_x = WorldUtils.getScreenEdgePosition() * 32.0f + ballItem.getX()
								+ ballItem.getWidth() * 0.5f;
				float pos_y = ballItem.getY() + ballItem.getHeight() * 0.5f;

				SoundManager.getInstance().playSound("audio/item.mp3", 1f);

				play.max.useBaseball(pos_x, pos_y);
				PlayDataManager.getInstance().useItem("ball");
			}

			if (!isItemAvailable) {
				PlayerController.getInstance().stage.stopStage();
				PlatformBridge.getInstance().openUrl("PLAY_ITEM_CLICK_BALL_EMPTY");
				BuyItemDialog dialog = (BuyItemDialog) screen.createStage(BuyItemDialog.class);
				dialog.layoutButtons(278.0f);
				dialog.selectGemType(2);
				dialog.selectedItem = ItemIcon.ItemType.ball;
				dialog.install();
			}
			return true;
		}

		public void touchDragged(InputEvent event, float x, float y, int pointer) {

		}

		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			ballItem.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
		}
	};

	private InputListener coleItemListener = new InputListener() {

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

			colaItem.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
			boolean isItemAvailable = PlayDataManager.getInstance().getItemCount("cola") > 0 ? true : false;

			boolean isPlayerInvincible = PlayerController.getInstance().isInvincible() ? true : false;

			// Reduces to: the player is neither invincible nor dead, and at least one cola is in
			// stock.
			if (!(!PlayerController.getInstance().isDead() && isPlayerInvincible)
							&& !PlayerController.getInstance().isDead() && isItemAvailable) {
				PlatformBridge.getInstance().openUrl("PLAY_ITEM_CLICK_COLA_USE");
				PlayerController play = PlayerController.getInstance();
				float pos_x = WorldUtils.getScreenEdgePosition() * 32.0f + colaItem.getX()
								+ colaItem.getWidth() * 0.5f;
				float pos_y = colaItem.getY() + colaItem.getHeight() * 0.5f;

				SoundManager.getInstance().playSound("audio/item.mp3", 1f);

				play.max.useCola(pos_x, pos_y);
				PlayDataManager.getInstance().useItem("cola");
			}

			if (!isItemAvailable) {
				PlayerController.getInstance().stage.stopStage();
				PlatformBridge.getInstance().openUrl("PLAY_ITEM_CLICK_COLA_EMPTY");
				BuyItemDialog dialog = (BuyItemDialog) screen.createStage(BuyItemDialog.class);
				dialog.layoutButtons(217.0f);
				dialog.selectGemType(1);
				dialog.selectedItem = ItemIcon.ItemType.cola;
				dialog.install();
			}

			return true;
		}

		public void touchDragged(InputEvent event, float x, float y, int pointer) {

		}

		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			colaItem.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
		}
	};

	private InputListener bootsItemListener = new InputListener() {

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

			bootsItem.getStage().addTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);

			boolean isItemAvailable = PlayDataManager.getInstance().getItemCount("speedboots") > 0 ? true : false;

			// Reduces to: isSpeedBootsTimeOut() is true, the player is not dead and boots are in
			// stock. New boots can only be used once the current ones report time out.
			if (!(!PlayerController.getInstance().isDead()
							&& !PlayerController.getInstance().max.isSpeedBootsTimeOut())
							&& !PlayerController.getInstance().isDead() && isItemAvailable == true) {
				PlatformBridge.getInstance().openUrl("PLAY_ITEM_CLICK_SPEEDBOOTS_USE");

				PlayerController play = PlayerController.getInstance();
				float pos_x = WorldUtils.getScreenEdgePosition() * 32.0f + bootsItem.getX()
								+ bootsItem.getWidth() * 0.5f;
				float pos_y = bootsItem.getY() + bootsItem.getHeight() * 0.5f;
				SoundManager.getInstance().playSound("audio/item.mp3", 1f);
				play.max.useSpeedboots(pos_x, pos_y);
				PlayDataManager.getInstance().useItem("speedboots");
			}

			if (!isItemAvailable) {
				PlayerController.getInstance().stage.stopStage();
				PlatformBridge.getInstance().openUrl("PLAY_ITEM_CLICK_SPEEDBOOTS_EMPTY");
				BuyItemDialog dialog = (BuyItemDialog) screen.createStage(BuyItemDialog.class);
				dialog.layoutButtons(160.0f);
				dialog.selectGemType(2);
				dialog.selectedItem = ItemIcon.ItemType.speedboots;
				dialog.install();
			}
			return true;
		}

		public void touchDragged(InputEvent event, float x, float y, int pointer) {

		}

		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			bootsItem.getStage().removeTouchFocus(this, event.getListenerActor(), event.getTarget(), pointer, button);
		}
	};

	/**
	 * x is in the pad's local coordinates, so the split point is half the pad's unscaled width.
	 * For a width of 200, x up to 100 means left and anything above means right.
	 */
	private InputListener lrBtnListener = new InputListener() {

		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			Vector3 v = new Vector3(x, y, 0);
			getCamera().unproject(v);
			// left half of the pad moves left, right half moves right
			if (x <= (lrButton.getWidth() / 2)) {
				lrButton.state = -1;
				// The opposite direction is released before the new one is pressed, so both
				// directions are never held together.
				PlayerController.getInstance().stage.rightReleased();
				PlayerController.getInstance().stage.leftPressed();
			} else {
				lrButton.state = 1;
				PlayerController.getInstance().stage.leftReleased();
				PlayerController.getInstance().stage.rightPressed();
			}
			return true;
		}

		// Dragging goes back through touchDown, so sliding a finger across the midpoint switches
		// direction without lifting it.
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			touchDown(event, x, y, pointer, 0);
		}

		// Lifting the finger releases both directions, whichever one was active.
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			PlayerController.getInstance().stage.leftReleased();
			PlayerController.getInstance().stage.rightReleased();
			lrButton.state = 0;
		}
	};

	/**
	 * 0 means no tutorial step is running. Values 1 to 6 are set by waitForAction() and cleared by
	 * resetTutorial() or reset().
	 */
	private int tutorMode;

	/**
	 * An 800 by 480 camera centred at (400, 240), so that (0, 0) is the bottom-left corner of HUD
	 * space. The stretch viewport maps those units onto the whole window, so every HUD position in
	 * this class is given in 800 by 480 units whatever the screen's shape.
	 */
	private void setupCamera() {
		camera = new OrthographicCamera(800, 480);
		camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);
		camera.update();

		ScalingViewport fillViewport = new ScalingViewport(Scaling.stretch, camera.viewportWidth, camera.viewportHeight, camera);

		setViewport(fillViewport);

		getViewport().setScreenX(0);
		getViewport().setScreenY(0);
		getViewport().setScreenWidth(Gdx.graphics.getWidth());
		getViewport().setScreenHeight(Gdx.graphics.getHeight());
	}

	/**
	 * Builds the HUD actors from the named objects in the map's "hud" layer, using each object's
	 * rectangle for placement. Objects with other names are ignored. The stage is cleared first
	 * but actors are not added here; showHUD() adds them.
	 */
	private void loadHUDTiledMap() {

		clear();

		TiledMap map = new TmxMapLoader(resolver).load("map/hud.tmx");
		MapLayer lyr = map.getLayers().get("hud");

		coinDigits = new Array<RegionActor>();
		spareDigits = new Array<RegionActor>();
		timeDigits = new Array<RegionActor>();

		for (MapObject obj : lyr.getObjects()) {
			Rectangle r = getRect(obj);

			// The fire and jump buttons take fixed positions and scales from these arguments, not
			// from their map rectangles.
			if (obj.getName().equals("FireButton")) {
				fireButton = new TextureActor(NewAssetsManager.getInstance().getTextureRegion(
								TexturePath.fireButton), "FireButton", 535, 2, 1.2f);
				fireButton.altTexture = NewAssetsManager.getInstance().getTextureRegion(
								TexturePath.fireButtonDown);
				fireButton.addListener(fireListener);
			} else if (obj.getName().equals("JumpButton")) {
				jumpButton = new TextureActor(NewAssetsManager.getInstance().getTextureRegion(
								TexturePath.jumpButton), "JumpButton", 664, 2, 1.4f);
				jumpButton.altTexture = NewAssetsManager.getInstance().getTextureRegion(
								TexturePath.jumpButtonDown);
				jumpButton.addListener(jumpListener);
			}
			else if (obj.getName().equals("Stamina")) {
				// The stamina bar is created only once, so a later reload keeps the same bar and
				// its first position.
				if (lifeLabel == null) {
					lifeLabel = new StaminaBar();
					lifeLabel.setPosition(r.x, r.y + r.height);
				}
			} else if (obj.getName().equals("Coins")) {
				coinsIcon = new RegionActor(NewAssetsManager.getInstance().getTextureRegion(
								TexturePath.HudcoinsGet), "Coins", r.x, r.y, r.width, r.height);
				coinsIcon.setOrigin(coinsIcon.getWidth() * 0.5f, coinsIcon.getHeight() * 0.5f);
				coinIconPosition = new Vector2(r.x + 10, r.y + r.height);
			} else if (obj.getName().equals("Timer")) {
				timerIcon = new RegionActor(NewAssetsManager.getInstance().getTextureRegion(
								TexturePath.hud2Timer), "Timer", r.x, r.y, r.width, r.height);
			} else if (obj.getName().equals("X")) {
				multipleIcon = new RegionActor(NewAssetsManager.getInstance().getTextureRegion(
								TexturePath.hud2X), "Multiple", r.x, r.y, r.width, r.height);
			} else if (obj.getName().equals("CoinsDigit")) {
				// Every digit starts with frame 0 of the number strip until updateScreenDigit()
				// sets it.
				RegionActor digit = new RegionActor(NewAssetsManager.getInstance().getTextureRegionArray(
								TexturePath.hud2NumberArray).get(0), "Digit", r.x, r.y, r.width,
							r.height);
				coinDigits.add(digit);
			} else if (obj.getName().equals("TimeDigit")) {
				RegionActor digit = new RegionActor(NewAssetsManager.getInstance().getTextureRegionArray(
								TexturePath.hud2NumberArray).get(0), "Digit", r.x, r.y, r.width,
							r.height);
				timeDigits.add(digit);
			} else if (obj.getName().equals("Pause")) {
				// The pause button is placed at the rectangle's left and top edges, both truncated
				// to whole units.
				float x = (int) r.x;
				float y = (int) (r.y + r.height);
				pauseButton = new TextureActor(NewAssetsManager.getInstance().getTextureRegion(
								TexturePath.HudPause), "Pause", x, y, 1f);
				pauseButton.addListener(pauseListener);
			}
		}

		// The map can be disposed here because every actor takes its texture from
		// NewAssetsManager, not from the map.
		map.dispose();

	}

	/**
	 * Does nothing once the level is complete. Otherwise it pauses the player, shows the pause
	 * board, pauses the player's stage and reports the pause event. Both the pause button and the
	 * BACK key lead here.
	 */
	private void pauseGame() {
		PlayerController play = PlayerController.getInstance();
		boolean isFinished = play.phase == PlayerController.PhaseKind.LEVEL_COMPLETE;
		if (!isFinished) {
			play.pause();
			SoundManager.getInstance().playSound("audio/pause.mp3", 1f);
			showBoard(BoardStage.BOARD_TYPE.BOARD_PAUSE);
			play.stage.pauseStage();
			PlatformBridge.getInstance().openUrl(AdEvents.uiPause);
		}
	}

	/**
	 * Rectangle objects give their rectangle directly. Texture objects give their x and y plus the
	 * region's pixel size. Any other object type throws, which stops the whole HUD load.
	 */
	private Rectangle getRect(MapObject obj) {
		Rectangle rc = null;
		if (obj instanceof RectangleMapObject) {
			rc = ((RectangleMapObject) obj).getRectangle();
		} else if (obj instanceof TextureMapObject) {
			TextureRegion region = ((TextureMapObject) obj).getTextureRegion();
			rc = new Rectangle(((TextureMapObject) obj).getX(),
						((TextureMapObject) obj).getY(), region.getRegionWidth(), region.getRegionHeight());
		} else
			throw new RuntimeException("unknown Object type");
		return rc;
	}


	/**
	 * Returns null when the object has no "hitX" property. When it has one, hitY, hitWidth and
	 * hitHeight must also be present as numeric strings, or parsing throws.
	 */
	private Rectangle getHitBounds(MapObject obj) {
		Rectangle r = null;

		MapProperties props = obj.getProperties();
		if (props.containsKey("hitX")) {
			float hitX = Float.parseFloat((String) props.get("hitX"));
			float hitY = Float.parseFloat((String) props.get("hitY"));
			float hitWidth = Float.parseFloat((String) props.get("hitWidth"));
			float hitHeight = Float.parseFloat((String) props.get("hitHeight"));
			r = new Rectangle(hitX, hitY, hitWidth, hitHeight);
		}
		return r;
	}

	/**
	 * Order matters: the viewport must exist before layout, the map pass creates the actors,
	 * showHUD() adds them, and only then can the countdown write into timeDigits.
	 */
	public void setup() {
		PlayerController play = PlayerController.getInstance();
		setupCamera();
		loadHUDTiledMap();
		showHUD();

		// The starting count comes from getWorldIndex() and is split into three digits by
		// setSeconds().
		countdown = new TimeCountdown(play.getWorldIndex());
		play.schedule(countdown);
	}

	/**
	 * Clears the stage and adds all actors again, creating new item icons, a new progress bar and
	 * a new pad each time. Actors added later are drawn on top, so the pause button, added last,
	 * lies above the rest.
	 */
	private void showHUD() {

		clear(); // remove every thing and rebuild the stage
	
		burgerItem = new ItemIcon(ItemIcon.ItemType.burger);
		// Item icons are stacked at the left edge, with bottoms at y 336, 278, 217 and 162 from
		// top to bottom.
		burgerItem.setPosition(0, 336);
		burgerItem.setName("burgerItem");
		burgerItem.addListener(burgerItemListener);

		ballItem = new ItemIcon(ItemIcon.ItemType.ball);
		ballItem.setPosition(0, 278);
		ballItem.setName("baseBallItem");
		ballItem.addListener(baseballItemListener);

		colaItem = new ItemIcon(ItemIcon.ItemType.cola);
		colaItem.setPosition(0, 217);
		colaItem.setName("coleItem");
		colaItem.addListener(coleItemListener);

		bootsItem = new ItemIcon(ItemIcon.ItemType.speedboots);
		bootsItem.setPosition(0, 162);
		bootsItem.setName("speedbootsItem");
		bootsItem.addListener(bootsItemListener);

		progressBar = new ProgressBarActor();
		addActor(progressBar);

		lrButton = new ControlHintActor();
		lrButton.setName("LRBtn");
		lrButton.setPosition(50, 20);
		lrButton.setScale(1.2f);
		lrButton.addListener(lrBtnListener);

		addActor(lrButton);

		addActor(burgerItem);
		addActor(colaItem);
		addActor(ballItem);
		addActor(bootsItem);
		addActor(fireButton);
		if (jumpEnabled) {
			addActor(jumpButton);
		}
		addActor(lifeLabel);
		addActor(coinsIcon);
		addActor(multipleIcon);
		for (RegionActor digit : coinDigits)
			addActor(digit);
		addActor(timerIcon);
		for (RegionActor digit : timeDigits)
			addActor(digit);
		addActor(pauseButton);
	}

	/**
	 * Splits the player's coin count into three digits. For example, 257 gives 2, 5 and 7.
	 */
	private void updateScreenCoins() {
		int count = PlayerController.getInstance().coins;
		int hundred = count / 100;
		int tens = (count % 100) / 10;
		int units = count % 10;
		updateScreenDigit(coinDigits, hundred, tens, units);
	}

	/**
	 * Each argument picks a frame from the number strip, so each must be a valid index into that
	 * array; the three digits array must hold at least three actors.
	 */
	private void updateScreenDigit(Array<RegionActor> digits, int hundredsDigit, int tensDigit, int unitsDigit) {
		digits.get(0).setTexture(
						NewAssetsManager.getInstance().getTextureRegionArray(
										TexturePath.hud2NumberArray).get(hundredsDigit));
		digits.get(1).setTexture(
						NewAssetsManager.getInstance().getTextureRegionArray(
										TexturePath.hud2NumberArray).get(tensDigit));
		digits.get(2).setTexture(
						NewAssetsManager.getInstance().getTextureRegionArray(
										TexturePath.hud2NumberArray).get(unitsDigit));
	}

	/**
	 * Runs every frame after the actors' own actions. Coin digits are only refreshed while the
	 * player is neither fallen nor done with the level.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		PlayerController play = PlayerController.getInstance();

		// The fire button is shown only while the player has the axe.
		if (!play.hasAxe()) {
			fireButton.setVisible(false);
		} else {
			fireButton.setVisible(true);
		}

		if (play.phase == PlayerController.PhaseKind.FALLEN) {
			// On the first frame of a fall, reviveDialog is still null. If the feature flag is set
			// and at least one life is stored, the player is respawned at once without a dialog. A
			// life is spent only if the revive has not already been used. Otherwise the revive
			// dialog opens and the timer stops.
			if (reviveDialog == null) {
				PlayDataManager pm = PlayDataManager.getInstance();
				if (FeatureFlags.notificationsEnabled &&
								!(pm.playData.life < 1.0f)) { // at least hold one life

					if (!PlayerController.getInstance().reviveUsed)
					// use life for revive this time
					{
						pm.consumeLife(); // dec stamina
					}

					((GameScreen) screen).respawn(false);

				} else {
					reviveDialog = (ReviveDialog) screen.createDialog(ReviveDialog.class, new Vector2(
									10, 450));
					reviveDialog.install();
					countdown.pauseMe();
				}
			} else if (screen.peekStage() != reviveDialog) {
				// dialog finished
				countdown.resumeMe();
				if (reviveDialog.getResult() == DialogStage.RESULT.NO) {
					PlayerController.getInstance().pause();
					showBoard(BoardStage.BOARD_TYPE.BOARD_TRYAGAIN);
					PlatformBridge.getInstance().tryShowAd(false, null, 0);
				} else if (reviveDialog.getResult() == DialogStage.RESULT.YES) {
					Gdx.app.log("HUD", "revive max!");
					// A dialog value of 2 asks for a respawn with full health; any other value
					// respawns without it.
					boolean fullHp = reviveDialog.getValue() == 2 ? true : false;
					// revive success
					((GameScreen) screen).respawn(fullHp);
				}
			}

		} else if (play.phase == PlayerController.PhaseKind.LEVEL_COMPLETE) {
			PlayerController.getInstance().pause();
			showBoard(BoardStage.BOARD_TYPE.BOARD_COMPLETE);
			PlatformBridge.getInstance().tryShowAd(false, null, 0);
		} else {
			updateScreenCoins();
		}

	}

	/**
	 * Reuses the GameScreen's single board stage: it configures it for the given type, installs it
	 * and shows it. Only the try-again board also reports the level id, sent as a string.
	 */
	protected void showBoard(BoardStage.BOARD_TYPE win) {
		BoardStage board = ((GameScreen) getScreen()).boardStage;
		board.configBoard(win);
		board.install();
		board.toggleBoard(true);

		if (win == BoardStage.BOARD_TYPE.BOARD_TRYAGAIN)
			PlatformBridge.getInstance().openUrl("" + PlayerController.getInstance().getLevelId());
	}

	/**
	 * Keyboard controls: A and D move, W and S go up and down, K jumps, L runs, J throws and BACK
	 * pauses. Returning false leaves the key unhandled, so later input processors still see it.
	 * super.keyDown is not called, so keys are not passed on to actors.
	 */
	@Override
	public boolean keyDown(int keyCode) {

		PlayerController play = PlayerController.getInstance();
		switch (keyCode) {
		case Keys.A:
			play.stage.leftPressed();
			break;
		case Keys.D:
			play.stage.rightPressed();
			break;
		case Keys.W:
			play.stage.upPressed();
			break;
		case Keys.S:
			play.stage.downPressed();
			break;
		case Keys.J:
			play.throwAxe();
			break;
		case Keys.L:
			play.stage.runPressed();
			break;
		case Keys.K:
			play.stage.jumpPressed();
			break;
		case Keys.BACK:
			pauseGame();
			break;
		}

		return false;
	}

	/**
	 * Releases mirror keyDown, except J, which has no release, and C, which starts a shake only
	 * when the key is released.
	 */
	@Override
	public boolean keyUp(int keyCode) {
		PlayerController play = PlayerController.getInstance();
		switch (keyCode) {
		case Keys.A:
			play.stage.leftReleased();
			break;
		case Keys.D:
			play.stage.rightReleased();
			break;
		case Keys.W:
			play.stage.upReleased();
			break;
		case Keys.S:
			play.stage.downReleased();
			break;
		case Keys.C:
			play.startShake();
			break;
		case Keys.L:
			play.stage.runReleased();
			break;
		case Keys.K:
			play.stage.jumpReleased();
			break;
		}

		return false;
	}

	/**
	 * A coin 25.6 units square (16 × 1.6) flies from (x, y) to 20 units below the coin icon in 0.3
	 * seconds and is then removed from the stage. coinsIcon must already be loaded.
	 */
	public void addCoinAnimation(float x, float y) {
		RegionActor coin = new RegionActor(NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.HudcoinsGet), "Coins", x, y, 16 * 1.6f, 16 * 1.6f);
		coin.setOrigin(coin.getWidth() * 0.5f, coin.getHeight() * 0.5f);
		// fly towards the coin icon, then remove itself
		coin.addAction(Actions.sequence(Actions.moveBy(coinsIcon.getX() - x, coinsIcon.getY() - y - 20,
						0.3f), Actions.action(RemoveActorAction.class)));
		addActor(coin);
	}

	@Override
	public void dispose() {
		System.out.println("HUD stage dispose");
	}

	/**
	 * Returns the progress bar's value as it is stored.
	 */
	public float getLevelProgressPercentage() {
		return progressBar.progress;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return super.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return super.touchDragged(screenX, screenY, pointer);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return super.touchUp(screenX, screenY, pointer, button);
	}

	public void disableUpMove() {
	}

	public void disableDownMove() {
	}

	public void disableLeftMove() {
	}

	public void disableRightMove() {
	}

	public void enableUpMove() {
	}

	public void enableDownMove() {
	}

	public void enableLeftMove() {
	}

	public void enableRightMove() {
	}
	

	/**
	 * Calls each disable hook. waitForAction() runs this before turning one direction back on.
	 */
	public void lockTouchpad() {
		disableLeftMove();
		disableRightMove();
		disableUpMove();
		disableDownMove();
	}

	public void unlockTouchpad() {
		enableLeftMove();
		enableRightMove();
		enableUpMove();
		enableDownMove();
	}

	/**
	 * Locks every direction, then enables only the one the tutorial step needs. Step 5 is valid
	 * only while the player has the axe. Unknown modes print a message and reset.
	 */
	public void waitForAction(int tutorMode) {
		lockTouchpad();
		this.tutorMode = tutorMode;
		// The tutorial overlay is created once and kept. Touches are turned off on it so it never
		// blocks the buttons beneath it.
		if (tutorial == null) {
			tutorial = new Tutorial();
			addActor(tutorial);
		}
		tutorial.setMode(tutorMode);
		tutorial.setTouchable(Touchable.disabled);

		switch (tutorMode) {
		case 1:
			enableRightMove();
			return;
		case 2:
			enableLeftMove();
			return;
		case 3:
			// Adds the jump button again, and moves it to the top of the draw order if it is
			// already on the stage.
			enableJumpButton();
			return;
		case 4:
		case 6:
			enableDownMove();
			return;
		case 5:
			// Step 5 enables nothing here; it ends in fireListener's touchUp, and only once the
			// player has the axe.
			if (!PlayerController.getInstance().hasAxe()) {
				break;
			}
			return;
		default:
			break;
		}
		System.out.println("invalid tutorial mode = " + tutorMode);
		resetTutorial();
	}

	/**
	 * Does nothing if no tutorial has been started. Otherwise it sets the mode to 0 in both places
	 * and unlocks the pad.
	 */
	private void resetTutorial() {
		if (tutorial != null) {
			tutorMode = 0;
			tutorial.setMode(0);
			unlockTouchpad();
		}
	}

	/**
	 * Zeroes the coins and shows 000 on the timer while the countdown restarts from the world
	 * index. Clearing reviveDialog lets the next fall open a new dialog or respawn at once.
	 */
	public void reset() {
		PlayerController play = PlayerController.getInstance();
		play.coins = 0;
		updateScreenCoins();
		updateScreenDigit(timeDigits, 0, 0, 0);
		countdown.setSeconds(play.getWorldIndex());
		reviveDialog = null;
		tutorMode = 0;
	}

	/**
	 * Group.addActor first detaches the button from any parent, so calling this again does not add
	 * a duplicate.
	 */
	public void enableJumpButton() {
		jumpEnabled = true;
		addActor(jumpButton);
	}

	public void disableJumpButton() {
		jumpEnabled = false;
		jumpButton.remove();
	}

	/**
	 * Starts the left-hand finger hint at its start position, speed and touch point, and restarts
	 * its animation at phase 0.
	 */
	public void enableLeftPressFinger() {
		lrButton.showHint = true;
		lrButton.fingerPosition.set(80.0f, -100.0f);
		lrButton.fingerVelocity.set(0, 2);
		lrButton.touchPosition.set(75.0f, -200.0f);
		lrButton.phase = 0;
	}

	public void disableLeftPressFinger() {
		lrButton.showHint = false;
	}

	/**
	 * The right-hand hint turns on showTouch, not showHint, and uses its own start position and a
	 * slower speed.
	 */
	public void enableRightPressFinger() {
		lrButton.showTouch = true;
		lrButton.fingerPosition.set(225.0f, -100.0f);
		lrButton.fingerVelocity.set(0, 1.2f);
		lrButton.touchPosition.set(220.0f, -200.0f);
		lrButton.phase = 0;
	}

	public void disableRightPressFinger() {
		lrButton.showTouch = false;
	}

	/**
	 * The pause button is removed rather than hidden, so enablePauseButton() re-adds it on top of
	 * the other actors.
	 */
	public void disablePauseButton() {
		pauseButton.remove();
	}

	public void enablePauseButton() {
		addActor(pauseButton);
	}

	public void releaseButtons() {

	}

}
