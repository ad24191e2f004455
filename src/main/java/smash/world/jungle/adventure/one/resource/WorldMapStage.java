/*
 * Draws a horizontally scrollable tiled world map beneath a scene2d HUD, and turns taps on map and
 * HUD actors into dialogs, level starts or world switches. loadWorld clears the stage, sets up the
 * shared LevelMap for the chosen world, builds a new camera and tile renderer, then creates, adds
 * and lays out the HUD. Each act frame advances the shared tweens, adds level actors that LevelMap
 * has queued, follows the moving icon and moves the HUD by the camera x, so the HUD stays still on
 * screen while the map scrolls. The touch handlers share lastTouch, the dragging flag and
 * showElapsed: drags pan the camera inside fixed bounds, and taps are routed by actor name or
 * type. Opening a dialog sets skipMusicResume, so the next showMe skips its playMusic call.
 */
package smash.world.jungle.adventure.one.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Scaling;

import smash.world.jungle.adventure.one.AndroidLauncher;
import smash.world.jungle.adventure.one.actor.ui.TextureActor;
import smash.world.jungle.adventure.one.config2.GameConfig;
import smash.world.jungle.adventure.one.config2.StoreDialog;
import smash.world.jungle.adventure.one.audio.ActionPresets;
import smash.world.jungle.adventure.one.audio.FeatureFlags;
import smash.world.jungle.adventure.one.audio.WorldMapStore;
import smash.world.jungle.adventure.one.audio.NetworkTime;
import smash.world.jungle.adventure.one.audio.PlatformBridge;
import smash.world.jungle.adventure.one.audio.PlayDataManager;
import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.audio.StoreLinks;
import smash.world.jungle.adventure.one.audio.TweenHub;
import smash.world.jungle.adventure.one.screen.GameScreen;
import smash.world.jungle.adventure.one.stage.BuyCoinStage;
import smash.world.jungle.adventure.one.stage.BuyGemsStage;
import smash.world.jungle.adventure.one.stage.CommingDialog;
import smash.world.jungle.adventure.one.stage.DailyAwardStage;
import smash.world.jungle.adventure.one.stage.LifeTimerStage;
import smash.world.jungle.adventure.one.stage.RateStage;
import smash.world.jungle.adventure.one.stage.SettingStage;
import smash.world.jungle.adventure.one.stage.StackStage;
import smash.world.jungle.adventure.one.stage.UnlockLevelStage;

public class WorldMapStage extends StackStage {

	/**
	 * Comes from the LevelMap singleton, is fetched again on every loadWorld, and has its map
	 * disposed in dispose.
	 */
	private LevelMap worldMapData;
	private com.badlogic.gdx.maps.tiled.TiledMapRenderer mapRenderer;
	private com.badlogic.gdx.graphics.OrthographicCamera camera;

	/**
	 * Bounds for the camera's center x. 400 is half the 800 wide viewport, so at minCameraX the
	 * left screen edge sits at map x 0.
	 */
	private float minCameraX;
	/**
	 * Map pixel width minus 400, so at this center the right screen edge meets the end of the map.
	 */
	private float maxCameraX;

	private CurrencyHud levelInfo;

	private com.badlogic.gdx.scenes.scene2d.Actor buyCoinButton;
	private com.badlogic.gdx.scenes.scene2d.Actor buyGemsButton;
	private StaminaBar lifeLabel;
	private BlankLabel timerLabel;
	private TextureActor rateButton;
	private TextureActor removeAdButton;
	private TextureActor settingButton;
	private TextureActor signButton;

	/**
	 * Stays null until addHouseAd finds a loaded banner asset.
	 */
	private PromotionHint houseAdActor;

	private com.badlogic.gdx.scenes.scene2d.ui.Image menuShadow;

	private TextureActor moreGameButton;
	/**
	 * World index last passed to loadWorld; the next and last taps load this value plus or minus
	 * one.
	 */
	private int levelIndex;
	private WorldSelectGroup worldSelectActor;

	/**
	 * Seconds since showMe; act stops adding to it once it reaches 0.5.
	 */
	private float showElapsed;

	public WorldMapStage() {
		this.loadWorld(WorldMapStore.getInstance().getCurrentMapIndex(), false);
	}

