/*
 * Checks that the wallet, inventory, lives, reward streak and unlocked levels written before the
 * app pauses are read back on the next launch. It also checks that a preferences file edited from
 * outside is rejected, clearing the wallet and setting lives to half.
 */
package smash.world.jungle.adventure.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import smash.world.jungle.adventure.one.audio.PlayDataManager;
import smash.world.jungle.adventure.one.audio.WorldMapStore;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    static PlayDataManager pdm() {
        return PlayDataManager.getInstance();
    }

    @Test
    public void progressIsKeptAndReadBackOnTheNextStart() throws Exception {
        GameRun run = ShopTest.map();
        pdm().addCoins(120);
        pdm().addGems(7);
        pdm().addItem("cola");
        pdm().playData.life = 2;
        pdm().setRewardProgress(3);
        pdm().setRewardTime(42);
        WorldMapStore.getInstance().unlockLevel(5);
        // Pausing writes everything; launch then resets singletons and starts a new run, which
        // reads it back, including the tutorialDone flag that map set.
        run.launcher.getApplicationListener().pause();
        ShopTest.launch();
        assertEquals(120, pdm().state.coins);
        assertEquals(7, pdm().state.gems);
        assertEquals(1, pdm().getItemCount("cola"));
        assertEquals(2, pdm().playData.life, 0);
        assertTrue(pdm().playData.tutorialDone);
        assertEquals(3, pdm().state.rewardProgress);
        assertEquals(42, pdm().state.rewardTime);
        assertTrue(WorldMapStore.getInstance().data.unlockLevels.contains("5"));
    }

    @Test
    public void editedPreferencesAreRefusedAndLivesComeBackToHalf() throws Exception {
        GameRun run = ShopTest.map();
        pdm().addCoins(9);
        pdm().addGems(5);
        pdm().addItem("ball");
        pdm().playData.life = 0.2f;
        run.launcher.getApplicationListener().pause();
        // After the save, coins are changed straight in the preferences file; the next launch must
        // drop coins, gems and items to 0 and set life from 0.2 to 0.5.
        RuntimeEnvironment.getApplication().getSharedPreferences(".dame_gata", 0).edit().putInt("coins", 99999).commit();
        ShopTest.launch();
        assertEquals(0, pdm().state.coins);
        assertEquals(0, pdm().state.gems);
        assertEquals(0, pdm().getItemCount("ball"));
        assertEquals(0.5f, pdm().playData.life, 0);
        // No frames are stepped here, yet within 1.5 s of real time life must be back at 0.5.
        pdm().playData.life = 0;
        Thread.sleep(1500);
        assertEquals(0.5f, pdm().playData.life, 0);
    }
}
