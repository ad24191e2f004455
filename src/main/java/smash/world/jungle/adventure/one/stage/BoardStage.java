/*
 * Builds and shows the board that appears over a level when it ends or is paused. The board is a
 * background, a shadow, a title, buttons and a four-digit coin counter. The constructor creates
 * every actor once and stores it in maps keyed by name. configBoard fills the shared group with
 * the actors for one board type, and toggleBoard(true) then slides that group in; for end boards
 * it also plays a sound, counts the coins up with CoinUpdater and stamps the title. Touches are
 * unprojected through this stage's viewport, hit-tested, and routed by actor name in
 * HUDButtonTouchDown, and configBoard must run before toggleBoard(true) because showing needs a
 * filled group and reads bt.
 */
package smash.world.jungle.adventure.one.stage;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Scaling;

import java.util.HashMap;

import smash.world.jungle.adventure.one.AndroidLauncher;
import smash.world.jungle.adventure.one.actor.ui.RegionActor;
import smash.world.jungle.adventure.one.actor.ui.TextureActor;
import smash.world.jungle.adventure.one.constants.AdEvents;
import smash.world.jungle.adventure.one.audio.ActionPresets;
import smash.world.jungle.adventure.one.audio.PlatformBridge;
import smash.world.jungle.adventure.one.audio.PlayDataManager;
import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.screen.GameScreen;
import smash.world.jungle.adventure.one.resource.LevelMap;
import smash.world.jungle.adventure.one.resource.MapList;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;
import smash.world.jungle.adventure.one.resource.WorldMapStage;

public class BoardStage extends StackStage {
    /**
     * World size in units for the camera and the ScalingViewport; all board rectangles below are
     * placed in these units.
     */
    private static final int VIEWPORT_WIDTH = 800;
    private static final int VIEWPORT_HEIGHT = 480;
    /**
     * Chooses which title and which set of buttons configBoard and toggleBoard use.
     */
    enum BOARD_TYPE {
        BOARD_TRYAGAIN,
        BOARD_COMPLETE,
        BOARD_PAUSE
    }
    private OrthographicCamera camera;
    /**
     * Four digit actors; index 0 is the most significant digit (named digit3), matching the order
     * of the digit array built in CoinUpdater.run.
     */
    private com.badlogic.gdx.utils.Array<RegionActor> coinsNum;
    /**
     * Digit regions indexed by digit value, so figures.get(d) draws the digit d.
     */
    private com.badlogic.gdx.utils.Array<TextureAtlas.AtlasRegion> figures;
    private HashMap<String, RegionActor> elements;
    private HashMap<String, TextureActor> buttons;
    /**
     * One title per board type; titles are added to the group by toggleBoard, not by configBoard.
     */
    private HashMap<BOARD_TYPE, RegionActor> titles;
    /**
     * Set by configBoard and read by toggleBoard, showMe and the MapButton branch.
     */
    private BOARD_TYPE bt;
    /**
     * Kept so that hiding the board can stop a win or fail sound that is still playing.
     */
    private Sound sfx;
    private Group boardGroup;

    /**
     * Timer task that counts the shown coins up from 0 to the player's coin total, drawing
     * floor(target * elapsed / seconds) on each tick; it runs on its own Timer instance.
     */
    class CoinUpdater extends Timer.Task {
        private float interval;
        private float elapsed, seconds;
        private int target_coins;
        private Timer timer = new Timer();
        private Runnable post_action;

        /**
         * Reads the coin total once, here. Example: 250 coins at 2 s per 100 gives 5 s. The floor
         * of 2 * interval keeps a short run even for 0 coins (0.2 s at 0.1 s ticks).
         */
        public CoinUpdater(float secondsPer100Coins, float interval){
            this.interval = interval;
            target_coins = PlayerController.getInstance().coins;
            seconds = (float)target_coins / 100 * secondsPer100Coins;
            seconds = Math.max(seconds, 2 * interval);
        }

        /**
         * Stops this task's timer before running the optional post action, so the action sees no
         * further ticks.
         */
        protected void after() {
            timer.stop();
            if (post_action != null) {
                post_action.run();
            }
        }

        /**
         * Resets elapsed so every fire starts the count from zero; the first tick runs at once,
         * then once per interval.
         */
        public void fire() {
            elapsed = 0;
            timer.scheduleTask(this, 0, interval, (int) (seconds / interval));
        }

        public float getSeconds() {
            return seconds;
        }