	/**
	 * A positive offset moves the camera left, because it translates by -offset. The move is
	 * clamped so the new center stays inside [minCameraX, maxCameraX]. Example: camera at 500, min
	 * 400, offset 150 gives topX 350, below 400, so offset becomes 100 and the camera stops at
	 * 400.
	 */
	private void scrollCamera(float offset) {
		float cameraX = getCamera().position.x;
		float topX = cameraX - offset;

		if (topX < minCameraX) {
			offset = cameraX - minCameraX;
		} else if (topX > maxCameraX) {
			offset = cameraX - maxCameraX;
		}
		getCamera().translate(-offset, 0.0f, 0);
	}

	/**
	 * Passes camera x minus target x, so the camera center lands on the actor's x (its left edge),
	 * then scrollCamera clamps it. Example: camera at 400, target at 900 gives offset -500 and
	 * topX 900.
	 */
	private void scrollCameraTo(com.badlogic.gdx.scenes.scene2d.Actor target) {
		float targetX = target.getX();
		float cameraX = getCamera().position.x;
		scrollCamera(cameraX - targetX);
	}

	// true if ok
	private boolean addHouseAd() {
		// Needs the analytics flag and a loaded banner asset, and makes a new Texture on each
		// success. On failure it returns false and leaves houseAdActor as it was.
		if (GameConfig.analyticsEnabled
				&& GameConfig.bannerLoader != null
				&& GameConfig.bannerLoader.asset != null) {
			houseAdActor = new PromotionHint(new com.badlogic.gdx.graphics.Texture(
					GameConfig.bannerLoader.asset));

			houseAdActor.setName("houseAdActor");
			addActor(houseAdActor);
			houseAdShown = true;
			return true;
		}
		return false;
	}

	/**
	 * Called by act every frame and once at the end of loadWorld. While no ad is shown it tries to
	 * add one on each call.
	 */
	private void updateLayout() {
		if (!houseAdShown) {
			addHouseAd();
		}
		// Stats refresh only while the icon is still, so during a move the HUD keeps the last
		// level's info.
		if (!worldMapData.moving) {
			Integer l = this.worldMapData.getCurrentLevelId();
			// Stars are stored by level id as a string. A missing entry counts as 0 stars; a
			// non-numeric one makes parseInt throw NumberFormatException.
			String stars = WorldMapStore.getInstance().data.levelStarMap.get(String.valueOf((int) l));
			Integer s = stars == null ? 0 : Integer.parseInt(stars);

			String infoString = "";
			if (worldMapData.getLevel(l) != null) {
				infoString = worldMapData.getLevel(l).key;
			}
			
			int intValue = s != null ? s.intValue() : 0;
			if (l != null) {
				levelInfo.setStats(infoString, intValue);
			} else {
				levelInfo.setStats("", 0);
			}
		}

		// Hides the whole HUD during a drag. touchUp clears dragging, and the next frame shows it
		// again.
		if (dragging) {
			menuShadow.setVisible(false);
			levelInfo.setVisible(false);
			rateButton.setVisible(false);
			settingButton.setVisible(false);
			signButton.setVisible(false);
			moreGameButton.setVisible(false);
			removeAdButton.setVisible(false);
			buyCoinButton.setVisible(false);
			buyGemsButton.setVisible(false);
			lifeLabel.setVisible(false);
			timerLabel.setVisible(false);
			if (worldSelectActor != null) {
				worldSelectActor.setVisible(false);
			}
		} else {
			menuShadow.setVisible(true);
			levelInfo.setVisible(true);
			rateButton.setVisible(true);
			settingButton.setVisible(true);
			signButton.setVisible(true);

			buyCoinButton.setVisible(true);
			buyGemsButton.setVisible(true);
			lifeLabel.setVisible(true);
			timerLabel.setVisible(true);
			if (worldSelectActor != null) {
				worldSelectActor.setVisible(true);
			}

			// The remove-ad button appears only when an ad is ready and the player has not bought
			// ad removal; otherwise the more-games button takes the same slot (both sit at y 180).
			boolean adReady = PlatformBridge.getInstance().isAdReady()
					&& !PlayDataManager.getInstance().state.removeAd;
			if (!adReady) {
				removeAdButton.setVisible(false);
				moreGameButton.setVisible(true);
			} else {
				moreGameButton.setVisible(false);
				removeAdButton.setVisible(true);
			}
		}

		// layout
		if (FeatureFlags.showRewards) {
			// Every x is camera x minus 400, which is the left screen edge, plus a fixed screen
			// offset. Example: with the camera at 1000 the left edge is 600, so the rate button
			// goes to 610.
			menuShadow.setPosition(getCamera().position.x - 400 + 0, 175);
			levelInfo.setPosition(getCamera().position.x - 400 + 30, 400);
			rateButton.setPosition(getCamera().position.x - 400 + 10, 330);
			settingButton.setPosition(getCamera().position.x - 400 + 10, 280);
			signButton.setPosition(getCamera().position.x - 400 + 10, 230);
			moreGameButton.setPosition(getCamera().position.x - 400 + 10, 180);
			removeAdButton.setPosition(getCamera().position.x - 400 + 10, 180);
		} else {
			menuShadow.setPosition(getCamera().position.x - 400 + 0, 178);
			levelInfo.setPosition(getCamera().position.x - 400 + 30, 400);
			rateButton.setPosition(getCamera().position.x - 400 + 10, 230);
			settingButton.setPosition(getCamera().position.x - 400 + 10, 180);
		}
		buyCoinButton.setPosition(getCamera().position.x - 400 + 235, 425);
		buyGemsButton.setPosition(getCamera().position.x - 400 + 405, 425);
		lifeLabel.setPosition(getCamera().position.x - 400 + 19, 428);
		timerLabel.setPosition(getCamera().position.x - 400 + 175, 456);
		// The ad is placed only while analytics stays on, even after it was added.
		if (houseAdActor != null && GameConfig.analyticsEnabled) {
			houseAdActor.setPosition(getCamera().position.x - 400 + 700, 400);
		}
		if (worldSelectActor != null) {
			worldSelectActor.setPosition(getCamera().position.x - 400 + 160, 0);
		}

	}

