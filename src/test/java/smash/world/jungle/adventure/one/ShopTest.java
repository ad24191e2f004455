/*
 * Exercises the coin and gem shops, reward videos, the buy-item dialog, the rate dialog and ads.
 * It also provides helpers the other tests use: launch, map, tutorial, online, netTime, toast, tap
 * and top. Purchases are checked through billing log lines gathered by billed, rewards through
 * PlayDataManager and the preferences file, and ads by swapping the launcher's AdView and
 * InterstitialAd for subclasses that record each call. The network and the network time are set by
 * hand.
 */
package smash.world.jungle.adventure.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import smash.world.jungle.adventure.one.audio.NetworkTime;
import smash.world.jungle.adventure.one.audio.PlatformBridge;
import smash.world.jungle.adventure.one.audio.PlayDataManager;
import smash.world.jungle.adventure.one.audio.SettingsStore;
import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.resource.BuyItemDialog;
import smash.world.jungle.adventure.one.resource.StringResource;
import smash.world.jungle.adventure.one.screen.GameScreen;
import smash.world.jungle.adventure.one.stage.BuyCoinStage;
import smash.world.jungle.adventure.one.stage.BuyGemsStage;
import smash.world.jungle.adventure.one.stage.DailyAwardStage;
import smash.world.jungle.adventure.one.stage.HUDStage;
import smash.world.jungle.adventure.one.stage.RateStage;
import smash.world.jungle.adventure.one.resource.WorldMapStage;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    static Stage top() {
        // The stage on top of the current GameScreen, where taps land.
        return ((GameScreen) ((Game) Gdx.app.getApplicationListener()).getScreen()).peekStage();
    }

    static PlayDataManager.PlayerState state() {
        return PlayDataManager.getInstance().state;
    }

    /** A fresh launch, music off: the host's media player can spin without end on looping music in a level. */
    static GameRun launch() throws Exception {
        GameRun.resetSingletons();
        GameRun run = new GameRun();
        SettingsStore.getInstance().musicEnabled = false;
        SoundManager.getInstance().setMusicPaused(true);
        return run;
    }

    /** A fresh launch with the tutorial done, on the world map. */
    static GameRun map() throws Exception {
        GameRun run = launch();
        // tutorialDone is set before the press, so the start button leads to the world map rather
        // than the tutorial; 2 frames let the map appear.
        PlayDataManager.getInstance().playData.tutorialDone = true;
        run.press(530, 480 - 240);
        run.step(2);
        return run;
    }

    /** A fresh launch, in the tutorial level that starts by itself. */
    static GameRun tutorial() throws Exception {
        GameRun run = launch();
        run.press(530, 480 - 240);
        // The same press with the tutorial not done starts the tutorial, which gets up to 600
        // frames to run.
        run.until(() -> PlayerController.getInstance().stage != null && !PlayerController.getInstance().stage.isStop(), 600);
        return run;
    }

    static void online() {
        // Gives Robolectric's ConnectivityManager an active, connected Wi-Fi network, so online
        // checks pass.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Plays the time updater's part: the offline one is stopped and the time set as it sets it. */
    @SuppressWarnings("deprecation")
    static void netTime(long time) throws Exception {
        // Every thread whose class is named NetTimeUpdater is stopped, waiting up to 2 s for each,
        // so none can overwrite NetworkTime.time after it is set. Tests pass 0 for no network
        // time.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getSimpleName().equals("NetTimeUpdater")) {
                t.stop();
                t.join(2000);
            }
        }
        NetworkTime.time = time;
    }

    static String toast() {
        // Idling the main looper first runs toasts that are still queued; the result is null when
        // no toast was shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the middle of the named actor of the top stage; a dialog then opens over 15 frames. */
    static void tap(GameRun run, String name) {
        Stage s = top();
        Actor a = s.getRoot().findActor(name);
        // The actor's centre goes to stage coordinates and then to screen coordinates with y up;
        // 480 - y turns that into the y-down value tap expects. Fails if no actor has that name.
        Vector2 c = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
        Vector3 p = s.getCamera().project(new Vector3(c, 0));
        run.tap(p.x, 480 - p.y);
        run.step(15);
    }

    static String billed() {
        StringBuilder b = new StringBuilder();
        // Joins the third space-separated word of each billing log message, e.g. coin500 then
        // coin1000; a message with fewer than three words throws.
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("InAppBillingActivityBuy")) b.append(i.msg.split(" ")[2]);
        return b.toString();
    }

    @Test
    public void coinShopPacksGoToBillingUnpaidAndTheVideoAddsCoins() throws Exception {
        GameRun run = map();
        tap(run, "buyCoin");
        assertTrue(top() instanceof BuyCoinStage);
        // Each pack goes to billing, but nothing is paid, so coins stay 0.
        for (String pack : new String[] {"buy500", "buy1000", "buy2000", "buy5000"}) tap(run, pack);
        assertEquals("coin500coin1000coin2000coin5000", billed());
        assertEquals(0, state().coins);
        tap(run, "videoBtn");
        // Offline the video only gives the Wi-Fi hint. Online it gives 20 coins at once, saved to
        // the preferences file, and a later skipped-video callback adds nothing.
        assertEquals(StringResource.wifi_hint, toast());
        assertEquals(0, state().coins);
        online();
        tap(run, "videoBtn");
        assertEquals(20, state().coins);
        assertEquals(20, RuntimeEnvironment.getApplication().getSharedPreferences(".dame_gata", 0).getInt("coins", 0));
        run.launcher.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);
        assertEquals(20, state().coins);
    }

    @Test
    public void gemShopPacksGoToBillingUnpaidAndTheVideoAddsGems() throws Exception {
        GameRun run = map();
        tap(run, "buyGems");
        assertTrue(top() instanceof BuyGemsStage);
        for (String pack : new String[] {"gem_10", "gem_20", "gem_50", "gem_100"}) tap(run, pack);
        assertEquals("gem10gem20gem50gem100", billed());
        assertEquals(0, state().gems);
        // Offline, free gem gives 2 gems and the Wi-Fi hint. Online with time 0 it shows the time
        // error. With the current time it gives 4 more, 6 in all, and opens the daily award; the
        // time is set back to 0 at the end.
        tap(run, "freeGem");
        assertEquals(2, state().gems);
        assertEquals(StringResource.wifi_hint, toast());
        online();
        netTime(0);
        tap(run, "freeGem");
        assertEquals("get NetWork Time ERROR,  try later", toast());
        netTime(System.currentTimeMillis());
        tap(run, "freeGem");
        assertEquals(6, state().gems);
        assertTrue(top() instanceof DailyAwardStage);
        netTime(0);
    }

    @Test
    public void rewardVideosAreCappedPerDay() throws Exception {
        GameRun run = map();
        online();
        // A count of 101 shows for today's date makes the video refuse any coins and show the cap
        // toast.
        RuntimeEnvironment.getApplication().getSharedPreferences("timeshowVideoReward", 0).edit()
                .putInt("date", Calendar.getInstance().get(Calendar.DATE)).putInt("numberShow", 101).commit();
        tap(run, "buyCoin");
        tap(run, "videoBtn");
        assertEquals(0, state().coins);
        assertEquals("You can not Get items Reward more 100 times/day", toast());
    }

    @Test
    public void theDailyVideoCountStartsAgainOnANewDay() throws Exception {
        GameRun run = map();
        online();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        SharedPreferences shown = RuntimeEnvironment.getApplication().getSharedPreferences("timeshowVideoReward", 0);
        // A count left from yesterday starts over: two videos give 40 coins, the count becomes 2
        // and the date becomes today's.
        shown.edit().putInt("date", yesterday.get(Calendar.DATE)).putInt("numberShow", 99).commit();
        tap(run, "buyCoin");
        tap(run, "videoBtn");
        tap(run, "videoBtn");
        assertEquals(40, state().coins);
        assertEquals("You have got 20 coin", toast());
        assertEquals(2, shown.getInt("numberShow", 0));
        assertEquals(Calendar.getInstance().get(Calendar.DATE), shown.getInt("date", 0));
    }

    @Test
    public void itemButtonOpensBuyItemWhichTakesGemsOrOpensTheGemShop() throws Exception {
        GameRun run = tutorial();
        // With no gems, buying opens the gem shop; back takes 15 frames to close it. With 1 gem,
        // the burger is bought, the HUD is back on top and the level runs again.
        state().gems = 0;
        tap(run, "burgerItem");
        assertTrue(top() instanceof BuyItemDialog);
        tap(run, "buyGem1");
        assertTrue(top() instanceof BuyGemsStage);
        ((BuyGemsStage) top()).back();
        run.step(15);
        state().gems = 1;
        tap(run, "buyGem1");
        assertEquals(0, state().gems);
        assertEquals(1, PlayDataManager.getInstance().getItemCount("burger"));
        assertTrue(top() instanceof HUDStage);
        assertFalse(PlayerController.getInstance().stage.isStop());
        tap(run, "baseBallItem");
        // The ball's video needs Wi-Fi; online it is still not ready, so no ball is given.
        tap(run, "buyVideo");
        assertEquals("video can only play under wifi, pls check your network", toast());
        online();
        tap(run, "buyVideo");
        assertEquals("video do not ready, pls try later", toast());
        assertEquals(0, PlayDataManager.getInstance().getItemCount("ball"));
    }

    @Test
    public void rateDialogYesOpensTheStoreAndNoCloses() throws Exception {
        GameRun run = map();
        // No closes the dialog; yes opens a store view intent and returns to the map.
        tap(run, "RateButton");
        tap(run, "no");
        assertTrue(top() instanceof WorldMapStage);
        tap(run, "RateButton");
        assertTrue(top() instanceof RateStage);
        tap(run, "yes");
        assertTrue(top() instanceof WorldMapStage);
        Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=smash.world.jungle.adventure.one", rate.getDataString());
    }

    @Test
    public void boardsReachTheBannerAndInterstitialAndTheShopButtonShares() throws Exception {
        GameRun run = tutorial();
        List<String> ads = new ArrayList<>();
        // These subclasses only add a word to ads, so the test can see which ad calls the game
        // makes and in what order.
        run.launcher.adView = new AdView(run.launcher) {
            public void loadAd(AdRequest r) { ads.add("banner"); }
            public void setVisibility(int v) { if (v == View.GONE) ads.add("no banner"); }
        };
        run.launcher.mInterstitialAd = new InterstitialAd(run.launcher) {
            public boolean isLoaded() { return true; }
            public void show() { ads.add("interstitial"); }
        };
        // Pause shows the banner and resume hides it; the complete board then shows the banner and
        // the loaded interstitial.
        tap(run, "Pause");
        run.step(40);
        tap(run, "resumeButton");
        assertEquals("[banner, no banner]", ads.toString());
        PlayerController.getInstance().completeLevel();
        run.step(40);
        assertEquals("[banner, no banner, banner, interstitial]", ads.toString());
        // This call adds no entry, so the list stays at 4.
        PlatformBridge.getInstance().tryShowAd(false, null, 0);
        assertEquals(4, ads.size());
        tap(run, "ShopButton");
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The shop button starts a chooser; the intent inside it is ACTION_SEND.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