        @Override
        public void run() {
            elapsed += interval;
            // Clamping makes elapsed exactly equal to seconds on the last step, which the equality
            // check below depends on.
            if (elapsed > seconds) elapsed = seconds;
            // Example: 250 coins over 5 s, after ten 0.1 s ticks elapsed is about 1.0, giving
            // floor(250 * 1 / 5) = 50.
            int amount = (int)Math.floor(target_coins * elapsed / seconds);
            int[] digs = new int[4];
            // Splits the amount into four decimal digits, most significant first: 250 becomes [0,
            // 2, 5, 0]. Totals above 9999 show only their lowest four digits.
            for (int i = 0; i < 4; ++i) {
                digs[3 - i] = amount % 10;
                amount = amount / 10;
            }
            updateScreenDigits(coinsNum, digs);

            if (elapsed == seconds) {
                after();
            }
        }
        public void setPostAction(Runnable r) {
            post_action = r;
        }
    }
    /**
     * Routes a touched button by its actor name, not its map key, and returns false in every case.
     * The ShopButton built when ads are removed is named "MapButton", so touching it takes the
     * MapButton branch.
     */
    private boolean HUDButtonTouchDown(TextureActor b) {
        PlayerController pc = PlayerController.getInstance();
        if (b == null) {
            System.out.println("b is null");
            return false;
        }
        String presetString = b.getName();

        if ("ShopButton".equals(presetString)) {
            System.out.println("Shop Button Pressed");
            ((GameScreen)getScreen()).refreshShop();
        }
        else if ("ReplayButton".equals(presetString)) {

            // Logs a replay event with the current level id as its parameter.
            HashMap<String, String> p = new HashMap<String, String>();
            p.put("level", "" + PlayerController.getInstance().getLevelId());
            PlatformBridge.getInstance().logEvent(AdEvents.uiReplay, p, 1);

            // The board is hidden before either reset path runs.
            toggleBoard(false);
            GameScreen gs = (GameScreen)getScreen();
            // With less than one life, a life is consumed and the level stage, HUD stage and input
            // are reset in place; otherwise the level goes through restartLevel.
            if (PlayDataManager.getInstance().playData.life < 1.0) {
                PlayDataManager.getInstance().consumeLife();
                gs.levelStage.reset();
                gs.hudStage.reset();
                PlayerController.getInstance().resetInput();
                return false;
            }
            gs.restartLevel();
            gs.restartLevel();
            return false;
        }
        else if ("MapButton".equals(presetString)) {
            // After backToMap pops the stages, the screen's top stage is cast to WorldMapStage.
            // For a completed board this selects the next level id, loading that level's world
            // first when it differs from the current level's world; invalid world indexes are
            // skipped.
            backToMap();
            if (bt == BOARD_TYPE.BOARD_COMPLETE) {
                WorldMapStage wms = (WorldMapStage)getScreen().peekStage();
                int levelId = PlayerController.getInstance().getLevelId() + 1;
                int nextWorld = LevelMap.getInstance().worldOf(levelId);
                if (MapList.getInstance().isValidIndex(nextWorld)) {
                    if (nextWorld == LevelMap.getInstance().worldOf(LevelMap.getInstance().currentLevelId)) {
                        LevelMap.getInstance().clickLevel(levelId);
                    } else {
                        wms.loadWorld(nextWorld, true);
                        LevelMap.getInstance().clickLevel(levelId);
                    }
                }
            }
        }

        else if ("resumeButton".equals(presetString)) {
            // Resumes the player, hides the board and resumes the level stage.
            pc.resume();
            toggleBoard(false);
            PlayerController.getInstance().stage.resumeStage();
        }
        else if ("settingButton".equals(presetString)) {
            // Puts a settings stage over this board without hiding it.
            getScreen().createStage(SettingStage.class).install();
        }
        return false;
    }

    /**
     * toggleBoard(false) already calls back() once, so back() runs three times in all here.
     */
    private void backToMap() {
        getScreen();
        toggleBoard(false);
        back();
        back();
    }


    /**
     * Shows the ad only for the pause board; the banner is shown for every board type.
     */
    @Override
    public void showMe() {
        System.out.println("showMe");
        if (bt == BOARD_TYPE.BOARD_PAUSE) {
            PlatformBridge.getInstance().showAd(1);
        }
        AndroidLauncher.showBannerStatic();
    }

    @Override
    public void beHidden() {
        System.out.println("beHidden");
        PlatformBridge.getInstance().isOnline2();
        AndroidLauncher.HideBannerStatic();
    }

