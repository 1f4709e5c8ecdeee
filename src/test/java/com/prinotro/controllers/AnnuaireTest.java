/*
 * Drives the notary directory screens under Robolectric. Each test reaches AnnuaireActivity from
 * the home screen through Parcours, fills the form or uses the location button, then follows the
 * started intent to ListeAnnuaireActivity and checks its header and its ListView adapter.
 * ServeurWeb is shared static state across tests: three tests stop it to reach the failure paths,
 * and the @After hook starts it again for the next test. listeDesAlpesMaritimes is also used by
 * DetailNotaireTest to reach a notary's detail.
 */
package com.prinotro.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.prinotro.Parcours;
import com.prinotro.android.AndroPrinotroActivity;
import com.prinotro.android.R;
import com.prinotro.bo.Notaire;
import com.prinotro.helpers.SqliteHelpers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.ServeurWeb;

/**
 * The notary directory's form and location searches and the paged result list, through the
 * web-service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnuaireTest {

	/**
	 * Runs after every test, including those that ended with ServeurWeb stopped, so a later test
	 * in the same run does not start with the server down.
	 */
	@After
	public void serveurRelance() throws Exception {
		ServeurWeb.demarrer();
	}

	/**
	 * Opens the directory through the home screen's directory button; Parcours.depuisLeSommaire is
	 * given that button id and the activity class it expects to be started.
	 */
	static AnnuaireActivity annuaire() {
		return Parcours.depuisLeSommaire(R.id.sommaire_boutton_annuaire, AnnuaireActivity.class);
	}

	/** A form search in the Alpes-Maritimes, opened on its result list. */
	static ListeAnnuaireActivity listeDesAlpesMaritimes() {
		// Spinner position 1 is the Alpes-Maritimes entry and position 0 is the all-departments
		// label, as the next test checks, so this search covers one department.
		AnnuaireActivity annuaire = annuaire();
		((Spinner) annuaire.findViewById(R.id.main_departement_spinner)).setSelection(1);
		annuaire.findViewById(R.id.main_boutton_recherche).performClick();
		// Parcours.suivant builds the activity from the intent that the search button started on
		// annuaire.
		return Parcours.suivant(annuaire, ListeAnnuaireActivity.class);
	}

	@Test
	public void rechercheParFormulaireAvecLesBureauxSecondairesSousLeurOffice() {
		AnnuaireActivity annuaire = annuaire();
		Spinner departements = (Spinner) annuaire.findViewById(R.id.main_departement_spinner);
		// Position 0 comes from a string resource, and the departments after it come from the
		// database's departement table, so emptying that table leaves only this entry.
		assertEquals(annuaire.getString(R.string.data_tout_les_departements), departements.getItemAtPosition(0));
		assertEquals("(06) Alpes-Maritimes", departements.getItemAtPosition(1));

		final AutoCompleteTextView ville = (AutoCompleteTextView) annuaire.findViewById(R.id.main_ville);
		// The field gets focus first, as it would from a user typing, before a partial commune
		// name is given for completion.
		ville.requestFocus();
		ville.setText("Cann");
		// Completion results arrive asynchronously, so the test polls until "Cann" has produced
		// exactly two suggestions before reading them.
		Parcours.attendre(new Callable<Boolean>() {
			public Boolean call() {
				return ville.getAdapter().getCount() == 2;
			}
		});
		assertEquals("06400 Cannes", ville.getAdapter().getItem(0));
		assertEquals("06110 Le Cannet", ville.getAdapter().getItem(1));
		// The search takes the whole "postcode commune" suggestion text as the city, not the
		// partial text.
		ville.setText("06400 Cannes");
		annuaire.findViewById(R.id.main_boutton_recherche).performClick();
		ListeAnnuaireActivity liste = Parcours.suivant(annuaire, ListeAnnuaireActivity.class);

		// The header counts 8 notaries while the adapter holds 9 rows, because row 1 is a
		// secondary office placed under its office in row 0.
		assertEquals("8 notaires trouvé(s)", entete(liste));
		ListView lignes = (ListView) liste.findViewById(R.id.resultat_annuaire_liste_notaire);
		assertEquals(9, lignes.getAdapter().getCount());
		Notaire secondaire = (Notaire) lignes.getAdapter().getItem(1);
		assertEquals("06110 Le Cannet", secondaire.getCpVille());
		// A view built for the secondary office has a 40 px left indent, and the next office's
		// view has none, so each row sets its own indent.
		assertEquals(40, lignes.getAdapter().getView(1, null, lignes).getPaddingLeft());
		assertEquals(0, lignes.getAdapter().getView(2, null, lignes).getPaddingLeft());
	}

	@Test
	public void sansDepartementEnBaseLaListeNOffreQueTousLesDepartements() {
		AndroPrinotroActivity sommaire = Parcours.sommaire();
		// OPEN_READWRITE without a create flag needs the file to exist already, so the home screen
		// is opened first and the department table is emptied before the directory is built from
		// it.
		SQLiteDatabase base = SQLiteDatabase.openDatabase(SqliteHelpers.dbpath + SqliteHelpers.dbname, null, SQLiteDatabase.OPEN_READWRITE);
		base.execSQL("delete from departement");
		base.close();
		// The directory is opened only after the delete, so its spinner is filled from the emptied
		// table.
		sommaire.findViewById(R.id.sommaire_boutton_annuaire).performClick();
		AnnuaireActivity annuaire = Parcours.suivant(sommaire, AnnuaireActivity.class);
		Spinner departements = (Spinner) annuaire.findViewById(R.id.main_departement_spinner);
		assertEquals(1, departements.getCount());
		assertEquals(annuaire.getString(R.string.data_tout_les_departements), departements.getItemAtPosition(0));
	}

	@Test
	public void rechercheSansResultatOuSansServeur() {
		// A name that matches no notary gives the empty-result toast and the list is not opened.
		AnnuaireActivity annuaire = annuaire();
		((TextView) annuaire.findViewById(R.id.main_nom)).setText("Personne");
		annuaire.findViewById(R.id.main_boutton_recherche).performClick();
		Parcours.attendreToast(annuaire.getString(R.string.recherche_vide));

		// Resetting the toasts after stopping the server means the next wait can only be satisfied
		// by the new message.
		ServeurWeb.arreter();
		ShadowToast.reset();
		((TextView) annuaire.findViewById(R.id.main_nom)).setText("");
		// With the name cleared, the only reason for this search to fail is the stopped server,
		// which gives the no-connection toast.
		annuaire.findViewById(R.id.main_boutton_recherche).performClick();
		Parcours.attendreToast(annuaire.getString(R.string.pas_de_connection));
		// On failure no intent is started, so the user stays on the form.
		assertEquals(null, shadowOf(annuaire).getNextStartedActivity());
	}

	@Test
	public void rechercheAutourDeLaDernierePositionGps() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Without the GPS feature the location button is GONE; this activity is built before the
		// feature, permission and provider are set.
		assertEquals(View.GONE, annuaire().findViewById(R.id.main_boutton_recherche_geoloc).getVisibility());

		// The GPS feature, the fine-location permission and an enabled GPS provider are all set
		// before a fresh activity is built, and the button then becomes visible.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

		AnnuaireActivity annuaire = annuaire();
		View autourDeMoi = annuaire.findViewById(R.id.main_boutton_recherche_geoloc);
		assertEquals(View.VISIBLE, autourDeMoi.getVisibility());
		// With no known fix, the click shows the no-GPS toast and leaves one GPS request
		// registered to wait for a fix.
		autourDeMoi.performClick();
		Parcours.attendreToast(annuaire.getString(R.string.pas_de_gps));
		// the GPS keeps being asked until a fix comes
		assertEquals(1, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).size());

		// The simulated fix is delivered to the listener when the main looper is idled, after
		// which the GPS request is removed.
		Location cannes = new Location(LocationManager.GPS_PROVIDER);
		cannes.setLatitude(43.5513);
		cannes.setLongitude(7.0128);
		shadowOf(lm).simulateLocation(cannes);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).size());
		// With a fix known but the server stopped, the search fails with the no-connection toast;
		// idling the looper lets that toast be shown before it is read.
		ServeurWeb.arreter();
		autourDeMoi.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(annuaire.getString(R.string.pas_de_connection), ShadowToast.getTextOfLatestToast());

		// With the server back, the same button searches around the stored fix and opens the list.
		ServeurWeb.demarrer();
		autourDeMoi.performClick();
		ListeAnnuaireActivity liste = Parcours.suivant(annuaire, ListeAnnuaireActivity.class);
		// the 18 notaries within 25 km, nearest first, and the secondary office of one of them
		assertEquals("18 notaires trouvé(s)", entete(liste));
		ListAdapter lignes = ((ListView) liste.findViewById(R.id.resultat_annuaire_liste_notaire)).getAdapter();
		assertEquals(19, lignes.getCount());
		// Each row, including the secondary office, has a postcode near the fix: Cannes, Le
		// Cannet, Antibes, or any commune under 06700.
		for (int i = 0; i < lignes.getCount(); i++) {
			assertTrue(((Notaire) lignes.getItem(i)).getCpVille().matches("06(400 Cannes|110 Le Cannet|600 Antibes|700 .*)"));
		}
	}

	@Test
	public void laDerniereLigneChargeLaPageSuivanteEtReessaieApresUnEchec() {
		// The department search finds 23 notaries, but only the first page is loaded, which gives
		// 21 rows.
		ListeAnnuaireActivity liste = listeDesAlpesMaritimes();
		assertEquals("23 notaires trouvé(s)", entete(liste));
		final ListView lignes = (ListView) liste.findViewById(R.id.resultat_annuaire_liste_notaire);
		assertEquals(21, lignes.getAdapter().getCount());

		// The server is stopped before scrolling, so the next-page load that the last row triggers
		// fails.
		ServeurWeb.arreter();
		allerEnBas(lignes);
		// After the failure, the last visible row shows its retry layout, and the test polls for
		// that because the load runs asynchronously.
		Parcours.attendre(new Callable<Boolean>() {
			public Boolean call() {
				View derniere = lignes.getChildAt(lignes.getChildCount() - 1);
				return derniere.findViewById(R.id.resultat_annuaire_liste_notaire_infini_row_layout3).getVisibility() == View.VISIBLE;
			}
		});
		// A failed load adds no rows.
		assertEquals(21, lignes.getAdapter().getCount());

		// ServeurWeb.demarrer throws a checked Exception and this test declares none, so any
		// failure is rethrown as an assertion error.
		try {
			ServeurWeb.demarrer();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// The retry button sits in the last child of the ListView, which is the retry row laid out
		// by allerEnBas.
		lignes.getChildAt(lignes.getChildCount() - 1)
				.findViewById(R.id.resultat_annuaire_liste_notaire_infini_row_reessayer).performClick();
		// The retry loads the remaining page, and the count grows from 21 to 24 rows for the 23
		// notaries.
		Parcours.attendre(new Callable<Boolean>() {
			public Boolean call() {
				return lignes.getAdapter().getCount() == 24;
			}
		});
	}

	/**
	 * Selects the last row, then measures and lays out the list at a fixed 480 × 800 size, so the
	 * ListView creates child views around that row; without the layout, getChildAt would find no
	 * children and the last row's load would never be asked for.
	 */
	static void allerEnBas(ListView liste) {
		liste.setSelection(liste.getAdapter().getCount() - 1);
		liste.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		liste.layout(0, 0, 480, 800);
	}

	/**
	 * Reads the result list's header, the "N notaires trouvé(s)" line.
	 */
	private static String entete(ListeAnnuaireActivity liste) {
		return Parcours.texte(liste, R.id.resultat_annuaire_texte_entete);
	}
}
