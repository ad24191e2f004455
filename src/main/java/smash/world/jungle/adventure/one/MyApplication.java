/*
 * Stores itself in a static field on creation and starts the analytics trackers. Its two methods
 * send a screen view or an event through the APP tracker.
 */
package smash.world.jungle.adventure.one;

import android.app.Application;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MyApplication extends Application {
	/**
	 * Null until onCreate has run, so getInstance returns null before then.
	 */
	private static MyApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AnalyticsTrackers.initialize(this);
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public void trackScreenView(String screenName) {
		Tracker t = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
		// The name stays set on the shared APP tracker, so later hits from that tracker carry it
		// too.
		t.setScreenName(screenName);
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	public void trackEvent(String category, String action, String label) {
		AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP).send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
	}
}
