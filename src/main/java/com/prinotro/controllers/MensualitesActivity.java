/*
 * Computes a monthly loan repayment from a capital, a rate and a number of years typed by the
 * user. When the button is pressed, the three fields are checked in order and the first empty one
 * gives its message. The values are then parsed and passed to ControleEmprunt, and the monthly
 * amount of the returned Emprunt is shown in euros. The result block is made visible, and the
 * scroll view is moved down shortly afterwards.
 */
package com.prinotro.controllers;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.prinotro.android.R;
import com.prinotro.bo.Emprunt;
import com.prinotro.dao.ControleEmprunt;

import java.text.DecimalFormat;

public class MensualitesActivity extends MenuActivity {

	// Element IHM
	private ScrollView mensualitesScrollView;
	private TextView mensualitesCapitalValeur;
	private TextView mensualitesTauxValeur;
	private TextView mensualitesAnneesValeur;
	private Button mensualitesButtonCalculer;
	private TextView mensualitesResultatValeur;
	private LinearLayout mensualitesLinearLayout1;
	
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mensualites);
		
		setUpView();
	}

	private void setUpView() {

		mensualitesScrollView = (ScrollView) findViewById(R.id.mensualites_scrollView);
		mensualitesCapitalValeur = (TextView) findViewById(R.id.mensualites_capital_valeur);
		mensualitesTauxValeur = (TextView) findViewById(R.id.mensualites_taux_valeur);
		mensualitesAnneesValeur = (TextView) findViewById(R.id.mensualites_annees_valeur);
		mensualitesButtonCalculer = (Button) findViewById(R.id.mensualites_button_calculer);
		mensualitesResultatValeur = (TextView) findViewById(R.id.mensualites_resultat_valeur);
		mensualitesLinearLayout1 = (LinearLayout) findViewById(R.id.mensualites_linearLayout1);

		mensualitesButtonCalculer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				boolean OK = true;
				String message_erreur = "";
				if (mensualitesCapitalValeur.getText().toString() == null || "".equals(mensualitesCapitalValeur.getText().toString())) {
					OK = false;
					message_erreur = getResources().getString(R.string.mensualites_erreur_calcul_capital);
				}
				// The OK guard keeps the message of the first empty field only: with capital and
				// rate both empty, the capital message is shown.
				if (OK && (mensualitesTauxValeur.getText().toString() == null || "".equals(mensualitesTauxValeur.getText().toString()))) {
					OK = false;
					message_erreur = getResources().getString(R.string.mensualites_erreur_calcul_taux);
				}
				if (OK && (mensualitesAnneesValeur.getText().toString() == null || "".equals(mensualitesAnneesValeur.getText().toString()))) {
					OK = false;
					message_erreur = getResources().getString(R.string.mensualites_erreur_calcul_annees);
				}
				if (OK) {
					ControleEmprunt ctrlE = new ControleEmprunt();

					// The rate is passed as typed, and the years must be a whole number: a value that
					// is not a number, such as a lone ".", gives a message and no result.
					Emprunt emprunt = null;
					try {
						emprunt = ctrlE.getEmprunt(Double.valueOf(mensualitesCapitalValeur.getText().toString()),
								Double.valueOf(mensualitesTauxValeur.getText().toString()), Integer.valueOf(mensualitesAnneesValeur.getText().toString()));
					} catch (NumberFormatException nfe) {
						// A parse failure leaves emprunt null, so only this message appears and
						// any earlier result stays as it was.
						Toast.makeText(MensualitesActivity.this, getResources().getString(R.string.mensualites_erreur_calcul_nombre), Toast.LENGTH_LONG).show();
					}

					// With no result, nothing is shown.
					if (emprunt != null) {
						DecimalFormat formatEntier = (DecimalFormat) DecimalFormat
								.getInstance();
						// At least two integer digits, groups of three and at most one decimal,
						// using the default locale's symbols: 1234.56 gives 1,234.6 in an English
						// locale, and 5 gives 05.
						formatEntier.applyPattern("#,#00.#");
						
						mensualitesResultatValeur.setText(formatEntier.format(emprunt.getRemboursementMensuel()) + " \u20ac");
						mensualitesLinearLayout1.setVisibility(View.VISIBLE);
						// Posted with a 100 ms delay rather than run at once, so the scroll runs
						// after the newly visible layout has been handled.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
							      mensualitesScrollView.smoothScrollTo( 0, mensualitesScrollView.getBottom() );
							}
						}, 100L);
					}
				}
				else {
					// Only reached when a field was empty, so message_erreur is always set here.
					Toast.makeText(MensualitesActivity.this, message_erreur, Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