	// adds pending level actors and keeps the camera on the moving icon
	private void refreshLevelNodes() {
		// needsRedraw and the actors list carry level actors from LevelMap to the stage. The list
		// is cleared after adding, so nothing is added twice.
		if (this.worldMapData.needsRedraw) {
			for (com.badlogic.gdx.scenes.scene2d.Actor actor : this.worldMapData.actors) {
				if (actor != null) {
					addActor(actor);
				}
			}
			this.worldMapData.needsRedraw = false;
			this.worldMapData.actors.clear();

			// The highest z index is taken over every stage actor, so the marker icon and then the
			// play button are drawn above all of them.
			int maxZIndex = -1;
			for (com.badlogic.gdx.scenes.scene2d.Actor actor : getActors()) {
				maxZIndex = Math.max(maxZIndex, actor.getZIndex());
			}
			this.worldMapData.maxIcon.setZIndex(maxZIndex + 1);
			if (this.worldMapData.playButton != null) {
				this.worldMapData.playButton.setZIndex(maxZIndex + 2);
			}
		}

		// While the icon moves, the camera follows it every frame.
		if (this.worldMapData.moving) {
			scrollCameraTo(this.worldMapData.maxIcon);
		}
	}

	/**
	 * Called by the constructor and by world switches; moveAction is passed straight to initLevel.
	 */
	public void loadWorld(int worldId, boolean moveAction) {
		levelIndex = worldId;

		// remove all actor
		this.clear();

		worldMapData = LevelMap.getInstance();
		worldMapData.initLevel(worldId, moveAction);

		// Fixed 800x480 virtual size, stretched to the real screen by the viewport below.
		camera = new com.badlogic.gdx.graphics.OrthographicCamera(800.0f, 480.0f);
		// Starts with the camera centered over the map's left screen width, at x 400, which
		// matches minCameraX.
		camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);

		camera.update();

		setViewport(new com.badlogic.gdx.utils.viewport.ScalingViewport(Scaling.stretch,
				800.0f, 480.0f, camera));

		mapRenderer = new com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer(this.worldMapData.map);
		minCameraX = 400.0f;
		com.badlogic.gdx.maps.MapProperties prop = this.worldMapData.map.getProperties();
		// Tiled properties: "width" counts tiles and "tilewidth" is pixels per tile. Example: 50
		// tiles × 32 px = 1600, so maxCameraX = 1200.
		Integer mapWidth = (Integer) prop.get("width");
		Integer tileWidth = (Integer) prop.get("tilewidth");
		maxCameraX = tileWidth * mapWidth - 400;

		// Adds LevelMap's pending level actors before the HUD, so HUD actors added later come
		// after them.
		refreshLevelNodes();

