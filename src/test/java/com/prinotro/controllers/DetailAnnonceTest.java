/*
 * Tests a property listing's detail screen, reached by opening the row of a given listing in
 * AnnoncesTest.ventesAutourDeCannes. It checks the shown fields and hidden empty sections, the
 * phone button and the statistics message it sends, the options menu, the slideshow, and the two
 * mail forms. ServeurWeb.recus() is cleared before an action so that its first entry is the
 * message that action sent. The map check reuses DetailNotaireTest.assertCarte.
 */
package com.prinotro.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;

import com.prinotro.Parcours;
import com.prinotro.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.util.concurrent.Callable;

import standin.ServeurWeb;

/**
 * A listing's detail, its slideshow, the mails to its notary and to a friend, and its
 * map, from the search's result list.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailAnnonceTest {

	/** Opens the detail of a listing of the sales around Cannes. */
	private static DetailAnnonceActivity detail(String oidAnnonce) {
		// Each call runs a new search, so each detail comes from its own list.
		ListeAnnonceActivity liste = AnnoncesTest.ventesAutourDeCannes();
		ListView lignes = AnnoncesTest.lignes(liste);
		// Finds the row of the listing oid; performItemClick gets no view and the same value as
		// position and id.
		int index = AnnoncesTest.indexDe(lignes, oidAnnonce);
		lignes.performItemClick(null, index, index);
		return Parcours.suivant(liste, DetailAnnonceActivity.class);
	}

	@Test
	public void leDetailMontreLAnnonceSesComplementsEtSonNotaire() {
		DetailAnnonceActivity detail = detail("5003");
		assertEquals("Cannes (06400)", Parcours.texte(detail, R.id.detail_annonce_ville_cp_annonce));
		assertEquals("227 000 €", Parcours.texte(detail, R.id.detail_annonce_prix_annonce));
		assertEquals("dont 6 % d'honoraires TTC", Parcours.texte(detail, R.id.detail_annonce_prix_annonce_ligne3));
		assertEquals("Vente : Appartement", Parcours.texte(detail, R.id.detail_annonce_type_transaction_type_bien_annonce));
		assertEquals("Appartement à Cannes, 3 pièces. Prix : 227000 €.", Parcours.texte(detail, R.id.detail_annonce_texte_annonce));
		assertEquals("3 " + detail.getString(R.string.detail_annonce_nb_photos_label), Parcours.texte(detail, R.id.detail_annonce_nb_photos));
		assertEquals(detail.getString(R.string.detail_annonce_complement_refclient_label) + " REF-5003",
				Parcours.texte(detail, R.id.detail_annonce_complement_reference_annonce));
		assertEquals(detail.getString(R.string.detail_annonce_complement_surface_habitable_label) + " 81.0 m²",
				Parcours.texte(detail, R.id.detail_annonce_complement_surface_habitable_annonce));
		// Complement rows this listing has no value for are GONE rather than shown empty.
		assertEquals(View.GONE, detail.findViewById(R.id.detail_annonce_complement_taxe_habitation_annonce).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.detail_annonce_complement_garage_annonce).getVisibility());
		assertEquals("Maître Castellane", Parcours.texte(detail, R.id.detail_annonce_nom_notaire));
		assertEquals("06400 Cannes", Parcours.texte(detail, R.id.detail_annonce_cp_ville_notaire));
		// The photo loads asynchronously; the wait ends once the image view holds a bitmap wider
		// than 32 px.
		final ImageView photo = (ImageView) detail.findViewById(R.id.detail_annonce_image);
		Parcours.attendre(new Callable<Boolean>() {
			public Boolean call() {
				return ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() > 32;
			}
		});

		// Listing 5006 has no complements, so the section title and its rows, including the
		// energy-rating image view, are hidden.
		DetailAnnonceActivity sansComplement = detail("5006");
		assertEquals(View.GONE, sansComplement.findViewById(R.id.detail_annonce_titre_complement_annonce).getVisibility());
		assertEquals(View.GONE, sansComplement.findViewById(R.id.detail_annonce_complement_nb_piece_annonce).getVisibility());
		assertEquals(View.GONE, sansComplement.findViewById(R.id.detail_annonce_complement_dpe_ce_image_webview).getVisibility());
	}

	@Test
	public void afficherLeTelephoneLeMontreEtEnvoieLaStatistique() {
		DetailAnnonceActivity detail = detail("5003");
		View telephone = detail.findViewById(R.id.detail_annonce_telephone_notaire);
		// The number stays hidden until the button is pressed, and the button then hides itself.
		assertEquals(View.GONE, telephone.getVisibility());
		ServeurWeb.recus().clear();
		detail.findViewById(R.id.detail_annonce_bouton_affiche_telephone).performClick();
		assertEquals(View.VISIBLE, telephone.getVisibility());
		assertEquals("Tel. : 04 93 83 84 60", Parcours.texte(detail, R.id.detail_annonce_telephone_notaire));
		assertEquals(View.GONE, detail.findViewById(R.id.detail_annonce_bouton_affiche_telephone).getVisibility());
		// The statistics message is sent asynchronously, so the test polls until exactly one
		// message has been recorded.
		Parcours.attendre(new Callable<Boolean>() {
			public Boolean call() {
				return ServeurWeb.recus().size() == 1;
			}
		});
		// Only the start of the message is compared; it carries listing 5003 and notary 103.
		assertTrue(ServeurWeb.recus().get(0).startsWith("services.listings.example stats | add | LISTINGSAPP | fr-FR | 5003 | 103 | T | "));

		// The menu is built on a RoboMenu through onCreateOptionsMenu; the call item is hidden in
		// this test, where no call permission is granted.
		RoboMenu menu = new RoboMenu(detail);
		detail.onCreateOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.menu_detail_annonce_voir_diaporama).isVisible());
		assertFalse(menu.findItem(R.id.menu_detail_annonce_appel).isVisible());
		assertTrue(menu.findItem(R.id.menu_detail_annonce_envois).isVisible());
		assertTrue(menu.findItem(R.id.menu_detail_annonce_geoloc).isVisible());
		assertTrue(menu.findItem(R.id.menu_detail_annonce_ami).isVisible());

		// The mail button on the screen opens the same form as the menu's mail item.
		detail.findViewById(R.id.detail_annonce_bouton_envoi_mail).performClick();
		Parcours.suivant(detail, DetailAnnonceEnvoisMailNotaireActivity.class);
	}

	@Test
	public void leDiaporamaMontreChaquePhoto() {
		DetailAnnonceActivity detail = detail("5003");
		shadowOf(detail).clickMenuItem(R.id.menu_detail_annonce_voir_diaporama);
		DiaporamaActivity diaporama = Parcours.suivant(detail, DiaporamaActivity.class);
		final Gallery galerie = (Gallery) diaporama.findViewById(R.id.diaporama_gallery);
		// The gallery adapter is set only after loading, so the wait is for a non-null adapter
		// before counting the three photos.
		Parcours.attendre(new Callable<Boolean>() {
			public Boolean call() {
				return galerie.getAdapter() != null;
			}
		});
		assertEquals(3, galerie.getAdapter().getCount());
		// The third photo's bitmap is 640 px wide, so the gallery shows the full-size image.
		assertEquals(640, ((BitmapDrawable) ((ImageView) galerie.getAdapter().getView(2, null, galerie)).getDrawable())
				.getBitmap().getWidth());
	}

	@Test
	public void leMailAuNotaireExigeTitreEtMessagePuisPartAvecLAnnonce() {
		DetailAnnonceActivity detail = detail("5003");
		shadowOf(detail).clickMenuItem(R.id.menu_detail_annonce_envois);
		DetailAnnonceEnvoisMailNotaireActivity mail = Parcours.suivant(detail, DetailAnnonceEnvoisMailNotaireActivity.class);
		assertEquals("office103@notaires.example", Parcours.texte(mail, R.id.detail_annonce_envois_mail_notaire_destinataire));
		View envoyer = mail.findViewById(R.id.detail_annonce_envois_mail_notaire_bouton);
		// Field ids, expected error strings and values are paired by index, title first and
		// message second, the order the form checks them in.
		Parcours.remplirApresChaqueErreur(mail, envoyer,
				new int[] { R.id.detail_annonce_envois_mail_notaire_titre, R.id.detail_annonce_envois_mail_notaire_message },
				new int[] { R.string.envois_mail_notaire_message_erreur_titre, R.string.envois_mail_notaire_message_erreur_message },
				new String[] { "Visite", "Est-il encore libre ?" });

		ServeurWeb.recus().clear();
		// The sender's address is typed only after the required fields pass; the message sent
		// carries notary, listing, sender, title and text in that order.
		Parcours.saisir(mail, R.id.detail_annonce_envois_mail_notaire_mail, "paul@exemple.fr");
		envoyer.performClick();
		assertEquals("backend.example mobile | annuaire | mailWithAnnonce | 103 | 5003 | paul@exemple.fr | Visite | Est-il encore libre ?",
				ServeurWeb.recus().get(0));
		// The form closes itself once the mail is sent.
		assertTrue(mail.isFinishing());
	}

	@Test
	public void lEnvoiAUnAmiVerifieChaqueChampDansLOrdrePuisPart() {
		DetailAnnonceActivity detail = detail("5003");
		shadowOf(detail).clickMenuItem(R.id.menu_detail_annonce_ami);
		DetailAnnonceEnvoisAmiActivity ami = Parcours.suivant(detail, DetailAnnonceEnvoisAmiActivity.class);
		View envoyer = ami.findViewById(R.id.detail_annonce_envois_ami_notaire_bouton);
		// The four fields follow the order the form validates them in: recipient, title, sender,
		// message.
		int[] champs = { R.id.detail_annonce_envois_ami_notaire_destinataire, R.id.detail_annonce_envois_ami_notaire_titre,
				R.id.detail_annonce_envois_ami_notaire_mail, R.id.detail_annonce_envois_ami_notaire_message };
		int[] erreurs = { R.string.detail_annonce_envois_ami_message_erreur_destinataire,
				R.string.detail_annonce_envois_ami_message_erreur_titre, R.string.detail_annonce_envois_ami_message_erreur_mail,
				R.string.detail_annonce_envois_ami_message_erreur_message };
		String[] valeurs = { "jean@exemple.fr", "Pour toi", "paul@exemple.fr", "Regarde celui-ci" };
		Parcours.remplirApresChaqueErreur(ami, envoyer, champs, erreurs, valeurs);
		// The form is still open after the checks, so the mail goes only with the next click.
		assertFalse(ami.isFinishing());

		ServeurWeb.recus().clear();
		envoyer.performClick();
		// The message order differs from the form's order: notary, listing, sender, title,
		// recipient, then text.
		assertEquals("backend.example mobile | annuaire | mailAmi | 103 | 5003 | paul@exemple.fr | Pour toi | jean@exemple.fr | Regarde celui-ci",
				ServeurWeb.recus().get(0));
		assertTrue(ami.isFinishing());
	}

	@Test
	public void laCarteEstCentreeSurLaCommuneDeLAnnonce() {
		// The map opened from the menu must be centred on the listing's commune, with one pin
		// titled with the commune and postcode.
		DetailAnnonceActivity detail = detail("5003");
		shadowOf(detail).clickMenuItem(R.id.menu_detail_annonce_geoloc);
		GeolocAnnonceActivity carte = Parcours.suivant(detail, GeolocAnnonceActivity.class);
		// Cannes, from the packaged database
		DetailNotaireTest.assertCarte(carte, 43.5513, 7.0128, "Cannes (06400)");
	}
}
