/*
 * Runs the boot receiver and the launcher under Robolectric. boot writes a save holding only the
 * last open time, broadcasts BOOT_COMPLETED, idles the main looper so the broadcast is handled,
 * and counts the posted notifications. The other tests launch through ShopTest and look for
 * notification id 99999.
 */
package smash.world.jungle.adventure.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import smash.world.jungle.adventure.one.audio.PlayDataManager;
import smash.world.jungle.adventure.one.resource.StringResource;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * One day in milliseconds.
     */
    static final long DAY = 86_400_000L;

    static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static ShadowNotificationManager notes() {
        return shadowOf(manager());
    }

    /** Boots the device after a last play `ago` ms ago, or with no save when ago is negative. */
    static int boot(long ago) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The save is removed first, so a negative ago boots with no save at all.
        app.deleteFile(".playdbnew");
        if (ago >= 0) {
            try (FileOutputStream out = app.openFileOutput(".playdbnew", 0)) {
                // The save holds one field: the epoch time ago ms before now.
                out.write(("{lastOpenTimeNode:" + (System.currentTimeMillis() - ago) + "}").getBytes());
            }
        }
        // Earlier notifications are cleared so the count covers this boot alone.
        manager().cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        return notes().size();
    }

    @Test
    public void bootAfterALongAbsenceShowsTheLongTimeNoSeeNotification() throws Exception {
        // Two days and a minute away gives one notification. One day and a minute, or no save,
        // gives none.
        assertEquals(1, boot(2 * DAY + 60_000));
        assertEquals(StringResource.noti_longtimenosee, shadowOf(notes().getNotification(99999)).getContentText());
        assertEquals(0, boot(DAY + 60_000));
        assertEquals(0, boot(-1));
    }

    @Test
    public void launchStartsAndBindsNotiService() throws Exception {
        GameRun run = ShopTest.launch();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(NotiService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void lifeFullNotificationOnlyWhileStopped() throws Exception {
        GameRun run = ShopTest.launch();
        PlayDataManager.getInstance().playData.life = 0;
        // 1.5 s of real time while the launcher is running; no notification may appear.
        Thread.sleep(1500);
        assertEquals(0, notes().size());
        run.launcher.onStop();
        // life is emptied again after onStop, and this time the life-full notification must be
        // posted.
        PlayDataManager.getInstance().playData.life = 0;
        Thread.sleep(1500);
        assertEquals(StringResource.noti_life_full, shadowOf(notes().getNotification(99999)).getContentText());
    }
}
