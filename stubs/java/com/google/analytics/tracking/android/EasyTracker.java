/*
 * Stand-in for Google Analytics v2 (libGoogleAnalyticsV2), which no registry serves. An analytics
 * service is not rebuilt: this keeps the app's calls working and only logs what would be tracked.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

public class EasyTracker {

	private static final EasyTracker INSTANCE = new EasyTracker();
	private static final Tracker TRACKER = new Tracker();

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public static Tracker getTracker() {
		return TRACKER;
	}

	public void activityStart(Activity activity) {
		Log.d("GAv2", "activityStart " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.d("GAv2", "activityStop " + activity.getClass().getSimpleName());
	}
}
