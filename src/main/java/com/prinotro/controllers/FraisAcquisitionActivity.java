/*
 * Estimates acquisition costs for a property price and a department. onCreate loads the
 * departments through ControleDepartement into the spinner labels and a label-to-department map,
 * then setUpView wires the calculate button. A click validates the price, stores it and the
 * department oid in fields, and starts a thread running doCalculFrais. That thread fetches and
 * parses a FraisMutation, then posts afficherResultatFrais back through handler to fill the result
 * table. The fields prix, valeurDepartement and frais are therefore shared between the main thread
 * and the worker.
 */
package com.prinotro.controllers;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.prinotro.android.R;
import com.prinotro.bo.Departement;
import com.prinotro.bo.FraisMutation;
import com.prinotro.dao.ControleDepartement;
import com.prinotro.util.json.JsonParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FraisAcquisitionActivity extends MenuActivity {

	private TextView fraisAcquisitionMontantHF;
	private Button fraisAcquisitionBoutonFormulaire;
	private TableLayout fraisAcquisitionTableLayout2;
	private TextView fraisAcquisitionMontantTableauResultatValeur;
	private TextView fraisAcquisitionEvaluationTableauResultatValeur;
	private Spinner spinner;
	private ScrollView fraisAcquisitionScrollview;
	private FraisMutation frais;
	private Double prix;
	private Handler handler;
	private String valeurDepartement;
	// donnees d'affichage
	private List<String> data = null;
	// correspondance entre les noms et les objets
	private HashMap<String, Departement> correspondance = null;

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
		handler = new Handler();
		setContentView(R.layout.frais_acquisition);
		// recuperation des elements du formulaire
		createData();
		// createData must run first, because the spinner adapter and the click handler both read
		// data and correspondance.
		setUpView();
		Log.i("NS", "debut du test ");
	}

	private void createData() {
		ControleDepartement ctrlDepartement = new ControleDepartement();
		ArrayList<Departement> tempoList = ctrlDepartement.getListDepartement();

		data = new ArrayList<String>();
		correspondance = new HashMap<String, Departement>();

		Iterator<Departement> itTempoList = tempoList.iterator();
		Departement current;
		String cle;
		while (itTempoList.hasNext()) {

			current = itTempoList.next();

			// Labels have the form "(oid) name", so oid "01" and name "Ain" give "(01) Ain". The
			// same string is both the spinner item and the map key, so a duplicate label would
			// appear twice in the list but map to the last department.
			cle = "(" + current.getOidDepartement() + ") " + current.getLibelleDepartement();
			correspondance.put(cle, current);
			data.add(cle);
		}
	}

	private Runnable doCalculFrais = new Runnable() {
		public void run() {
			// The price is written with String.valueOf(Double), so 150000 becomes "150000.0" in
			// the path. The department is its oid, or "~" when none matched.
			String url = "http://api.annonces.example/mobile/annonces/calculFraix/" + String.valueOf(prix) + "/" + valeurDepartement;
			try {
				JsonParser parser = new JsonParser();
				parser.openUrl(url);
				// frais is written here on the worker thread and read by afficherResultatFrais
				// after the post.
				frais = parser.parseFraisMutation();
				// handler was created in onCreate on the main thread, so the display runs there;
				// on any failure the connection message is shown there instead.
				handler.post(afficherResultatFrais);
			} catch (Exception exc) {
				exc.printStackTrace();
				handler.post(new Runnable() {
					public void run() {
						Toast.makeText(FraisAcquisitionActivity.this, getResources().getString(R.string.pas_de_connection),
								Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	};

	private void lancerCalcul() {
		// Each click starts a new thread, and frais holds whichever response was parsed last.
		Thread t1 = new Thread(doCalculFrais);
		t1.start();
	}

	private Runnable afficherResultatFrais = new Runnable() {
		public void run() {
			// prix is null when the field was emptied since the request left: nothing is shown.
			if (frais != null && prix != null) {
				fraisAcquisitionTableLayout2.setVisibility(View.VISIBLE);
				// pour formater le 5000 en 5 000
				DecimalFormat formatEntier = (DecimalFormat) DecimalFormat.getInstance();
				// The pattern groups digits with the locale's separator, keeps at least two
				// integer digits and at most one decimal, so 1234.56 shows as "1 234,6" in a
				// French locale.
				formatEntier.applyPattern("#,#00.#");
				fraisAcquisitionMontantTableauResultatValeur.setText(formatEntier.format(prix) + " \u20ac");
				fraisAcquisitionEvaluationTableauResultatValeur.setText(formatEntier.format(Double.valueOf(frais.getFraisActe())) + " \u20ac");

				// scroll automatique au bout du layout
				new Handler().postDelayed(new Runnable() {
					public void run() {
						fraisAcquisitionScrollview.smoothScrollTo(0, fraisAcquisitionScrollview.getBottom());
					}
				}, 100L);

			}
		}
	};

	private void setUpView() {
		// recuperation des elements de la vue
		fraisAcquisitionMontantHF = (TextView) findViewById(R.id.frais_acquisition_montant_hf);
		fraisAcquisitionBoutonFormulaire = (Button) findViewById(R.id.frais_acquisition_bouton_formulaire);
		fraisAcquisitionMontantTableauResultatValeur = (TextView) findViewById(R.id.frais_acquisition_montant_tableau_resultat_valeur);
		fraisAcquisitionEvaluationTableauResultatValeur = (TextView) findViewById(R.id.frais_acquisition_evaluation_tableau_resultat_valeur);
		fraisAcquisitionTableLayout2 = (TableLayout) findViewById(R.id.frais_acquisition_tableLayout2);
		fraisAcquisitionScrollview = (ScrollView) findViewById(R.id.frais_acquisition_scrollview);

		spinner = (Spinner) findViewById(R.id.main_departement_spinner);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(adapter);

		// association des listeners
		fraisAcquisitionBoutonFormulaire.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// recuperation du departement (doit avoir vaut ~ si rien n'a
				// ete selectionner)
				valeurDepartement = (String) spinner.getSelectedItem();

				Departement selectionne = correspondance.get(valeurDepartement);
				if (selectionne != null) {
					valeurDepartement = selectionne.getOidDepartement();
				} else {
					valeurDepartement = "~";
				}

				Log.i("NS", "departement choisi : " + valeurDepartement);

				// Reset before parsing so that a rejected entry never reuses the previous price.
				prix = null;
				if (fraisAcquisitionMontantHF.getText() != null && !"".equals(fraisAcquisitionMontantHF.getText().toString())) {
					try {
						// "1500.5" gives 1500.5, while "abc" throws and ends on the range message
						// rather than the empty one.
						prix = Double.valueOf(fraisAcquisitionMontantHF.getText().toString());
					} catch (NumberFormatException nfe) {
						// not a number, such as a lone ".": prix stays null
					}

					// Accepted range is 1000 to 2000000 inclusive; otherwise, or with no number, the
					// range message is shown and no request is made.
					if (prix != null && prix >= 1000 && prix <= 2000000) {
						lancerCalcul();
					} else {
						Toast.makeText(FraisAcquisitionActivity.this, getResources().getString(R.string.frais_acquisition_calcul_erreur_intervalle),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(FraisAcquisitionActivity.this, getResources().getString(R.string.frais_acquisition_calcul_erreur_vide),
							Toast.LENGTH_LONG).show();
				}

			}

		});
	}
}
