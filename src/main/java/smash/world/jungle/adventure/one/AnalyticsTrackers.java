/*
 * Keeps one process-wide holder of analytics trackers: initialize must be called exactly once and
 * before getInstance, and get then builds each target's tracker on its first request and returns
 * the cached one afterwards.
 */
package smash.world.jungle.adventure.one;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTrackers {

  public enum Target {
    APP,
  }

  /**
   * Set only by initialize; a second initialize throws instead of replacing it.
   */
  private static AnalyticsTrackers sInstance;

  public static synchronized void initialize(Context context) {
    if (sInstance != null) {
      throw new IllegalStateException("Extra call to initialize analytics trackers");
    }

    sInstance = new AnalyticsTrackers(context);
  }

  public static synchronized AnalyticsTrackers getInstance() {
    if (sInstance == null) {
      throw new IllegalStateException("Call initialize() before getInstance()");
    }

    return sInstance;
  }

  private final Map<Target, Tracker> mTrackers = new HashMap<Target, Tracker>();
  private final Context mContext;

  /**
   * Don't instantiate directly - use {@link #getInstance()} instead.
   */
  private AnalyticsTrackers(Context context) {
    // Holding the application context keeps the trackers from referring to whichever Activity or
    // component was passed in.
    mContext = context.getApplicationContext();
  }

  public synchronized Tracker get(Target target) {
    // Creates the tracker once per target; the method is synchronized so two threads cannot both
    // create one.
    if (!mTrackers.containsKey(target)) {
      Tracker tracker;
      switch (target) {
        case APP:
          tracker = GoogleAnalytics.getInstance(mContext).newTracker(R.xml.app_tracker);

          mTrackers.put(target, tracker);
          break;
        default:
          throw new IllegalArgumentException("Unhandled analytics target " + target);
      }
    }
    return mTrackers.get(target);
  }
}
