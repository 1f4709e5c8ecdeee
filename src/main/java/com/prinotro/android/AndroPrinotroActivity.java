/*
 * Serves as the app's main menu screen: it inflates the main layout, makes sure the bundled SQLite
 * database is in place, then binds each menu button to a navigation helper inherited from the menu
 * superclass. onStart and onStop bracket the visible lifetime with Google Analytics EasyTracker
 * start and stop reports. The database check runs synchronously before any click listener is
 * attached.
 */
package com.prinotro.android;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.prinotro.controllers.MenuActivity;
import com.prinotro.dao.ControleAbout;
import com.prinotro.helpers.SqliteHelpers;
import com.prinotro.widget.SquareButton;

import java.util.HashMap;

/**
 * The Class AndroPrinotroActivity.
 *
 */
public class AndroPrinotroActivity extends MenuActivity {

	/** The Tmi button. */
	private SquareButton bouton_tmi;

	/** The Edito button. */
	private SquareButton bouton_edito;

	/** The Annuaire button. */
	private SquareButton bouton_annuaire;

	/** The Annonces button. */
	private SquareButton bouton_annonce;

	/** The Calcul frais acquisitions button. */
	private SquareButton bouton_frais_acquisition;

	/** The Calcul mensualites button. */
	private SquareButton bouton_mensualites;

	/** The Quitter button. */
	private Button bouton_quitter;

	/**
	 * The Enum TrackerName.
	 */
	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	@Override
	public void onStart() {
		super.onStart();

		EasyTracker easyTracker = EasyTracker.getInstance();

		// Reports this activity's start through the shared EasyTracker instance; it is paired with
		// the activityStop call in onStop.
		easyTracker.activityStart(this);

	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker easyTracker = EasyTracker.getInstance();

		easyTracker.activityStop(this);

	}

	/* (non-Javadoc)
	 * @see com.prinotro.controllers.MenuActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setupView, because findViewById searches this inflated layout and
		// returns null otherwise.
		setContentView(R.layout.main);

		// Set after super.onCreate, so code in the superclass's onCreate still sees the previous
		// value of this inherited field.
		inWhichActivityIAm = "AndroPrinotroActivity";

		// Runs before setupView, so any database copy has finished before a button listener
		// exists.
		createData();

		setupView();
	}

	/**
	 * Sets the view : actions associées aux boutons.
	 */
	private void setupView() {
		bouton_annuaire = (SquareButton) findViewById(R.id.sommaire_boutton_annuaire);
		bouton_annonce = (SquareButton) findViewById(R.id.sommaire_boutton_annonce);

		bouton_tmi = (SquareButton) findViewById(R.id.sommaire_boutton_tmi);
		bouton_quitter = (Button) findViewById(R.id.sommaire_boutton_quitter);
		bouton_frais_acquisition = (SquareButton) findViewById(R.id.sommaire_boutton_frais_acquisition);
		bouton_mensualites = (SquareButton) findViewById(R.id.sommaire_boutton_mensualites);
		bouton_edito = (SquareButton) findViewById(R.id.sommaire_boutton_edito);

		bouton_annuaire.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menuGoToRechercheNotaire();
			}
		});

		bouton_annonce.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				menuGoToRechercheAnnonce();
			}

		});

		bouton_tmi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menuGoToTmi();
			}
		});

		bouton_edito.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menuGoToEdito();
			}
		});

		// findViewById returns null when the layout has no view with this id, so these two buttons
		// are optional. The unguarded buttons above must exist in R.layout.main, or
		// setOnClickListener throws a NullPointerException.
		if (null != bouton_frais_acquisition) {
			bouton_frais_acquisition.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					menuGoToFraisAcquisition();
				}
			});
		}

		if (null != bouton_mensualites) {
			bouton_mensualites.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					menuGoToMensualites();
				}
			});
		}

		bouton_quitter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menuQuitter();
			}
		});

	}

	/**
	 * Creates the data, initialisation de la BDD sqlite.
	 */
	private void createData() {

		SqliteHelpers sh = new SqliteHelpers(this.getBaseContext());
		// Copies only when no database is found; an existing one is never replaced here.
		if (!sh.isDatabaseExist()) {
			Log.i("NS", "La base n'existe pas déjà");
			sh.copyDatabase();
		}
		else {
			Log.i("NS", "La base existe déjà");
		}
		// Logs the value ControleAbout.getVersion returns, after any copy has finished.
		Log.i("NS", "version de la bdd installée : " + new ControleAbout().getVersion());

	}

}
