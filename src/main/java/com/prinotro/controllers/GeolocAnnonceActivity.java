/*
 * Shows on a satellite map where a listing's commune lies. onCreate takes the Annonce from the
 * SlotAnnonce extra, looks up its commune by oid through ControleCommune, and copies that
 * commune's latitude and longitude. When both are present, it centres and zooms the map on that
 * point and adds one pin titled with the listing's town label. Otherwise the map is left
 * unpositioned and empty.
 */
package com.prinotro.controllers;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.prinotro.android.R;
import com.prinotro.bo.Annonce;
import com.prinotro.bo.Commune;
import com.prinotro.dao.ControleCommune;
import com.prinotro.dto.SlotAnnonce;
import com.prinotro.helpers.ItemOverlay;

import java.util.List;

public class GeolocAnnonceActivity extends MapActivity {

	private MapView geolocMap;
	private List<Overlay> mapOverlay;
	private Double latitude;
	private Double longitude;
	private Annonce annonce;

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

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

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires the custom title feature to be requested before setContentView and its
		// layout to be set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// Reuses the notary map layout, which is why the map id below is the notary one.
		setContentView(R.layout.geoloc_notaire);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titre);

		annonce = null;
		latitude = null;
		longitude = null;
		geolocMap = null;
		mapOverlay = null;

		Bundle extras = getIntent().getExtras();
		SlotAnnonce slot = (SlotAnnonce) extras.getParcelable("com.prinotro.geolocalisation.annonce");

		if (slot != null) {
			annonce = slot.getAnnonce();
			Log.i("NS", "annonce à été récupérée ");
		} else {
			Log.i("NS", "LE SLOT EST NULL !!!!!!!!!!!!!!!!!!!!!");
		}

		if (annonce != null) {
			Log.i("NS", "annonce est différent de null");
			// recherche des coordonnees de la commune
			
			ControleCommune ctrlC = new ControleCommune();
			// A missing oid or an unknown commune leaves both coordinates null.
			if(annonce.getOidCommune() != null){
				Commune commune = ctrlC.getCommuneByOid(annonce.getOidCommune());
				
				if(commune != null){
					latitude = commune.getLatitude();
					longitude = commune.getLongitude(); 
				}
			}
		} else {
			Log.i("NS", "ANNONCE NON RECUPEREE !!!!!!!!!!!!!!!!!!!!!!!");
		}

		// recuperation de la carte
		geolocMap = (MapView) findViewById(R.id.notaire_geoloc_map);
		geolocMap.setSatellite(true);

		// pour rajouter des icones
		mapOverlay = geolocMap.getOverlays();

		// ne pas positionner la carte si pas de coordonnees
		if (latitude != null && longitude != null) {

			Log.i("NS", "latitude : " + latitude.toString());
			Log.i("NS", "longitude : " + longitude.toString());

			// GeoPoint takes microdegrees as ints, so a latitude of 45.5 becomes 45500000, and the
			// cast truncates any further fraction toward zero.
			GeoPoint p = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));

			MapController mc = geolocMap.getController();
			mc.animateTo(p);
			mc.setCenter(p);
			mc.setZoom(16);

			Drawable ico_localisation = getResources().getDrawable(R.drawable.push_pin_32x32);
			// Bounds running from 1 minus the height up to 1 place the icon above the point, with
			// its bottom edge on the pinned location.
			ico_localisation.setBounds(1, 1 - ico_localisation.getIntrinsicHeight(), ico_localisation.getIntrinsicWidth(), 1);
			ItemOverlay annonceOverlay = new ItemOverlay(ico_localisation, this);

			// Title and snippet both use the town label.
			OverlayItem annoncePin = new OverlayItem(p, annonce.getLibelleVilleCp(), annonce.getLibelleVilleCp());

			annonceOverlay.addOverlay(annoncePin);

			mapOverlay.add(annonceOverlay);
		}
	}
}
