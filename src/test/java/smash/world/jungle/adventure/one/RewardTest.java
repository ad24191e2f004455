/*
 * Checks the daily award on the world map: the sign button opens DailyAwardStage, and a claim
 * needs a network and a non-zero network time. A claim gives the item of the streak day and stores
 * the progress and the claim time. ShopTest.online and ShopTest.netTime set the network and the
 * time, and NOW and DAY let a test put the last claim one or three days back.
 */
package smash.world.jungle.adventure.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import smash.world.jungle.adventure.one.audio.PlayDataManager;
import smash.world.jungle.adventure.one.resource.StringResource;
import smash.world.jungle.adventure.one.resource.WorldMapStage;
import smash.world.jungle.adventure.one.stage.DailyAwardStage;

@RunWith(RobolectricTestRunner.class)
public class RewardTest {
    /**
     * NOW is a fixed time in ms; DAY is 24 × 3,600,000 = 86,400,000 ms.
     */
    static final long NOW = 1_700_000_000_000L, DAY = 86_400_000L;

    /** Opens the daily award from the world map and taps the slot of that day (1 to 5), then closes it. */
    static void claim(GameRun run, int day) {
        ShopTest.tap(run, "sign");
        // Slots are 68 apart from x 230, so day 4 is tapped at x 434.
        run.tap(230 + (day - 1) * 68, 247);
        ShopTest.tap(run, "close");
    }

    static PlayDataManager pdm() {
        return PlayDataManager.getInstance();
    }

    @Test
    public void dailyAwardGivesTheStreakDayAndKeepsIt() throws Exception {
        GameRun run = ShopTest.map();
        ShopTest.online();
        ShopTest.netTime(NOW);
        ShopTest.tap(run, "sign");
        assertTrue(ShopTest.top() instanceof DailyAwardStage);
        run.tap(230, 247);
        ShopTest.netTime(0);
        // The first day gives a burger, progress 1 and NOW as the claim time.
        assertEquals(1, pdm().getItemCount("burger"));
        assertEquals(1, pdm().state.rewardProgress);
        assertEquals(NOW, pdm().state.rewardTime);
        // Pausing saves; after the singletons are reset the same values must come back from
        // storage.
        run.launcher.getApplicationListener().pause();
        GameRun.resetSingletons();
        assertEquals(1, pdm().state.rewardProgress);
        assertEquals(NOW, pdm().state.rewardTime);
        assertEquals(1, pdm().getItemCount("burger"));
    }

    @Test
    public void streakGoesOnNextDayOnceADayAndStartsOverWhenBroken() throws Exception {
        GameRun run = ShopTest.map();
        ShopTest.tap(run, "sign");
        // Offline, the sign button only shows the Wi-Fi hint; online with time 0, it shows a
        // try-later toast and the map stays on top.
        assertEquals(StringResource.wifi_hint, ShopTest.toast());
        ShopTest.online();
        ShopTest.netTime(0);
        ShopTest.tap(run, "sign");
        assertEquals("gift is coming,  try later", ShopTest.toast());
        assertTrue(ShopTest.top() instanceof WorldMapStage);
        ShopTest.netTime(NOW);
        pdm().setRewardProgress(3);
        pdm().setRewardTime(NOW - DAY);
        // Last claim one day ago at progress 3: day 4 gives a cola and progress 4. Claiming day 5
        // on the same day gives nothing, so gems and progress stay the same.
        claim(run, 4);
        assertEquals(1, pdm().getItemCount("cola"));
        assertEquals(4, pdm().state.rewardProgress);
        claim(run, 5);
        assertEquals(0, pdm().state.gems);
        assertEquals(4, pdm().state.rewardProgress);
        // Three days back breaks the streak: day 5 gives nothing, and day 1 gives a burger and
        // progress 1. Progress 10 with the claim a day back also comes round to 1.
        pdm().setRewardTime(NOW - 3 * DAY);
        claim(run, 5);
        claim(run, 1);
        assertEquals(0, pdm().state.gems);
        assertEquals(1, pdm().getItemCount("burger"));
        assertEquals(1, pdm().state.rewardProgress);
        pdm().setRewardProgress(10);
        pdm().setRewardTime(NOW - DAY);
        claim(run, 1);
        assertEquals(1, pdm().state.rewardProgress);
        ShopTest.netTime(0);
        assertTrue(ShopTest.top() instanceof WorldMapStage);
    }
}