    /**
     * Both load methods fill the maps created just above, so those maps must exist first;
     * setupCamera then replaces the stage viewport.
     */
    public BoardStage() {
        this.setAttribute(1);
        this.setAttribute(2);
        this.setAttribute(4);

        this.coinsNum = new com.badlogic.gdx.utils.Array<RegionActor>();
        elements = new HashMap<String, RegionActor>();
        buttons = new HashMap<String, TextureActor>();
        titles = new HashMap<BOARD_TYPE, RegionActor>();
        loadEndTiledMap();
        loadPauseTiledMap();

        boardGroup = new Group();

        setupCamera();
    }

    /**
     * Rectangle objects give their own rectangle; texture objects get one from their position and
     * region size; any other object type throws.
     */
    private Rectangle getRect(com.badlogic.gdx.maps.MapObject b) {
        Rectangle rect;
        if (b instanceof RectangleMapObject) {
            rect = ((RectangleMapObject) b).getRectangle();
        } else if (b instanceof com.badlogic.gdx.maps.objects.TextureMapObject) {
            com.badlogic.gdx.maps.objects.TextureMapObject img = (com.badlogic.gdx.maps.objects.TextureMapObject)b;
            TextureRegion reg = img.getTextureRegion();
            rect = new Rectangle(img.getX(), img.getY(), reg.getRegionWidth(), reg.getRegionHeight());
        } else {
            throw new RuntimeException("unknown Object type");
        }
        return rect;
    }

    private void loadEndTiledMap() {
        NewAssetsManager am = NewAssetsManager.getInstance();
        figures = am.getTextureRegionArray(TexturePath.digit_array);

        Rectangle bound = new Rectangle(130.0f, -433, 531 , 433);
        elements.put("Board", new RegionActor(am.getTextureRegion(TexturePath.end_board), "Board",
                bound));
        // The shadow is 1.2 times the viewport size, 960 by 576 units.
        elements.put("Shadow", new RegionActor(am.getTextureRegion(TexturePath.end_Shadow), "Shadow",
                -10, -586, 800*1.2f, 480*1.2f));

        Rectangle tBound = new Rectangle(278.07f, 170.20f, 261.84f, 101.6f);
        titles.put(BOARD_TYPE.BOARD_COMPLETE, new RegionActor(am.getTextureRegion(TexturePath.end_Completed),
                "Completed", tBound));

        tBound = new Rectangle(278.28f, 169.41f, 261.84f, 102f);
        titles.put(BOARD_TYPE.BOARD_TRYAGAIN, new RegionActor(am.getTextureRegion(TexturePath.end_TryAgain),
                "TryAgain", tBound));

        tBound = new Rectangle(298.94f, 194.02f, 180f, 30f);
        elements.put("CoinsBar", new RegionActor(am.getTextureRegion(TexturePath.end_CoinsBar), "CoinsBar", tBound));
        tBound = new Rectangle(355f, 3f, 92f, 92f);
        // The y passed is the rectangle's top edge, 3 + 92 = 95, and the other buttons follow the
        // same pattern.
        buttons.put("MapButton", new TextureActor(am.getTextureRegion(TexturePath.end_MapButton),
                "MapButton", (int)tBound.x, (int)(tBound.y + tBound.height), 1));
        tBound = new Rectangle(222f, 2.8f, 92f, 92f);
        buttons.put("ReplayButton", new TextureActor(am.getTextureRegion(TexturePath.end_ReplayButton),
                "ReplayButton", (int)tBound.x, (int)(tBound.y + tBound.height), 1));

        tBound = new Rectangle(485f, 2.8f, 92f, 92f);

        // With ads shown, the shop button uses the asset manager's region; with ads removed, its
        // texture is loaded straight from a file and the actor is named "MapButton".
        if (!PlayDataManager.getInstance().state.removeAd) {
            buttons.put("ShopButton", new TextureActor(am.getTextureRegion(TexturePath.end_ShopButton),
                    "ShopButton", (int) tBound.x, (int) (tBound.y + tBound.height), 1));
        }
        else {
            Texture buttonTexture = new Texture(PlatformBridge.getInstance().getFileHandle("tileset/end/ShopButton.png"));
            TextureRegion region = new TextureRegion(buttonTexture);
            buttons.put("ShopButton", new TextureActor(region, "MapButton", (int)tBound.x,
                    (int)(tBound.y + tBound.height), 1));
        }

        // The four digit actors are 15 units apart starting at x = 378, and the same Rectangle is
        // reused with only x changed. Each starts showing digit 0.
        tBound = new Rectangle(378f, 216f, 11f, 14f);
        coinsNum.add(new RegionActor(figures.get(0), "digit3", tBound));
        tBound.x = 393;
        coinsNum.add(new RegionActor(figures.get(0), "digit2", tBound));
        tBound.x = 408;
        coinsNum.add(new RegionActor(figures.get(0), "digit1", tBound));
        tBound.x = 423;
        coinsNum.add(new RegionActor(figures.get(0), "digit0", tBound));
    }