		com.badlogic.gdx.graphics.g2d.TextureRegion region = NewAssetsManager
				.getInstance().getTextureRegion(TexturePath.comment);
		// touchDown routes taps by these actor names, so renaming one breaks its tap.
		rateButton = new TextureActor(region, "comment", 0, 400, 1);
		rateButton.setName("RateButton");

		com.badlogic.gdx.graphics.g2d.TextureRegion adRegion = NewAssetsManager
				.getInstance().getTextureRegion(TexturePath.moreGame);

		moreGameButton = new TextureActor(adRegion, "moreGame", -200, 400, 1);
		moreGameButton.setName("moreGame");

		adRegion = NewAssetsManager.getInstance()
				.getTextureRegion(TexturePath.removeAd);

		removeAdButton = new TextureActor(adRegion, "removeAd", -200, 400, 1);
		removeAdButton.setName("removeAd");

		region = NewAssetsManager.getInstance()
				.getTextureRegion(TexturePath.settingMap);
		settingButton = new TextureActor(region, "setting", -200, 400, 1);
		settingButton.setName("setting");

		region = NewAssetsManager.getInstance()
				.getTextureRegion(TexturePath.nativeIcon);
		signButton = new TextureActor(region, "sign", -200, 400, 1);
		signButton.setName("sign");

		// The large shadow goes behind the longer menu used with rewards, the small one behind the
		// short menu.
		if (FeatureFlags.showRewards) {
			region = NewAssetsManager
					.getInstance().getTextureRegion(TexturePath.menuShadow);
			menuShadow = new com.badlogic.gdx.scenes.scene2d.ui.Image(region);

			menuShadow.setName("menushadow");
		} else {
			region = NewAssetsManager
					.getInstance().getTextureRegion(TexturePath.menuSmallShadow);
			menuShadow = new com.badlogic.gdx.scenes.scene2d.ui.Image(region);
			menuShadow.setName("menushadow");
		}

		lifeLabel = new StaminaBar();
		lifeLabel.setPosition(19, 417);
		lifeLabel.setName("lifeLabel");
		timerLabel = new BlankLabel();
		timerLabel.setPosition(160, 417);
		timerLabel.setName("timerLabel");

		region = NewAssetsManager
				.getInstance().getTextureRegion(TexturePath.buyCoin);
		buyCoinButton = new TextureActor(region, "buyCoin", 0, 400, 1);

		buyCoinButton.setName("buyCoin");

		region = NewAssetsManager
				.getInstance().getTextureRegion(TexturePath.buyGems);
		buyGemsButton = new TextureActor(region, "buyGems", 0, 400, 1);

		buyGemsButton.setName("buyGems");

		System.out.println("worldmap select:"
				+ StringResource.worldmapSelect);
		// The world selector is built only when the resource is exactly "true".
		if ("true".equals(StringResource.worldmapSelect)) {
			worldSelectActor = new WorldSelectGroup();
		}

		// Centers on the marker icon before updateLayout, so the HUD is first placed for the final
		// camera position.
		scrollCameraTo(worldMapData.maxIcon);

		// With rewards off, the more-games, remove-ad, sign and buy-gems actors are built but
		// never added. updateLayout still sets their visibility.
		if (FeatureFlags.showRewards) {
			addActor(menuShadow);
			addActor(rateButton);
			addActor(moreGameButton);
			addActor(removeAdButton);
			addActor(settingButton);
			addActor(signButton);

		} else {
			addActor(menuShadow);
			addActor(rateButton);
			addActor(settingButton);
		}

		addActor(buyCoinButton);
		if (FeatureFlags.showRewards) {
			addActor(buyGemsButton);
		}
		if (worldSelectActor != null) {
			addActor(worldSelectActor);
		}

		levelInfo = new CurrencyHud();
		addActor(levelInfo);
		addActor(lifeLabel);
		addActor(timerLabel);
		// clear removed any earlier ad actor, so the flag is reset from this new attempt.
		houseAdShown = addHouseAd();

