/*
 * Creates NotiService under Robolectric with no client bound, and checks that onBind returns a
 * NotiService.LocalBinder.
 */
package smash.world.jungle.adventure.one;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotiServiceTest {
    @Test
    public void bindingHandsBackTheServiceBinder() {
        NotiService service = Robolectric.buildService(NotiService.class).create().get();
        assertTrue(service.onBind(new Intent()) instanceof NotiService.LocalBinder);
    }
}