    private void loadPauseTiledMap() {
        NewAssetsManager am = NewAssetsManager.getInstance();

        Rectangle tBound = new Rectangle(312.388f, 230.16f, 173f, 46f);
        titles.put(BOARD_TYPE.BOARD_PAUSE, new RegionActor(am.getTextureRegion(TexturePath.pauseString),
                "PauseTitle", tBound.x, tBound.y, tBound.width, tBound.height));

        // The pause buttons are stored under keys ("resume", "setting", "mapguide_pause") that
        // differ from their actor names, and touch routing uses the names.
        tBound = new Rectangle(356.0f, 3, 92, 92f);
        buttons.put("resume", new TextureActor(am.getTextureRegion(TexturePath.resume),
                "resumeButton", (int)tBound.x, (int)(tBound.y + tBound.height), 1));

        tBound = new Rectangle(485.0f, 3, 92, 92f);
        buttons.put("setting", new TextureActor(am.getTextureRegion(TexturePath.settingBtn),
                "settingButton", (int)tBound.x, (int)(tBound.y + tBound.height), 1));

        tBound = new Rectangle(230.0f, 3, 92, 92f);
        buttons.put("mapguide_pause", new TextureActor(am.getTextureRegion(TexturePath.end_MapButton),
                "MapButton", (int)tBound.x, (int)(tBound.y + tBound.height), 1));
    }


