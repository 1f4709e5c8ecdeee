/*
 * Notary directory search screen with two ways to search. The form search reads a name, a city
 * (with autocomplete) and a department from a spinner, then runs a count query and a query for the
 * first 20 notaries on a separate thread. The location search reads the last known GPS fix on the
 * main thread through a Handler, then runs a geographic search. Both flatten each notary's
 * secondary offices into the result list, pack the criteria and results into a parcelable slot,
 * and open the result list screen. Every failure path dismisses the shared progress dialog and
 * shows a toast through the Handler. When the list screen returns result code 3, this screen also
 * finishes with 3.
 */
package com.prinotro.controllers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.prinotro.android.R;
import com.prinotro.bo.Departement;
import com.prinotro.bo.Notaire;
import com.prinotro.dao.ControleDepartement;
import com.prinotro.dao.ControleNotaire;
import com.prinotro.dto.RechercheNotaire;
import com.prinotro.dto.SlotRechercheAnnuaire;
import com.prinotro.helpers.CustomAutoCompleteAdapter;
import com.prinotro.util.Constant;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AnnuaireActivity extends MenuActivity implements LocationListener  {

	private TextView titre;
	private TextView nom_label;
	private TextView ville_label;
	private TextView departement_label;
	private TextView nom;
	private AutoCompleteTextView ville;
	private Button rechercher;
	private Button rechercherGeoloc;
	private Spinner spinner;
	private LinearLayout background;

	/**
	 * Thread that runs the form search. Each click starts a new one and replaces this reference.
	 */
	private Thread t1;

	private LocationManager lm;
	/**
	 * GPS fix used by the location search. It is set by getLastKnownLocation or later by
	 * onLocationChanged, and may be null.
	 */
	private Location location;
	/**
	 * Set by doRechercheGeoloc just before doRecherchePourGeoloc reads it: true only when the GPS
	 * provider is enabled.
	 */
	private boolean getProvider;
	
	// Les donnees du spinner
	private List<String> data = null;
	// Les donnees pour la correspondance texte dans le spinner et le departement correspondant
	private HashMap<String, Departement> correspondance = null;

	/**
	 * Dialog shown by both search buttons. Each search path ends by dismissing it, either directly
	 * on success or through one of the error runnables, so those runnables assume a click has
	 * already set it.
	 */
	private ProgressDialog progress;
	/**
	 * Created in onCreate on the main thread, so every runnable posted to it runs on that thread.
	 */
	private Handler handler;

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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.annuaire);

		inWhichActivityIAm = "AnnuaireActivity";
		handler = new Handler();
		// Must run before setupView, because the spinner adapter there is built on the list that
		// createData fills.
		createData();
		setupView();
	}

	/**
	 * Initialisation des vues et des boutons de recherche
	 */
	private void setupView(){

		background 			= (LinearLayout)findViewById(R.id.main_background);

		titre 				= (TextView)findViewById(R.id.main_titre);
		nom_label 			= (TextView)findViewById(R.id.main_nom_label);
		ville_label 		= (TextView)findViewById(R.id.main_ville_label);
		departement_label 	= (TextView)findViewById(R.id.main_departement_label);

		nom 				= (TextView)findViewById(R.id.main_nom);
		ville 				= (AutoCompleteTextView)findViewById(R.id.main_ville);
		
		CustomAutoCompleteAdapter adapterAutoComplete = new CustomAutoCompleteAdapter (this,
				android.R.layout.simple_dropdown_item_1line);
		ville.setAdapter(adapterAutoComplete);
		
		spinner 			= (Spinner)findViewById(R.id.main_departement_spinner);

		// The spinner shows the labels built in createData. Its selected item is later looked up
		// in the correspondence map to find the department.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		rechercher 			= (Button)findViewById(R.id.main_boutton_recherche);
		rechercher.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The dialog is shown before the search starts, since the search dismisses it.
				progress = ProgressDialog.show(v.getContext(), 
						getResources().getString(R.string.veuillez_patienter), 
						getResources().getString(R.string.loading), true );

				// Ici, il faut faire la recherche et lancer l'autre activité :-)
				t1 = new Thread(doRecherche);
				// The form search runs off the main thread. It reports its errors by posting to
				// the handler.
				t1.start();
			}
		});

		rechercherGeoloc 		= (Button)findViewById(R.id.main_boutton_recherche_geoloc);
		
		// vérifier si le système a la fonctionnalité GPS
		boolean hasGps = getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_LOCATION_GPS);
		
		// vérifier si on a les droits pour utiliser le GPS
		boolean isAccessFineLocationEnable = false;
		// Only the fine location permission, together with the GPS feature, decides whether the
		// location button is usable. The two checks below are only logged.
		int fineAccessPermissionCheck = checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
		if (fineAccessPermissionCheck == PackageManager.PERMISSION_GRANTED ) {
			isAccessFineLocationEnable = true;
			Log.i("NS", "Access fine location permission granted");
		} else 
		{
			isAccessFineLocationEnable = false;
			Log.w("NS", "Access fine location permission denied");
		}
		
		int LocationPermissionCheck = checkCallingOrSelfPermission("android.permission.LOCATION");
		if (LocationPermissionCheck == PackageManager.PERMISSION_GRANTED ) {
			Log.i("NS", "Location permission granted");
		} else 
		{
			Log.w("NS", "Location permission denied");
		}
		
		int AccessGpsPermissionCheck = checkCallingOrSelfPermission("android.permission.ACCESS_GPS");
		if (AccessGpsPermissionCheck == PackageManager.PERMISSION_GRANTED ) {
			Log.i("NS", "Access gps permission granted");
		} else 
		{
			Log.w("NS", "Access gps permission denied");
		}
		
		// Both conditions are needed. Otherwise the location button is removed from the layout and
		// never gets a listener.
		if ( (hasGps) && (isAccessFineLocationEnable) )
		{
			// le système a la fonctionnalité GPS, et on a les droits pour accéder au GPS
			Log.i("NS", "le système a la fonctionnalité GPS");

			rechercherGeoloc.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Ici, il faut faire la recherche et lancer l'autre activité :-)			
					progress = ProgressDialog.show(v.getContext(), 
							getResources().getString(R.string.veuillez_patienter), 
							getResources().getString(R.string.loading), true );

					// The location search is queued on the main thread rather than run inside the
					// click callback.
					handler.post(doRechercheGeoloc);
				}
			});
		}
		else
		{
			// si le système n'a pas la fonctionnalité GPS
			// enlever le bouton en rendant invisible
			Log.i("NS", "le système n'a pas la fonctionnalité GPS");
			rechercherGeoloc.setVisibility(View.GONE);
		}
	}

	@Deprecated
	private void setUpStyle(){
		
		background.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_appli));
		background.setPadding(20, 20, 20, 20);

		titre.setTextColor(android.graphics.Color.parseColor(Constant.ROSE));

		nom_label.setTextColor(android.graphics.Color.parseColor(Constant.NOIR));
		ville_label.setTextColor(android.graphics.Color.parseColor(Constant.NOIR));
		departement_label.setTextColor(android.graphics.Color.parseColor(Constant.NOIR));

		rechercher.setBackgroundColor(android.graphics.Color.parseColor(Constant.VERT));
		rechercher.setTextColor(android.graphics.Color.parseColor(Constant.BLANC));

	}

	/**
	 * Runnable pour la localisation
	 */
	private Runnable doRechercheGeoloc = new Runnable(){
		public void run() {

			// Reset on every run, so a fix left over from an earlier run can still be used, since
			// location is not cleared here.
			getProvider = true;
			lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);

			// With GPS disabled, getProvider becomes false, and the search step then shows the
			// no-GPS toast even if a stored location exists.
			if( lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ){
				Log.i("NS", "le GPS est activé");
				
				// The fix used is whatever getLastKnownLocation returns, which is null when no GPS
				// fix is cached. Without one, updates stay registered until a fix arrives
				// (onLocationChanged) or the screen is destroyed, so that a later search has it.
				lm.requestLocationUpdates( LocationManager.GPS_PROVIDER, 0, 0, AnnuaireActivity.this);
				location = lm.getLastKnownLocation( LocationManager.GPS_PROVIDER );
				if (location != null) {
					lm.removeUpdates( AnnuaireActivity.this );
				}
				lm = null;

				getProvider = true;
				lm = null;

			}else{
				Log.i("NS", "le GPS est désactivé");

				getProvider = false;
				lm = null;
			}
			
			// Placed at the front of the queue so the search runs right after this step, ahead of
			// other pending messages.
			handler.postAtFrontOfQueue(doRecherchePourGeoloc);
		}
	};

	/**
	 * Runnable de recherche
	 */
	private Runnable doRecherchePourGeoloc = new Runnable(){
		public void run() {

			String valeurModeRecherche 		= RechercheNotaire.NOTAIRE_MODE_RECHERCHE_GEOLOC;

			// A search needs both an enabled provider and a fix. For example, GPS on but no cached
			// fix and no update received yet gives the no-GPS toast.
			if( getProvider && location != null ){
				Double valeurLatitude 			= location.getLatitude();
				Double valeurLongitude 			= location.getLongitude();
				// The search is around the fix with a fixed radius of 25, asking for the first
				// page: start 0, 20 entries.
				Integer valeurRayon 			= 25;

				RechercheNotaire recherche = new RechercheNotaire();
				recherche.setModeRecherche(valeurModeRecherche);
				recherche.setCritereLatitude(valeurLatitude);
				recherche.setCritereLongitude(valeurLongitude);
				recherche.setCritereRayon(valeurRayon);
				recherche.setDebut(0);
				recherche.setPas(20);
				
				// Log du modele
				boolean netWorkAvailable = false;
				boolean netWorkStateConnected = false;
				
				// Network state is only logged. The search is tried whatever it reports, and a
				// failure is caught below.
				ConnectivityManager cm =
						(ConnectivityManager) AnnuaireActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm != null)
				{
					NetworkInfo ni = cm.getActiveNetworkInfo();
					if (ni != null) {
						// dbg network info
						Log.i("NS","+--- debut network info ---+");
						Log.i("NS"," active network info : describe contents : "+ni.describeContents());
						Log.i("NS"," active network info : extra info : "+ni.getExtraInfo());
						Log.i("NS"," active network info : reason : "+ni.getReason());
						Log.i("NS"," active network info : sub type : "+ni.getSubtype());
						Log.i("NS"," active network info : sub type name : "+ni.getSubtypeName());
						Log.i("NS"," active network info : type : "+ni.getType());
						Log.i("NS"," active network info : type name : "+ni.getTypeName());
						Log.i("NS","+--- fin network info ---+");
						// Utilise netWorkAvailable et netWorkStateConnected
						// qui ont l'air redondant
						NetworkInfo.State networkstate = ni.getState();
						// The state counts as available only when it equals CONNECTED. The
						// connection check below is computed separately, and both values only
						// choose a log line.
						if (networkstate.compareTo(NetworkInfo.State.CONNECTED) == 0)
							netWorkAvailable = true;
						else
							netWorkAvailable = false;
						if (ni.isConnected()) netWorkStateConnected = true;
						else netWorkStateConnected = false;
						Log.w("NS", "reason : "+ni.getReason());
					}
				}
				// dbg network info
				if (netWorkAvailable) {
					Log.i("NS", "network available");
				} else	{
					Log.w("NS", "network pas available");
				}
				if (netWorkStateConnected) {
					Log.i("NS", "network connected");
				} else	{
					Log.w("NS", "network pas connected");
				}

				try {
					recherche.doRecherche();
				} catch (Exception e) {
					Log.e("NS", "message erreur : "+e.getLocalizedMessage());
					// A failed search posts the connection error toast, which also dismisses the
					// dialog, and goes no further.
					handler.post( showErrorMessageNoConnection );
					return;
				}
				Log.i("NS","resultat du getCount depuis AnnuaireActivity : "+recherche.getResultCount());

				// A null or zero count means nothing was found and gives the empty-result toast. A
				// non-zero count opens the list even if the returned list is shorter.
				if( recherche.getResultCount() != null && recherche.getResultCount() != 0 ){
					// Y a t'il au moins un bureau secondaire ???

					SlotRechercheAnnuaire slot = new SlotRechercheAnnuaire();
					slot.setCritereNom(recherche.getCritereNom());
					slot.setCritereVille(recherche.getCritereVille());
					slot.setCritereDepartement(recherche.getCritereDepartement());
					slot.setDebut(recherche.getDebut());
					slot.setPas(recherche.getPas());
					slot.setNbResultat(recherche.getResultCount());

					Collection<Notaire> listeNotaireGeoloc = recherche.getResultListe();
					Collection<Notaire> listeNotaireGeolocFinal = new ArrayList<Notaire>();
					Notaire next = null;
					// Each notary is followed by its secondary offices, each one flagged as
					// secondary. For example, [A with S1 and S2, B] becomes [A, S1, S2, B].
					Iterator<Notaire> itListeNotaireGeoloc = listeNotaireGeoloc.iterator();
					while(itListeNotaireGeoloc.hasNext()){
						next = itListeNotaireGeoloc.next();
						listeNotaireGeolocFinal.add(next);

						if( next.getListeBureauxSecondaires() != null && next.getListeBureauxSecondaires().size() != 0 ){
							Iterator<Notaire> itBureauSecondaire = next.getListeBureauxSecondaires().iterator();
							while( itBureauSecondaire.hasNext() ){
								Notaire secondaire = itBureauSecondaire.next();
								secondaire.setBureauSecondaire(true);
								listeNotaireGeolocFinal.add(secondaire);
							}
						}
					}
					slot.setListe(listeNotaireGeolocFinal);

					slot.setModeRecherche(recherche.getModeRecherche());
					slot.setCritereLatitude(recherche.getCritereLatitude());
					slot.setCritereLongitude(recherche.getCritereLongitude());
					slot.setCritereRayon(recherche.getCritereRayon());
					
					// Creation et envoie de l'intent
					Bundle bundle = new Bundle();
					// The list screen must read the slot under this same key.
					bundle.putParcelable("com.prinotro.android", slot);
					Intent intentGeoloc = new Intent(AnnuaireActivity.this, ListeAnnuaireActivity.class);
					intentGeoloc.putExtras(bundle);
					// Request code 0 is what onActivityResult tests for.
					startActivityForResult(intentGeoloc, 0);

					progress.dismiss();
				}else {
					handler.post( showErrorMessage );
				}
			}else{
				handler.post( showErrorMessageNoGps );
			}
		}
	};

	/**
	 * Runnable de recherche
	 */
	private Runnable doRecherche = new  Runnable(){

		public void run() {
			String valeurModeRecherche 		= RechercheNotaire.NOTAIRE_MODE_RECHERCHE_FORMULAIRE;
			// The view values are read on the search thread at the start of the run.
			String valeurNom 				= nom.getText().toString();
			String valeurVille 				= ville.getText().toString();
			String valeurDepartement 		= (String)spinner.getSelectedItem();
			Double valeurLatitude 			= 0.0d;
			Double valeurLongitude 			= 0.0d;
			Integer valeurRayon 			= 0;

			// The "all departments" label maps to null, and a label missing from the map also
			// gives null. Both cases send "~" in place of a department id.
			Departement selectionne = correspondance.get( valeurDepartement );
			if( selectionne != null ){
				valeurDepartement = selectionne.getOidDepartement();
			}else{
				valeurDepartement = "~";
			}

			boolean error = false;
			ControleNotaire ctrlNot = new ControleNotaire();
			Integer count = null;
			Collection<Notaire> liste = null;

			try {
				// The count and the first page (start 0, size 20) are two separate calls. An
				// exception in either gives the connection toast and skips everything else.
				count = ctrlNot.getCountListNotaires( valeurDepartement, valeurNom, valeurVille );
				Log.i("NS","nombre de notaires JSON : "+count);

				Log.i("NS","FIN COMPTE DES NOTAIRES VIA JSON");

				Log.i("NS","DEBUT DU CHARGEMENT DES NOTAIRES VIA JSON");
				liste = ctrlNot.getListNotaires( valeurDepartement, valeurNom, valeurVille, 0, 20 );
				Log.i("NS","FIN DU CHARGEMENT DES NOTAIRES VIA JSON");
			} catch (Exception e1) {
				error = true;
				handler.post( showErrorMessageNoConnection );
			}
			
			if( !error ){
				// Both results are needed. If either is null, the empty-result toast is shown.
				if( liste != null && count != null ){
					Collection<Notaire> liste2 = new ArrayList<Notaire>();
					Notaire secondaire = null;

					Iterator<Notaire> itListe = liste.iterator();
					while(itListe.hasNext()){
						Notaire current = itListe.next();
						liste2.add(current);

						if( current.getListeBureauxSecondaires() != null && current.getListeBureauxSecondaires().size() != 0 ){
							Iterator<Notaire> itBureauSecondaire = current.getListeBureauxSecondaires().iterator();
							while( itBureauSecondaire.hasNext() ){
								secondaire = itBureauSecondaire.next();
								secondaire.setBureauSecondaire(true);
								liste2.add(secondaire);
							}
						}
					}

					SlotRechercheAnnuaire slot = new SlotRechercheAnnuaire();
					slot.setCritereNom(valeurNom);
					slot.setCritereVille(valeurVille);
					slot.setCritereDepartement(valeurDepartement);
					slot.setDebut(0);
					slot.setPas(20);
					// The result count is the server count. The list passed with it may be longer,
					// because secondary offices are added to it.
					slot.setNbResultat(count);
					slot.setListe(liste2);

					slot.setModeRecherche(valeurModeRecherche);
					slot.setCritereLatitude(valeurLatitude);
					slot.setCritereLongitude(valeurLongitude);
					slot.setCritereRayon(valeurRayon);

					Bundle bundle = new Bundle();
					bundle.putParcelable("com.prinotro.android", slot);
					Intent intent = new Intent(AnnuaireActivity.this, ListeAnnuaireActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 0);

					progress.dismiss();

				}else{
					handler.post( showErrorMessage );
				}
			}
		}
	};

	/**
	 * Runnable pour afficher une erreur
	 */
	private Runnable showErrorMessage = new Runnable(){
		// Dismisses the dialog before the toast. It is posted through the handler so that it runs
		// on the main thread even when the search thread posts it.
		public void run() {
			AnnuaireActivity.this.progress.dismiss();
			Toast.makeText(	AnnuaireActivity.this,
					AnnuaireActivity.this.getResources().getString(R.string.recherche_vide),
					Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Runnable pour afficher une erreur de GPS
	 */
	private Runnable showErrorMessageNoGps = new Runnable(){
		public void run() {
			AnnuaireActivity.this.progress.dismiss();
			Toast.makeText(	AnnuaireActivity.this,
					AnnuaireActivity.this.getResources().getString(R.string.pas_de_gps),
					Toast.LENGTH_LONG).show();
		}
	};
	
	/**
	 * Runnable pour afficher une erreur de connexion
	 */
	private Runnable showErrorMessageNoConnection = new Runnable(){
		public void run() {
			AnnuaireActivity.this.progress.dismiss();
			Toast.makeText(	AnnuaireActivity.this,
					AnnuaireActivity.this.getResources().getString(R.string.pas_de_connection),
					Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Construction des données du spinner
	 */
	private void createData(){
		// Builds the spinner labels and a map from each label back to its department. "All
		// departments" is added first, mapped to null, so it is the first spinner entry.
		ControleDepartement ctrlDepartement = new ControleDepartement();
		ArrayList<Departement> tempoList = ctrlDepartement.getListDepartement();

		data 			= new ArrayList<String>();
		correspondance 	= new HashMap<String, Departement>();
		data.add( getResources().getString(R.string.data_tout_les_departements) );
		correspondance.put( getResources().getString(R.string.data_tout_les_departements), null);

		Iterator<Departement> itTempoList = tempoList.iterator();
		while( itTempoList.hasNext() ){
			Departement current = itTempoList.next();

			// The label is the department id in parentheses, then its name: id "75" with name
			// "Paris" gives "(75) Paris". Two departments with the same label would both appear in
			// the list, but the map would keep only the later one.
			String cle = "(" + current.getOidDepartement() + ") " + current.getLibelleDepartement();
			correspondance.put( cle, current );
			data.add(cle);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 3 from the list screen is passed up: this screen returns 3 with an empty
		// Intent and closes. Other results leave it open.
		if( requestCode == 0 && resultCode == 3 ){
			Intent intent = new Intent();
			setResult(3, intent);
			finish();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// Only called while updates are registered: from a search that found no fix until the
		// first fix, which ends them.
		this.location = location;
		((LocationManager)getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters any location updates still pending from a search that found no fix.
		super.onDestroy();
		((LocationManager)getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	/**
	 * These three callbacks are required by LocationListener. Provider and status changes are
	 * ignored, and only the GPS state read at search time counts.
	 */
	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
