/*
 * Pins a notary's office on a satellite map. onCreate reads the Notaire from the SlotNotaire extra
 * and parses its latitude and longitude as doubles. When both parse, it centres and zooms the map
 * on that point and adds a pin titled with the notary's name; otherwise it leaves the map
 * unpositioned and empty.
 */
package com.prinotro.controllers;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.prinotro.android.R;
import com.prinotro.bo.Notaire;
import com.prinotro.dto.SlotNotaire;
import com.prinotro.helpers.ItemOverlay;

import java.util.List;

public class GeolocNotaireActivity extends MapActivity {

	private MapView notaireGeolocMap;
	private List<Overlay> mapOverlay;
	private Notaire notaire;
	private Double latitudeNotaire;
	private Double longitudeNotaire;

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// As with any custom title, the feature is requested before setContentView and its layout
		// is set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.geoloc_notaire);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titre);

		notaire = null;
		latitudeNotaire = null;
		longitudeNotaire = null;
		notaireGeolocMap = null;
		mapOverlay = null;

		Bundle extras = getIntent().getExtras();
		// The key must match the one used by the screen that starts this activity.
		SlotNotaire slot = (SlotNotaire) extras.getParcelable("com.prinotro.android.geolocalisation");

		if (slot != null) {
			notaire = slot.getNotaire();
		}

		if (notaire != null) {
			// recherche des coordonnees du notaire
			try {
				// If either value fails to parse, both are reset below, so the map is never placed
				// from a single coordinate.
				latitudeNotaire = Double.valueOf(notaire.getLatitude());
				longitudeNotaire = Double.valueOf(notaire.getLongitude());
			} catch (NumberFormatException e) {
				// les coordonnees sont invalides
				latitudeNotaire = null;
				longitudeNotaire = null;
			}
		}

		// recuperation de la carte
		notaireGeolocMap = (MapView) findViewById(R.id.notaire_geoloc_map);
		notaireGeolocMap.setSatellite(true);

		// pour rajouter des icones
		mapOverlay = notaireGeolocMap.getOverlays();

		// ne pas positionner la carte si pas de coordonnees
		if (latitudeNotaire != null && longitudeNotaire != null) {
			// Coordinates become integer microdegrees, so a longitude of 2.5 gives 2500000.
			GeoPoint p = new GeoPoint((int) (latitudeNotaire * 1E6), (int) (longitudeNotaire * 1E6));

			MapController mc = notaireGeolocMap.getController();
			mc.animateTo(p);
			mc.setCenter(p);
			mc.setZoom(16);

			Drawable ico_localisation_notaire = getResources().getDrawable(R.drawable.push_pin_32x32);
			// Anchors the icon's bottom edge on the point, so the icon is drawn above the pinned
			// spot.
			ico_localisation_notaire.setBounds(1, 1 - ico_localisation_notaire.getIntrinsicHeight(), ico_localisation_notaire.getIntrinsicWidth(),
					1);
			ItemOverlay notaireOverlay = new ItemOverlay(ico_localisation_notaire, this);

			// The notary's name serves as both the title and the snippet of the pin.
			OverlayItem notairePin = new OverlayItem(p, notaire.getNom(), notaire.getNom());

			notaireOverlay.addOverlay(notairePin);

			mapOverlay.add(notaireOverlay);
		}
	}
}