    /**
     * Clears the group and adds the shadow before the board, so the board draws above it. End
     * boards then add their buttons, coin bar and digit actors; the title is added later by
     * toggleBoard.
     */
    public void configBoard(BOARD_TYPE bt) {
        boardGroup.clear();
        boardGroup.addActor(elements.get("Shadow"));
        boardGroup.addActor(elements.get("Board"));

        if (bt == BOARD_TYPE.BOARD_PAUSE) {
            boardGroup.addActor(buttons.get("mapguide_pause"));
            boardGroup.addActor(buttons.get("resume"));
            boardGroup.addActor(buttons.get("setting"));
        }
        else {
            boardGroup.addActor(buttons.get("MapButton"));
            boardGroup.addActor(buttons.get("ReplayButton"));
            boardGroup.addActor(buttons.get("ShopButton"));
            boardGroup.addActor(elements.get("CoinsBar"));

            for (com.badlogic.gdx.scenes.scene2d.Actor obj : coinsNum) {
                boardGroup.addActor(obj);
            }
        }


        this.bt = bt;
    }
    /**
     * The screen point is unprojected through the viewport's camera into world units before
     * hit-testing. Stage's own touchDown is not called, so buttons act only through
     * HUDButtonTouchDown. Returning false leaves the event unhandled for any later input
     * processor.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        System.out.println("TouchDown on BoardStage");
        com.badlogic.gdx.math.Vector3 trueCoord = new com.badlogic.gdx.math.Vector3(x, y, 0);
        getViewport().getCamera().unproject(trueCoord);

        com.badlogic.gdx.scenes.scene2d.Actor r = hit(trueCoord.x, trueCoord.y, true);
        // Only TextureActor hits act; a hit on the board, shadow or digits does nothing.
        if (r != null && r instanceof TextureActor)
            HUDButtonTouchDown((TextureActor)r);

        return false;
    }

    @Override
    public boolean keyDown (int keycode) {

        // back key or B
        if (keycode == 4 || keycode == 30) {
            // Acts only when this board is the screen's top stage, so the key is ignored while a
            // settings stage is on top.
            StackStage sLayer = this.getScreen().peekStage();
            if (sLayer != null && sLayer instanceof BoardStage) {
                backToMap();
                return true;
            }
        }

        return false;
    }

    // stamp down with a variety of effects
    private void stampIcon (com.badlogic.gdx.scenes.scene2d.Actor icon, float delay_sec) {
        // Runs two reversed actions at once over delay_sec: a relative scale with amount 2, and an
        // alpha change toward the value held in scale_duration (0.5). A shake from ActionPresets
        // follows.
        float scale_duration = .5f, scale_end = 2f;
        com.badlogic.gdx.scenes.scene2d.actions.ScaleByAction scaler = new com.badlogic.gdx.scenes.scene2d.actions.ScaleByAction();
        scaler.setAmountX(scale_end);
        scaler.setAmountY(scale_end);
        scaler.setDuration(delay_sec);
        scaler.setReverse(true);

        com.badlogic.gdx.scenes.scene2d.actions.AlphaAction spinner = new com.badlogic.gdx.scenes.scene2d.actions.AlphaAction();
        spinner.setAlpha(scale_duration);
        spinner.setDuration(delay_sec);
        spinner.setReverse(true);

        com.badlogic.gdx.scenes.scene2d.actions.ParallelAction set = com.badlogic.gdx.scenes.scene2d.actions.Actions.action(com.badlogic.gdx.scenes.scene2d.actions.ParallelAction.class);
        set.addAction(scaler);
        set.addAction(spinner);

        icon.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(set,
                ActionPresets.shake(3, 2)));
    }

    /**
     * numDigs must be no longer than digits, and each entry must lie between 0 and 9 to index
     * figures.
     */
    private void updateScreenDigits(com.badlogic.gdx.utils.Array<RegionActor> digits, int[] numDigs) {
        for (int i = 0; i < numDigs.length; i++) {
            RegionActor r = digits.get(i);
            int dig = numDigs[i];
            r.setTexture(figures.get(dig));
        }
    }
    /**
     * Builds a new ShopButton at the old actor's position, passing getY directly rather than
     * bottom plus height as in loadEndTiledMap. The new actor replaces the map entry and only
     * reaches the screen the next time configBoard adds the buttons to the group.
     */
    public void updateShopButton() {
        NewAssetsManager am = NewAssetsManager.getInstance();

        TextureActor tBound = buttons.get("ShopButton");
        Rectangle rect = new Rectangle(tBound.getX(), tBound.getY(), tBound.getWidth(), tBound.getHeight());

        if (!PlayDataManager.getInstance().state.removeAd) {
            buttons.put("ShopButton", new TextureActor(am.getTextureRegion(TexturePath.end_ShopButton),
                    "ShopButton", (int) rect.x, (int) (rect.y), 1));
        }
        else {
            Texture buttonTexture = new Texture(PlatformBridge.getInstance().getFileHandle("tileset/end/ShopButton.png"));
            TextureRegion region = new TextureRegion(buttonTexture);
            buttons.put("ShopButton", new TextureActor(region, "MapButton", (int)rect.x,
                    (int)(rect.y), 1));
        }
    }
    private void setupCamera() {
        camera = new OrthographicCamera(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
        // Centring the camera at (400, 240) puts world (0, 0) at the bottom-left corner.
        // Scaling.stretch fills the screen without keeping the aspect ratio.
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
        camera.update();

        setViewport(new com.badlogic.gdx.utils.viewport.ScalingViewport(Scaling.stretch,
                VIEWPORT_WIDTH, VIEWPORT_HEIGHT, camera));
    }

    public void toggleBoard(boolean show) {
        // Showing needs a group already filled by configBoard; otherwise the call goes to the hide
        // branch.
        if (show && boardGroup.hasChildren()) {
            // The group drops 80 units and the move raises it 80 units over 0.6 s, so it ends
            // where it started.
            boardGroup.moveBy(0, -80);
            com.badlogic.gdx.scenes.scene2d.actions.MoveByAction move = new com.badlogic.gdx.scenes.scene2d.actions.MoveByAction();
            move.setAmount(0, 80);
            move.setDuration(.6f);

            // The pause title is added at once. For end boards the sound, the coin count and the
            // title stamp run one after another once the slide ends.
            if (bt == BOARD_TYPE.BOARD_PAUSE) {
                boardGroup.addActor(titles.get(bt));
                boardGroup.addAction(move);
            }
            else {
                boardGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(move,
                        new RunnableAction() {
                            @Override
                            public void run() {
                                if (bt == BOARD_TYPE.BOARD_COMPLETE) {
                                    sfx = SoundManager.getInstance().playSound("audio/win2.wav", 1.0f);
                                } else if (bt == BOARD_TYPE.BOARD_TRYAGAIN) {
                                    sfx = SoundManager.getInstance().playSound("audio/failed.wav", 1.0f);
                                }
                                // Counts at 2 s per 100 coins with 0.1 s ticks on the updater's
                                // own timer, so the count runs alongside the title stamp.
                                new CoinUpdater(2, .1f).fire();
                            }
                        },
                        new RunnableAction() {
                            @Override
                            public void run() {
                                RegionActor title = titles.get(bt);
                                boardGroup.addActor(title);
                                stampIcon(title, .5f);
                            }
                        }));
            }
            addActor(boardGroup);
        } else {
            // Stops any win or fail sound so it does not continue after the board closes.
            if (sfx != null) {
                sfx.stop();
                sfx = null;
            }
            boardGroup.remove();
            back();
        }
    }
}
