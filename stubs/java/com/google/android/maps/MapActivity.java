/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves. A map
 * renderer is not rebuilt: these classes keep the centre, zoom and overlays they are given and draw
 * nothing.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
