/*
 * Tests a notary's detail screen, reached by clicking a row of the Alpes-Maritimes result list
 * from AnnuaireTest: row 0 has a mail, a fax and a negotiator, and row 2 has none of these.
 * Robolectric's shadow content resolver records contact inserts, and these add up across actions
 * in one activity, so assertContact is told where the next contact starts. Menu visibility is read
 * from a RoboMenu filled by onCreateOptionsMenu, and the favourite item also needs onMenuOpened.
 * Favourites are checked through ControleNegociateurFavori, and listings through the started
 * ListeAnnonceActivity or a toast.
 */
package com.prinotro.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.prinotro.Parcours;
import com.prinotro.android.R;
import com.prinotro.bo.Negociateur;
import com.prinotro.bo.Notaire;
import com.prinotro.dao.ControleNegociateurFavori;
import com.prinotro.dto.SlotNotaire;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;

import java.util.List;

import standin.ServeurWeb;

/**
 * A notary's detail, its phone numbers added as contacts, and its menu (contact, call, mail,
 * map, favourite, listings), from the directory's result list.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailNotaireTest {

	/** Opens the detail of the given row of the Alpes-Maritimes result list. */
	private static DetailNotaireActivity detail(int ligne) {
		// Each call runs a new department search and opens the detail of the given row.
		ListeAnnuaireActivity liste = AnnuaireTest.listeDesAlpesMaritimes();
		ListView lignes = (ListView) liste.findViewById(R.id.resultat_annuaire_liste_notaire);
		lignes.performItemClick(null, ligne, ligne);
		return Parcours.suivant(liste, DetailNotaireActivity.class);
	}

	@Test
	public void leDetailMontreLesChampsRenseignesEtLesNegociateurs() {
		DetailNotaireActivity detail = detail(0);
		assertEquals("Office notarial Arnaud et associés", Parcours.texte(detail, R.id.detail_notaire_nom));
		assertEquals("06400 Cannes", Parcours.texte(detail, R.id.detail_notaire_ville));
		assertEquals("office101@notaires.example", Parcours.texte(detail, R.id.detail_notaire_adresse_email));
		assertEquals("04.93.19.78.22", Parcours.texte(detail, R.id.detail_notaire_tel));
		assertEquals("04 93 56 84 17", Parcours.texte(detail, R.id.detail_notaire_fax));
		// The listing count shown here is also the view that opens those listings when tapped.
		assertEquals("2", Parcours.texte(detail, R.id.detail_notaire_nombre_annonce));
		ExpandableListAdapter negociateurs = ((ExpandableListView) detail.findViewById(R.id.detail_notaire_expandable))
				.getExpandableListAdapter();
		// Negotiators are the children of group 0 in the expandable list; this office has one.
		assertEquals(1, negociateurs.getChildrenCount(0));
		assertEquals("Claire Fabre", ((Negociateur) negociateurs.getChild(0, 0)).getNom());

		DetailNotaireActivity sansMailNiFax = detail(2);
		// Rows for missing data are GONE, and the negotiator list is hidden when there is none.
		assertEquals(View.GONE, sansMailNiFax.findViewById(R.id.detail_notaire_tableRow_email).getVisibility());
		assertEquals(View.GONE, sansMailNiFax.findViewById(R.id.detail_notaire_tableRow_fax).getVisibility());
		assertEquals(View.VISIBLE, sansMailNiFax.findViewById(R.id.detail_notaire_tableRow_tel).getVisibility());
		assertEquals(View.GONE, sansMailNiFax.findViewById(R.id.detail_notaire_expandable).getVisibility());
	}

	@Test
	public void toucherUnNumeroPuisOKAjouteLeContact() {
		DetailNotaireActivity detail = detail(0);
		// Tapping a number asks for confirmation; only the dialog's OK button writes the contact.
		detail.findViewById(R.id.detail_notaire_tel).performClick();
		accepterLeDialogue();
		// The shown number has dots, but the stored number has digits only.
		assertContact(detail, 0, "Office notarial Arnaud et associés", "0493197822");

		ExpandableListView liste = (ExpandableListView) detail.findViewById(R.id.detail_notaire_expandable);
		// The child view is built from the adapter with no view to reuse, so its phone field is
		// wired as on screen.
		View negociateur = liste.getExpandableListAdapter().getChildView(0, 0, true, null, liste);
		negociateur.findViewById(R.id.detail_notaire_expandable_enfant_tel).performClick();
		accepterLeDialogue();
		// Each contact is three inserts (raw contact, name, phone), so the second contact starts
		// at insert 3.
		assertContact(detail, 3, "Claire Fabre", "0493743714");
	}

	@Test
	public void leMenuMontreLesActionsPossiblesEtAppelleAvecLaPermission() {
		DetailNotaireActivity detail = detail(0);
		RoboMenu menu = menu(detail);
		assertTrue(menu.findItem(R.id.menu_detail_notaire_ajout).isVisible());
		// The call item stays hidden until CALL_PHONE is granted.
		assertFalse(menu.findItem(R.id.menu_detail_notaire_appel).isVisible());
		assertTrue(menu.findItem(R.id.menu_detail_notaire_envois).isVisible());
		assertTrue(menu.findItem(R.id.menu_detail_notaire_geoloc).isVisible());
		assertTrue(menu.findItem(R.id.menu_detail_notaire_biens).isVisible());
		// Row 2's notary has no mail address, so its mail item is hidden.
		assertFalse(menu(detail(2)).findItem(R.id.menu_detail_notaire_envois).isVisible());

		// After the permission is granted, a newly built menu shows the call item, and clicking it
		// starts ACTION_CALL on the digits-only number.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		assertTrue(menu(detail).findItem(R.id.menu_detail_notaire_appel).isVisible());
		shadowOf(detail).clickMenuItem(R.id.menu_detail_notaire_appel);
		Intent appel = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, appel.getAction());
		assertEquals("tel:0493197822", appel.getDataString());
	}

	@Test
	public void ajoutEnContactDuFormulairePrerempli() {
		DetailNotaireActivity detail = detail(0);
		shadowOf(detail).clickMenuItem(R.id.menu_detail_notaire_ajout);
		AjoutContactNotaireActivity ajout = Parcours.suivant(detail, AjoutContactNotaireActivity.class);
		assertEquals("7 boulevard Carnot", Parcours.texte(ajout, R.id.ajout_contact_notaire_adresse));
		// The prefilled fax is cleared, so no fax row is written: the five inserts are raw
		// contact, name, address, phone and mail.
		Parcours.saisir(ajout, R.id.ajout_contact_notaire_fax, "");
		ajout.findViewById(R.id.ajout_contact_notaire_bouton).performClick();

		// The first insert must be the raw contact, which the data rows after it belong to.
		List<InsertStatement> ecrits = shadowOf(ajout.getContentResolver()).getInsertStatements();
		assertEquals(ContactsContract.RawContacts.CONTENT_URI, ecrits.get(0).getUri());
		assertEquals(5, ecrits.size());
		assertEquals("Office notarial Arnaud et associés", valeur(ecrits, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
				ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
		assertEquals("7 boulevard Carnot", valeur(ecrits, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
				ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));
		assertEquals("04.93.19.78.22", valeur(ecrits, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
				ContactsContract.CommonDataKinds.Phone.NUMBER));
		assertEquals("office101@notaires.example", valeur(ecrits, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
				ContactsContract.CommonDataKinds.Email.DATA));
		// The form closes once the contact is written.
		assertTrue(ajout.isFinishing());
	}

	@Test
	public void mailAuNotaireVerifieTitreEtMessagePuisLEnvoie() {
		DetailNotaireActivity detail = detail(0);
		shadowOf(detail).clickMenuItem(R.id.menu_detail_notaire_envois);
		EnvoisMailNotaireActivity mail = Parcours.suivant(detail, EnvoisMailNotaireActivity.class);
		assertEquals("office101@notaires.example", Parcours.texte(mail, R.id.envois_mail_notaire_destinataire));
		View envoyer = mail.findViewById(R.id.envois_mail_notaire_bouton);

		// Only the title and the message are required; the sender's address is typed afterwards.
		Parcours.remplirApresChaqueErreur(mail, envoyer,
				new int[] { R.id.envois_mail_notaire_titre, R.id.envois_mail_notaire_message },
				new int[] { R.string.envois_mail_notaire_message_erreur_titre, R.string.envois_mail_notaire_message_erreur_message },
				new String[] { "Rendez-vous", "Bonjour Maître, à bientôt ?" });
		assertFalse(mail.isFinishing());

		ServeurWeb.recus().clear();
		Parcours.saisir(mail, R.id.envois_mail_notaire_mail, "lea@exemple.fr");
		envoyer.performClick();
		// This message has the same action name as the listing mail, but it has no listing oid.
		assertEquals("backend.example mobile | annuaire | mailWithAnnonce | 101 | lea@exemple.fr | Rendez-vous | Bonjour Maître, à bientôt ?",
				ServeurWeb.recus().get(0));
		assertTrue(mail.isFinishing());
	}

	@Test
	public void laCarteEstCentreeSurLeNotaireAvecUnePunaise() {
		DetailNotaireActivity detail = detail(0);
		shadowOf(detail).clickMenuItem(R.id.menu_detail_notaire_geoloc);
		GeolocNotaireActivity carte = Parcours.suivant(detail, GeolocNotaireActivity.class);
		// The notary's own coordinates are used here, not those of its commune.
		assertCarte(carte, 43.5478, 7.0058, "Office notarial Arnaud et associés");
	}

	/** The map is centred on the place, with one pin of that title. */
	static void assertCarte(android.app.Activity carte, double latitude, double longitude, String titre) {
		MapView map = (MapView) carte.findViewById(R.id.notaire_geoloc_map);
		assertEquals((int) (latitude * 1E6), map.getMapCenter().getLatitudeE6());
		assertEquals((int) (longitude * 1E6), map.getMapCenter().getLongitudeE6());
		assertEquals(1, map.getOverlays().size());
		ItemizedOverlay<?> punaises = (ItemizedOverlay<?>) map.getOverlays().get(0);
		assertEquals(1, punaises.size());
		assertEquals(titre, punaises.getItem(0).getTitle());
	}

	@Test
	public void leFavoriEstEnregistreAvecSesNegociateursEtNeSeProposePlus() {
		DetailNotaireActivity detail = detail(0);
		RoboMenu menu = menu(detail);
		// The favourite item's visibility is set in onMenuOpened, so it is called after the menu
		// is created.
		detail.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, menu);
		assertTrue(menu.findItem(R.id.menu_detail_notaire_favoris).isVisible());

		// Saving the favourite also stores the office's negotiators under its oid 101.
		shadowOf(detail).clickMenuItem(R.id.menu_detail_notaire_favoris);
		List<Negociateur> negociateurs = new ControleNegociateurFavori().getNegociateurFavoriByOidNotaire("101");
		assertEquals(1, negociateurs.size());
		assertEquals("Claire Fabre", negociateurs.get(0).getNom());
		// A newly prepared menu no longer offers the item once the notary is saved.
		menu = menu(detail);
		detail.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, menu);
		assertFalse(menu.findItem(R.id.menu_detail_notaire_favoris).isVisible());
	}

	@Test
	public void sesAnnoncesOuvrentLaListeOuUnMessageSIlNEnAPas() {
		final DetailNotaireActivity detail = detail(0);
		shadowOf(detail).clickMenuItem(R.id.menu_detail_notaire_biens);
		ListeAnnonceActivity annonces = Parcours.suivant(detail, ListeAnnonceActivity.class);
		assertEquals("2 " + annonces.getString(R.string.recherche_annonce_liste_infini_nombre_annonce_txt),
				Parcours.texte(annonces, R.id.recherche_annonce_liste_texte_entete));

		// a notary whose listings are all gone from the service
		Notaire sansAnnonce = new Notaire(detail.notaire);
		sansAnnonce.setOidNotaire("999");
		SlotNotaire slot = new SlotNotaire();
		slot.setNotaire(sansAnnonce);
		Bundle bundle = new Bundle();
		bundle.putParcelable("com.prinotro.android.detail.notaire", slot);
		DetailNotaireActivity autre = Robolectric.buildActivity(DetailNotaireActivity.class,
				new Intent().putExtras(bundle)).setup().get();
		// Tapping the listing count searches that notary's listings; with none, it toasts the
		// empty result and starts nothing.
		autre.findViewById(R.id.detail_notaire_nombre_annonce).performClick();
		Parcours.attendreToast(autre.getString(R.string.recherche_vide));
		assertEquals(null, shadowOf(autre).getNextStartedActivity());
	}

	/**
	 * Builds a fresh RoboMenu each time, so visibility reflects the activity's current state.
	 */
	private static RoboMenu menu(DetailNotaireActivity detail) {
		RoboMenu menu = new RoboMenu(detail);
		detail.onCreateOptionsMenu(menu);
		return menu;
	}

	private static void accepterLeDialogue() {
		// Takes the latest alert dialog, presses its positive button, then idles the main looper
		// so work posted by the click is done before the assertions.
		AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
		dialogue.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The raw contact written from the given insert on, then its name and its number. */
	private static void assertContact(DetailNotaireActivity detail, int debut, String nom, String numero) {
		// The total must equal debut + 3, so no other insert was made after this contact.
		List<InsertStatement> ecrits = shadowOf(detail.getContentResolver()).getInsertStatements();
		assertEquals(debut + 3, ecrits.size());
		assertEquals(ContactsContract.RawContacts.CONTENT_URI, ecrits.get(debut).getUri());
		assertEquals(nom, ecrits.get(debut + 1).getContentValues().getAsString(
				ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
		assertEquals(numero, ecrits.get(debut + 2).getContentValues().getAsString(
				ContactsContract.CommonDataKinds.Phone.NUMBER));
	}

	/**
	 * Returns the value of the first insert whose MIMETYPE matches, or null if none does; the
	 * raw-contact insert has no MIMETYPE and never matches.
	 */
	private static String valeur(List<InsertStatement> ecrits, String type, String colonne) {
		for (InsertStatement ecrit : ecrits) {
			if (type.equals(ecrit.getContentValues().getAsString(ContactsContract.Data.MIMETYPE))) {
				return ecrit.getContentValues().getAsString(colonne);
			}
		}
		return null;
	}
}
