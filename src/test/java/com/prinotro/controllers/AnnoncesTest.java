/*
 * Robolectric tests of the listing search, driven from the launcher with ServeurWeb answering. One
 * fills each criterion and checks every result matches. One walks the form's errors in the order
 * it reports them, ending with no result and no connection. Others check the list's rows, sorts
 * and next page, and a sort tapped while another runs. The last reads towns from the installed
 * database through the cursor adapter. Results are awaited with Parcours.attendre because a screen
 * or toast may come from another thread.
 */
package com.prinotro.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.prinotro.Parcours;
import com.prinotro.android.R;
import com.prinotro.bo.Annonce;
import com.prinotro.dto.SlotRechercheAnnonce;
import com.prinotro.helpers.CustomAutoCompleteCursorAdapter;
import com.prinotro.helpers.SqliteHelpers;
import com.prinotro.widget.MultiSpinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.ServeurWeb;

/**
 * The listing search form, its checks, and the result list with its sorts and paging,
 * through the web-service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnoncesTest {

	/**
	 * Starts ServeurWeb again after each test, since leFormulaireSignaleLaPremiereErreur ends with
	 * it stopped.
	 */
	@After
	public void serveurRelance() throws Exception {
		ServeurWeb.demarrer();
	}

	/**
	 * Starts the app and taps the summary's listing button; the screen opened must be
	 * RechercheAnnonceActivity.
	 */
	static RechercheAnnonceActivity formulaire() {
		return Parcours.depuisLeSommaire(R.id.sommaire_boutton_annonce, RechercheAnnonceActivity.class);
	}

	/** Sales within "20 Km" of Cannes: 22 listings, sorted by date, newest first. */
	static ListeAnnonceActivity ventesAutourDeCannes() {
		RechercheAnnonceActivity formulaire = formulaire();
		Parcours.saisir(formulaire, R.id.recherche_annonce_localisation, "06400 Cannes");
		((SeekBar) formulaire.findViewById(R.id.recherche_annonce_elargir)).setProgress(15);
		formulaire.findViewById(R.id.recherche_annonce_bouton_lancer_recherche).performClick();
		return Parcours.suivant(formulaire, ListeAnnonceActivity.class);
	}

	@Test
	public void leFormulaireChercheSelonSesCriteres() {
		RechercheAnnonceActivity formulaire = formulaire();
		// Sale and rental act as a pair: sale starts checked, checking rental clears sale, and
		// checking sale again clears rental.
		ToggleButton achat = (ToggleButton) formulaire.findViewById(R.id.recherche_annonce_bouton_achat);
		ToggleButton location = (ToggleButton) formulaire.findViewById(R.id.recherche_annonce_bouton_location);
		assertTrue(achat.isChecked());
		location.performClick();
		assertFalse(achat.isChecked());
		achat.performClick();
		assertTrue(achat.isChecked());
		assertFalse(location.isChecked());

		final AutoCompleteTextView lieu = (AutoCompleteTextView) formulaire.findViewById(R.id.recherche_annonce_localisation);
		lieu.requestFocus();
		// Typing runs the adapter's filter on another thread; the wait lets the looper publish the
		// five suggestions the installed database gives for "06".
		lieu.setText("06");
		Parcours.attendre(new Callable<Boolean>() {
			public Boolean call() {
				return lieu.getAdapter().getCount() == 5;
			}
		});
		// The final text is a full "postal code name" pair, the form the adapter suggests.
		lieu.setText("06400 Cannes");

		SeekBar rayon = (SeekBar) formulaire.findViewById(R.id.recherche_annonce_elargir);
		TextView libelleRayon = (TextView) formulaire.findViewById(R.id.recherche_annonce_elargir_value);
		// The label follows the bar: progress 0 gives "0 Km", 5 gives "10 Km", 15 gives "20 Km".
		assertEquals("0 Km", libelleRayon.getText().toString());
		rayon.setProgress(5);
		assertEquals("10 Km", libelleRayon.getText().toString());
		rayon.setProgress(15);
		assertEquals("20 Km", libelleRayon.getText().toString());

		MultiSpinner types = (MultiSpinner) formulaire.findViewById(R.id.recherche_annonce_type_bien);
		// With nothing checked the spinner shows its allText.
		assertEquals(formulaire.getString(R.string.recherche_annonce_multi_spinner_selectionnez_tout_texte), types.getSelectedItem());
		types.performClick();
		AlertDialog choix = ShadowAlertDialog.getLatestAlertDialog();
		// Clicks on list positions 0 and 1 check the first two types; the OK button then cancels
		// the dialog.
		choix.getListView().performItemClick(null, 0, 0);
		choix.getListView().performItemClick(null, 1, 1);
		choix.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the main looper deliver the dialog's cancel, so onCancel has redrawn the text
		// before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Maison, Appartement", types.getSelectedItem());

		Parcours.saisir(formulaire, R.id.recherche_annonce_budget_min, "100000");
		formulaire.findViewById(R.id.recherche_annonce_bouton_lancer_recherche).performClick();
		ListeAnnonceActivity liste = Parcours.suivant(formulaire, ListeAnnonceActivity.class);

		// 15 listings match and all 15 are rows.
		assertEquals("15 " + liste.getString(R.string.recherche_annonce_liste_infini_nombre_annonce_txt), entete(liste));
		ListAdapter annonces = lignes(liste).getAdapter();
		assertEquals(15, annonces.getCount());
		// Every row must meet each criterion: sale, house or flat, price of at least 100000, and
		// one of the three commune ids the 20 Km radius around Cannes covers.
		for (int i = 0; i < annonces.getCount(); i++) {
			Annonce annonce = (Annonce) annonces.getItem(i);
			assertEquals("VENT", annonce.getTypeVente());
			assertTrue(annonce.getTypeBien().matches("MAIS|APPT"));
			assertTrue(annonce.getPrix() >= 100000);
			assertTrue(annonce.getOidCommune().matches("06029|06030|06004"));
		}
	}

	/**
	 * Each submit shows only the first error in the form's order, commune then budgets then
	 * surfaces; a wrong field stays wrong until reached, as "cent" does through both commune
	 * errors.
	 */
	@Test
	public void leFormulaireSignaleLaPremiereErreur() {
		RechercheAnnonceActivity formulaire = formulaire();
		View chercher = formulaire.findViewById(R.id.recherche_annonce_bouton_lancer_recherche);
		Parcours.saisir(formulaire, R.id.recherche_annonce_budget_min, "cent");
		chercher.performClick();
		assertToast(R.string.recherche_annonce_erreur_formulaire_commune_obligatoire);
		Parcours.saisir(formulaire, R.id.recherche_annonce_localisation, "Atlantide");
		chercher.performClick();
		assertToast(R.string.recherche_annonce_erreur_formulaire_commune_inconnue);

		// a comma between the town and its postal code is read as a space
		Parcours.saisir(formulaire, R.id.recherche_annonce_localisation, "Cannes, 06400");
		chercher.performClick();
		assertToast(R.string.recherche_annonce_erreur_formulaire_budgetmin_num);
		// Each bad field is emptied before the next is set, so only one numeric error is pending
		// at a time.
		Parcours.saisir(formulaire, R.id.recherche_annonce_budget_min, "");
		// A decimal comma counts as non-numeric, as letters and a unit suffix do.
		Parcours.saisir(formulaire, R.id.recherche_annonce_budget_max, "1,5");
		chercher.performClick();
		assertToast(R.string.recherche_annonce_erreur_formulaire_budgetmax_num);
		Parcours.saisir(formulaire, R.id.recherche_annonce_budget_max, "");
		Parcours.saisir(formulaire, R.id.recherche_annonce_surface_min, "grand");
		chercher.performClick();
		assertToast(R.string.recherche_annonce_erreur_formulaire_surfacemin_num);
		Parcours.saisir(formulaire, R.id.recherche_annonce_surface_min, "");
		Parcours.saisir(formulaire, R.id.recherche_annonce_surface_max, "50m2");
		chercher.performClick();
		assertToast(R.string.recherche_annonce_erreur_formulaire_surfacemax_num);
		// None of the failing submits opened another screen.
		assertEquals(null, shadowOf(formulaire).getNextStartedActivity());

		Parcours.saisir(formulaire, R.id.recherche_annonce_surface_max, "");
		// A well-formed search that no listing meets gets its toast only after the server answers,
		// hence attendreToast rather than an immediate check.
		Parcours.saisir(formulaire, R.id.recherche_annonce_budget_min, "90000000");
		chercher.performClick();
		Parcours.attendreToast(formulaire.getString(R.string.recherche_annonce_erreur_formulaire_pas_resultat));
		// With ServeurWeb stopped, the same search reports the missing connection.
		ServeurWeb.arreter();
		chercher.performClick();
		Parcours.attendreToast(formulaire.getString(R.string.pas_de_connection));
	}

	/**
	 * 22 listings match but the first page holds 20 rows, sorted by date, newest first, with the
	 * date toggle checked.
	 */
	@Test
	public void laListeMontreLesAnnoncesLesTrieEtChargeLaPageSuivante() {
		ListeAnnonceActivity liste = ventesAutourDeCannes();
		assertEquals("22 " + liste.getString(R.string.recherche_annonce_liste_infini_nombre_annonce_txt), entete(liste));
		final ListView lignes = lignes(liste);
		assertEquals(20, lignes.getAdapter().getCount());
		assertTrue(((ToggleButton) liste.findViewById(R.id.recherche_annonce_liste_tri_date)).isChecked());
		assertTrie(lignes, "date", true);

		// Rows are found by listing id, not position, since position depends on the sort; getView
		// builds the row as the list would.
		View ligne = lignes.getAdapter().getView(indexDe(lignes, "5003"), null, lignes);
		assertEquals("Cannes (06400)", texte(ligne, R.id.recherche_annonce_liste_infini_row_ville_cp));
		assertEquals("Vente : Appartement", texte(ligne, R.id.recherche_annonce_liste_infini_row_type_vente));
		// A whole surface shows without decimals while 62.05 keeps them, and the price is grouped
		// by thousands with spaces.
		assertEquals("81 m²", texte(ligne, R.id.recherche_annonce_liste_infini_row_surface));
		assertEquals("227 000 €", texte(ligne, R.id.recherche_annonce_liste_infini_row_prix));
		assertEquals("honoraires inclus", texte(ligne, R.id.recherche_annonce_liste_infini_row_prix_ligne2));
		View autreLigne = lignes.getAdapter().getView(indexDe(lignes, "5002"), null, lignes);
		assertEquals("62.05 m²", texte(autreLigne, R.id.recherche_annonce_liste_infini_row_surface));
		final ImageView vignette = (ImageView) ligne.findViewById(R.id.recherche_annonce_liste_infini_row_image);
		Parcours.attendre(new Callable<Boolean>() {
			public Boolean call() {
				// the stand-in's thumbnails are 160 pixels wide, the waiting picture 32
				return ((BitmapDrawable) vignette.getDrawable()).getBitmap().getWidth() == 160;
			}
		});

		// Price and commune sorts are ascending, unlike the date sort.
		trier(liste, R.id.recherche_annonce_liste_tri_prix);
		assertTrie(lignes, "prix", false);
		trier(liste, R.id.recherche_annonce_liste_tri_commune);
		assertTrie(lignes, "commune", false);

		// Reaching the end loads the next page, the last 2 listings, giving 22 rows.
		AnnuaireTest.allerEnBas(lignes);
		Parcours.attendre(new Callable<Boolean>() {
			public Boolean call() {
				return lignes.getAdapter().getCount() == 22;
			}
		});

		// the page size travels with the search to the list screen
		SlotRechercheAnnonce slot = new SlotRechercheAnnonce();
		slot.setNbAnnoncesParPage(10);
		assertEquals(Integer.valueOf(10), slot.getRechercheAnnonce().getNbAnnoncesParPage());
	}

	/**
	 * Tapping commune while the price sort still runs is ignored: price stays checked, commune
	 * unchecked, the list is sorted by price and no dialog is left showing.
	 */
	@Test
	public void unTriTapePendantUnAutreEstIgnoreEtNeLaissePasDeDialogue() throws Exception {
		ListeAnnonceActivity liste = ventesAutourDeCannes();
		ToggleButton prix = (ToggleButton) liste.findViewById(R.id.recherche_annonce_liste_tri_prix);
		ToggleButton commune = (ToggleButton) liste.findViewById(R.id.recherche_annonce_liste_tri_commune);
		prix.performClick();
		commune.performClick();
		// both searches would be done before their dialogs show
		Thread.sleep(1000);
		final ListView lignes = lignes(liste);
		Parcours.attendre(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for the price result, 20 rows, with the latest dialog closed; the loop
				// below then checks every dialog shown.
				return lignes.getAdapter().getCount() == 20 && !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		for (Dialog dialogue : ShadowDialog.getShownDialogs()) {
			assertFalse(dialogue.isShowing());
		}
		assertTrue(prix.isChecked());
		assertFalse(commune.isChecked());
		assertTrie(lignes, "prix", false);
	}

	/**
	 * Reads towns in the 06 range from the installed database in oidCommune order; CursorAdapter
	 * needs an _id column, hence the constant 1 aliased as _id.
	 */
	@Test
	public void lAdaptateurParCurseurLitChaqueCommune() {
		Parcours.sommaire();
		SQLiteDatabase base = SQLiteDatabase.openDatabase(SqliteHelpers.dbpath + SqliteHelpers.dbname, null, SQLiteDatabase.OPEN_READONLY);
		Cursor communes = base.rawQuery("select oidCommune, libelleCommune, codePostal, 1 as _id from commune where codePostal like '06%' order by oidCommune", null);
		CustomAutoCompleteCursorAdapter adapter = new CustomAutoCompleteCursorAdapter(RuntimeEnvironment.getApplication(), communes);
		// Rows 0, 1 and 2 are Antibes, Cannes and Le Cannet, each shown as "postal code name";
		// convertToString gives the text put in the field.
		assertEquals("06600 Antibes", ((TextView) adapter.getView(0, null, null)).getText().toString());
		assertEquals("06400 Cannes", adapter.convertToString((Cursor) adapter.getItem(1)));
		View ligne = adapter.getView(2, null, null);
		// Passing the row from getView back as convertView takes the reuse path, which must rebind
		// it to the new position.
		assertEquals("06110 Le Cannet", ((TextView) adapter.getView(2, ligne, null)).getText().toString());
		base.close();
	}

	/** Taps a sort button and waits for the list sorted anew. */
	private static void trier(ListeAnnonceActivity liste, int bouton) {
		final ListView lignes = lignes(liste);
		// Relies on the sort setting a new adapter: the wait ends when the adapter differs by
		// identity, and fails after 10 s otherwise.
		final ListAdapter avant = lignes.getAdapter();
		liste.findViewById(bouton).performClick();
		Parcours.attendre(new Callable<Boolean>() {
			public Boolean call() {
				return lignes.getAdapter() != avant;
			}
		});
	}

	/**
	 * Checks each neighbouring pair: decroissant needs ordre ≥ 0, otherwise ≤ 0, so equal keys
	 * pass either way; e.g. prices 100000, 150000, 150000 pass the ascending check. Any criterion
	 * other than prix or date compares commune ids as strings.
	 */
	private static void assertTrie(ListView lignes, String critere, boolean decroissant) {
		ListAdapter annonces = lignes.getAdapter();
		for (int i = 1; i < annonces.getCount(); i++) {
			Annonce avant = (Annonce) annonces.getItem(i - 1);
			Annonce apres = (Annonce) annonces.getItem(i);
			int ordre;
			if ("prix".equals(critere)) {
				ordre = avant.getPrix().compareTo(apres.getPrix());
			} else if ("date".equals(critere)) {
				ordre = avant.getDate().compareTo(apres.getDate());
			} else {
				ordre = avant.getOidCommune().compareTo(apres.getOidCommune());
			}
			assertTrue(critere + " à la ligne " + i, decroissant ? ordre >= 0 : ordre <= 0);
		}
	}

	/**
	 * Linear search by id; an absent id fails the test instead of returning -1.
	 */
	static int indexDe(ListView lignes, String oidAnnonce) {
		for (int i = 0; i < lignes.getAdapter().getCount(); i++) {
			if (oidAnnonce.equals(((Annonce) lignes.getAdapter().getItem(i)).getOidAnnonce())) {
				return i;
			}
		}
		throw new AssertionError("annonce absente : " + oidAnnonce);
	}

	static ListView lignes(ListeAnnonceActivity liste) {
		return (ListView) liste.findViewById(R.id.recherche_annnonce_liste_dynamique);
	}

	/**
	 * Reads the latest toast at once, so it only suits errors shown during performClick itself,
	 * not after a search answered on another thread.
	 */
	private static void assertToast(int message) {
		assertEquals(RuntimeEnvironment.getApplication().getString(message), ShadowToast.getTextOfLatestToast());
	}

	private static String entete(ListeAnnonceActivity liste) {
		return Parcours.texte(liste, R.id.recherche_annonce_liste_texte_entete);
	}

	private static String texte(View vue, int id) {
		return ((TextView) vue.findViewById(id)).getText().toString();
	}
}
