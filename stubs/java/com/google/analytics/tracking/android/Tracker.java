/*
 * Stand-in for Google Analytics v2's Tracker: events are logged, never sent.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	public void sendEvent(String category, String action, String label, Long value) {
		Log.d("GAv2", "event " + category + "/" + action + "/" + label + "/" + value);
	}
}