		updateLayout();
		// The event name is one-based, so world 0 logs "World-1".
		PlatformBridge.getInstance().logEvent("World-" + (worldId + 1), null, 1);
	}

	private final String musicPath = "audio/music/worldmap.mp3";
	private float dragLimit = 400;
	/**
	 * Set when a dialog opens from this stage; showMe resets it and skips playMusic once.
	 */
	private boolean skipMusicResume = false;
	private boolean houseAdShown = false;

	@Override
	public void act(float delta) {
		super.act(delta);

		// With the flag on, this starts level 0 on each frame in which the tutorial is unfinished
		// and level 2 is still locked.
		if (FeatureFlags.analyticsEnabled) {
			if (!PlayDataManager.getInstance().playData.tutorialDone
					&& !LevelMap.getInstance().isLevelUnlocked(2)) {
				GameScreen s = (GameScreen) getScreen();
				s.startLevel(0);
			}
		}

		// advance the shared tweens; finished ones are released first
		aurelienribon.tweenengine.TweenManager tweenManager = TweenHub.manager;
		tweenManager.update(delta);

		// Level nodes go first so the camera has already moved when updateLayout reads its x.
		refreshLevelNodes();
		updateLayout();

		if (showElapsed < 0.5f) {
			showElapsed += delta;
		}

	}

	@Override
	public void beHidden() {
		SoundManager.getInstance().stopMusic();
	}

	@Override
	public void dispose() {
		// Disposes the tiled map, then drops the button and state collections and the shared
		// singleton reference.
		LevelMap mapData = this.worldMapData;
		mapData.map.dispose();
		mapData.playButton = null;
		mapData.levelButtons = null;
		mapData.levelStates = null;
		LevelMap.instance = null;
	}

	@Override
	public void draw() {
		// The tiles use the stage camera and are drawn before super.draw, so actors appear on top
		// of the map.
		mapRenderer.setView(camera);
		mapRenderer.render();
		super.draw();
	}

	@Override
	public boolean keyDown(int keyCode) {
		// 4 is the Android back key
		if (keyCode == 4 || keyCode == 30) {

			// Handles the key only when this stage is on top of the screen's stack; otherwise it
			// returns false and leaves the key unhandled.
			StackStage s = getScreen().peekStage();
			if (s != null && s instanceof WorldMapStage) {
				System.out.println("Press BACK");
				back();
				return true;
			}
		}
		return false;
	}

	@Override
	public void restore() {
	}

	@Override
	public void showMe() {
		if (skipMusicResume) {
			skipMusicResume = false;
		} else {
			SoundManager.getInstance().playMusic(musicPath, true);
		}

		showElapsed = 0;
	}

	boolean touching = false;
	boolean dragging = false;
	private com.badlogic.gdx.math.Vector2 lastTouch = new com.badlogic.gdx.math.Vector2();

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// unproject turns the screen pixel into stage coordinates under the current camera, with y
		// flipped.
		com.badlogic.gdx.math.Vector3 screenPos = new com.badlogic.gdx.math.Vector3(screenX, screenY, 0);
		getCamera().unproject(screenPos);

		touching = true;
		// Kept in raw screen coordinates because touchDragged measures deltas in screen space.
		lastTouch.set(screenX, screenY);

		com.badlogic.gdx.scenes.scene2d.Actor actor = this.hit(screenPos.x, screenPos.y, true);
		if (actor != null) {
			String actorName = actor.getName();
			if (actorName != null) {
				// Named HUD actors are matched first; the type checks below run after this
				// whatever the name.
				if ("RateButton".equals(actorName)) {
					GameScreen screen = (GameScreen) getScreen();
					StackStage stage = screen.createDialog(RateStage.class,
							new com.badlogic.gdx.math.Vector2(0, 400));
					stage.install();
					skipMusicResume = true;
				} else {
					System.out.println(actorName);
					if ("moreGame".equals(actorName)) {

						AndroidLauncher.showTopChart();
					} else if (actorName.equals("moreGame")) {
					} else if (actorName.equals("setting")) {
						StackStage s = this.screen
								.createStage(SettingStage.class);
						s.setAttribute(2);
						s.install();
					} else if (actorName.equals("sign")) {
						PlatformBridge bridge = PlatformBridge.getInstance();
						if (!bridge.isNetworkAvailable()) {
							bridge.showWifiHint();
						} else {
							// A result of -1 means no network time was obtained, so a toast shows
							// instead of the daily award.
							long day = NetworkTime.getTime();
							if (day != -1) {
								StackStage stage = this.screen.createDialog(
										DailyAwardStage.class,
										new com.badlogic.gdx.math.Vector2(20, 230));
								stage.install();
								skipMusicResume = true;
							} else {
								bridge.showToast("gift is coming,  try later");
							}
						}

					} else if (actorName.equals("native")) {
						PlatformBridge.getInstance();
					} else if (actorName.equals("houseAdActor")) {
						PlatformBridge bridge = PlatformBridge.getInstance();
						bridge.logEvent("HOUSEAD_PROMOTION_CLICK", null, 0);
						String url = StoreLinks
								.getStoreUrl(GameConfig.apiHost);
						Gdx.net.openURI(url);
					} else if ("buyCoin".equals(actorName)) {
						StackStage stage = this.screen.createDialog(
								BuyCoinStage.class, new com.badlogic.gdx.math.Vector2(
										250, 430));
						stage.install();
						skipMusicResume = true;
					} else if ("buyGems".equals(actorName)) {
						StackStage stage = this.screen.createDialog(
								BuyGemsStage.class, new com.badlogic.gdx.math.Vector2(
										420, 410));
						if (FeatureFlags.showRewards) {
							stage.install();
						}
						skipMusicResume = true;
					} else if ("lifeLabel".equals(actorName)) {
						GameScreen screen = (GameScreen) getScreen();

						int life = (int) PlayDataManager.getInstance().playData.life;
						if (life < 0) {
							StackStage stage = screen.createDialog(
									LifeTimerStage.class,
									new com.badlogic.gdx.math.Vector2(10, 470));
							stage.install();
						}

						skipMusicResume = true;
					} else if ("next".equals(actorName)) {
						// next and last do nothing while the icon moves. isValidIndex bounds the
						// switch, so a tap past the first or last world does nothing.
						if (worldMapData.moving) {
							return true;
						}
						MapList manager = MapList.getInstance();
						if (manager.isValidIndex(levelIndex + 1)) {
							loadWorld(levelIndex + 1, true);
						}
					} else if ("last".equals(actorName)) {
						if (worldMapData.moving) {
							return true;
						}
						MapList manager = MapList.getInstance();
						if (manager.isValidIndex(levelIndex - 1)) {
							loadWorld(levelIndex - 1, true);
						}
					} else if ("fullversion".equals(actorName)) {
						// Builds a full-screen store dialog from the server asset plus logo, play,
						// yes and no images. The no image is named "close" and the others "go".
						com.badlogic.gdx.files.FileHandle tex = GameConfig.getServerAsset();
						if (tex != null) {
							com.badlogic.gdx.graphics.Texture tex2 = new com.badlogic.gdx.graphics.Texture(
									tex);

							StackStage stage = this.screen.createDialog(
									StoreDialog.class,
									new com.badlogic.gdx.math.Vector2(screenPos.x,
											screenPos.y));
							StoreDialog d = (StoreDialog) stage;

							d.appId = GameConfig.storeId;

							com.badlogic.gdx.scenes.scene2d.ui.Image image = new com.badlogic.gdx.scenes.scene2d.ui.Image(tex2);
							image.setPosition(0, 0);
							image.setSize(800, 480);

							image.setName("go");
							d.addActor(image);

							com.badlogic.gdx.graphics.g2d.TextureRegion textureRegion = NewAssetsManager
									.getInstance().getTextureRegion(
											TexturePath.house_logo);

							image = new com.badlogic.gdx.scenes.scene2d.ui.Image(textureRegion);
							image.setPosition(10, 440);
							image.setSize(196, 25);

							image.setName("go");
							d.addActor(image);

							textureRegion = NewAssetsManager
									.getInstance().getTextureRegion(
											TexturePath.house_play);

							image = new com.badlogic.gdx.scenes.scene2d.ui.Image(textureRegion);
							image.setPosition(256, 33);
							image.setSize(287, 62);

							image.setName("go");
							d.addActor(image);

							textureRegion = NewAssetsManager
									.getInstance().getTextureRegion(
											TexturePath.house_no);

							image = new com.badlogic.gdx.scenes.scene2d.ui.Image(textureRegion);
							image.setPosition(34, 29);
							image.setSize(57, 58);

							image.setName("close");
							d.addActor(image);

							textureRegion = NewAssetsManager
									.getInstance().getTextureRegion(
											TexturePath.house_yes);

							image = new com.badlogic.gdx.scenes.scene2d.ui.Image(textureRegion);
							image.setPosition(706, 29);
							image.setSize(57, 58);

							image.setName("go");
							d.addActor(image);

							stage.install();

						}
					}
				}

				// A tapped level number shakes, then the marker icon moves to that level's item.
				if (actor instanceof DigitLabel) {
					if (worldMapData.moving) {
						return true;
					}
					DigitLabel label = (DigitLabel) actor;
					label.addAction(ActionPresets.shake(2, 3));
					LevelMap mapData = this.worldMapData;
					ItemInfo info = label.info;
					if (mapData.moving) {
						mapData.moveQueue.add(info);
					} else {
						mapData.moveTo(info);
					}

				}

				// Opens the current level, a price dialog or a coming-soon dialog, depending on
				// the level's lock and state entries.
				if (actor instanceof OffsetAnimationActor) {

					int levelId = this.worldMapData.getCurrentLevelId();
					if (this.worldMapData.isLevelUnlocked(levelId)) {
						if (!(PlayDataManager.getInstance().playData.life < 1)) {
							skipMusicResume = true;
						} else {
							PlayDataManager.getInstance().consumeLife();
							GameScreen screen = (GameScreen) getScreen();
							screen.startLevel(levelId);
						}

					} else if (this.worldMapData.levelStates.get(levelId)) {
						int id = this.worldMapData.getCurrentLevelId();
						ItemInfo level = this.worldMapData.getLevel(id);
						if (level.limit == 0) {
							level.limit = 2;
						}
						StackStage stage = this.screen.createDialog(
								UnlockLevelStage.class,
								new com.badlogic.gdx.math.Vector2(screenPos.x,
										screenPos.y));

						UnlockLevelStage confirmStage = (UnlockLevelStage) stage;
						confirmStage.setPrice(level.limit);
						if (FeatureFlags.showRewards) {
							stage.install();
							skipMusicResume = true;
						}

					} else {
						StackStage stage = this.screen.createDialog(
								CommingDialog.class, new com.badlogic.gdx.math.Vector2(
										screenPos.x, screenPos.y));
						stage.install();
						skipMusicResume = true;
					}

				}
				// World icons are ignored while the marker moves.
				if (actor instanceof WorldIcon) {
					if (worldMapData.moving) {
						return true;
					}
					WorldIcon worldIcon = (WorldIcon) actor;
					int order = worldIcon.order;
					// With rewards, tapping a different world loads it if its index is valid, and
					// otherwise shows coming-soon.
					if (FeatureFlags.showRewards) {
						if (order != WorldMapStore.getInstance().getCurrentMapIndex()) {
							MapList manager = MapList.getInstance();
							if (manager.isValidIndex(order)) {
								loadWorld(order, true);
							} else {

								StackStage stage = this.screen.createDialog(
										CommingDialog.class,
										new com.badlogic.gdx.math.Vector2(screenPos.x,
												screenPos.y));
								stage.install();
								skipMusicResume = true;
							}
						}
					} else {
						// Integer division: an offset of 20 gives 2, so any icon whose order is
						// not 2 shows coming-soon.
						int firstWorldOffset = MapList.getInstance()
								.getFirstWorldOffset();
						if ((firstWorldOffset / 10) != order) {
							StackStage stage = this.screen.createDialog(
									CommingDialog.class,
									new com.badlogic.gdx.math.Vector2(screenPos.x,
											screenPos.y));
							stage.install();
							skipMusicResume = true;
						}
					}

				}
			}
		}

		// Every touch-down returns true, so each one counts as handled.
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		// Set before the moving check, so the HUD hides even when the drag cannot pan.
		dragging = true;

		if (worldMapData.moving) {
			return false;
		}

		com.badlogic.gdx.math.Vector2 pos = new com.badlogic.gdx.math.Vector2(x, y);
		com.badlogic.gdx.math.Vector2 previous = lastTouch;
		// Dragging right gives a positive delta.x, and scrollCamera then moves the camera left so
		// the map follows the finger.
		com.badlogic.gdx.math.Vector2 delta = (new com.badlogic.gdx.math.Vector2(pos)).sub(previous);
		// Replaces lastTouch with the new vector, so the next drag measures from here.
		lastTouch = pos;
		scrollCamera(delta.x);

		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		boolean superClick = false;
		// super goes first so actor listeners get the release. touching is reset only when super
		// did not handle it.
		superClick = super.touchUp(screenX, screenY, pointer, button);
		if (!superClick) {
			touching = false;
		}
		// Cleared on every release, so updateLayout shows the HUD again on the next frame.
		dragging = false;
		if (showElapsed < 0.5f) {
			return true;
		}
		com.badlogic.gdx.math.Vector3 screenPos = new com.badlogic.gdx.math.Vector3(screenX, screenY, 0);
		getCamera().unproject(screenPos);

		return true;
	}

}
