/*
 * Stand-in for the Google Maps v1 MapController: it records the centre and the zoom.
 */
package com.google.android.maps;

public class MapController {

	private GeoPoint center;
	private int zoom = 1;

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void setCenter(GeoPoint point) {
		center = point;
	}

	public int setZoom(int zoomLevel) {
		zoom = zoomLevel;
		return zoom;
	}

	GeoPoint getCenter() {
		return center;
	}
}
