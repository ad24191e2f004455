/*
 * Clears the static sInstance field of AnalyticsTrackers by reflection and only then hands on to
 * MyApplication.onCreate, so any start-up work that uses that field finds it cleared.
 */
package smash.world.jungle.adventure.one;

import java.lang.reflect.Field;

/** The app as each test starts it: the analytics singleton is made anew, as in a new process. */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        try {
            Field instance = AnalyticsTrackers.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            // The null receiver is allowed only because sInstance is static. The reset has to come
            // before super.onCreate for start-up to see it.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field makes start-up fail at once, rather than letting tests
            // share a stale instance.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
