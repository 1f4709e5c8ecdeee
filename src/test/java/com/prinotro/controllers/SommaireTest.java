/*
 * Robolectric tests that start from the summary screen given by Parcours.sommaire(), click its
 * buttons, icon or menu items, and check through the activity shadows which screen was started,
 * which result code a finishing screen reports and which URL a WebView last loaded. Screens opened
 * by a click are taken up with Parcours.suivant so later checks act on them.
 */
package com.prinotro.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.prinotro.Parcours;
import com.prinotro.android.AndroPrinotroActivity;
import com.prinotro.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The summary's buttons and menu, quitting back to the first screen, the legal notice, TMI
 * and Edito pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SommaireTest {

	@Test
	public void lesSixBoutonsOuvrentLeursEcrans() {
		AndroPrinotroActivity sommaire = Parcours.sommaire();
		// Parallel to ecrans: the button at index i must open the class at the same index, so a
		// new button needs its screen added at the same position.
		int[] boutons = { R.id.sommaire_boutton_annuaire, R.id.sommaire_boutton_annonce, R.id.sommaire_boutton_tmi,
				R.id.sommaire_boutton_edito, R.id.sommaire_boutton_frais_acquisition, R.id.sommaire_boutton_mensualites };
		Class<?>[] ecrans = { AnnuaireActivity.class, RechercheAnnonceActivity.class, TmiActivity.class,
				EditoActivity.class, FraisAcquisitionActivity.class, MensualitesActivity.class };
		for (int i = 0; i < boutons.length; i++) {
			sommaire.findViewById(boutons[i]).performClick();
			// Each call takes the next intent started for a result, so every iteration checks the
			// screen opened by its own click.
			IntentForResult ouvert = shadowOf(sommaire).getNextStartedActivityForResult();
			assertEquals(ecrans[i].getName(), ouvert.intent.getComponent().getClassName());
			// Every one of the six buttons is expected to use request code 0.
			assertEquals(0, ouvert.requestCode);
		}
	}

	@Test
	public void quitterRemonteJusquAuPremierEcran() {
		AndroPrinotroActivity sommaire = Parcours.sommaire();
		sommaire.findViewById(R.id.sommaire_boutton_annonce).performClick();
		RechercheAnnonceActivity recherche = Parcours.suivant(sommaire, RechercheAnnonceActivity.class);

		shadowOf(recherche).clickMenuItem(R.id.sous_menu_quitter);
		assertTrue(recherche.isFinishing());
		assertEquals(3, shadowOf(recherche).getResultCode());

		// Feeds the child's result back to the summary; the request intent names
		// RechercheAnnonceActivity so the shadow can pair it with the request made by the earlier
		// click.
		shadowOf(sommaire).receiveResult(new Intent(sommaire, RechercheAnnonceActivity.class), 3, new Intent());
		assertTrue(sommaire.isFinishing());
		// The summary is expected to pass the same code 3 on, so quitting unwinds screen by
		// screen.
		assertEquals(3, shadowOf(sommaire).getResultCode());

		// A fresh summary checks its own quit button, with no child screen in between.
		AndroPrinotroActivity autre = Parcours.sommaire();
		autre.findViewById(R.id.sommaire_boutton_quitter).performClick();
		assertTrue(autre.isFinishing());
		assertEquals(3, shadowOf(autre).getResultCode());
	}

	@Test
	public void leMenuSommaireOuvreLeSommaireQuiCacheSommaireEtQuitter() {
		MensualitesActivity mensualites = Parcours.depuisLeSommaire(R.id.sommaire_boutton_mensualites, MensualitesActivity.class);
		RoboMenu menu = new RoboMenu(mensualites);
		// The menu is built into a RoboMenu by hand so that item visibility can be read.
		mensualites.onCreateOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.sous_menu_sommaire).isVisible());
		assertTrue(menu.findItem(R.id.sous_menu_quitter).isVisible());

		shadowOf(mensualites).clickMenuItem(R.id.sous_menu_sommaire);
		AndroPrinotroActivity nouveau = Parcours.suivant(mensualites, AndroPrinotroActivity.class);
		menu = new RoboMenu(nouveau);
		nouveau.onCreateOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.sous_menu_sommaire).isVisible());
		assertFalse(menu.findItem(R.id.sous_menu_quitter).isVisible());
	}

	@Test
	public void lIconeInfoOuvreLesMentionsLegales() {
		AndroPrinotroActivity sommaire = Parcours.sommaire();
		sommaire.findViewById(R.id.titre_bouton_info).performClick();
		MentionsLegalesActivity mentions = Parcours.suivant(sommaire, MentionsLegalesActivity.class);
		assertEquals(MentionsLegalesActivity.URI_MENTIONS, pageChargee(mentions, R.id.mentions_legales_webView));
	}

	@Test
	public void tmiEtEditoChargentLeurPage() {
		AndroPrinotroActivity sommaire = Parcours.sommaire();
		sommaire.findViewById(R.id.sommaire_boutton_tmi).performClick();
		TmiActivity tmi = Parcours.suivant(sommaire, TmiActivity.class);
		assertEquals(TmiActivity.URI_TMI, pageChargee(tmi, R.id.tmi_webView));

		// The same summary is clicked again; TMI's intent was already taken, so the next one read
		// is Edito's.
		sommaire.findViewById(R.id.sommaire_boutton_edito).performClick();
		EditoActivity edito = Parcours.suivant(sommaire, EditoActivity.class);
		assertEquals(EditoActivity.URI_EDITO, pageChargee(edito, R.id.edito_webView));
	}

	/**
	 * Returns the URL the WebView with this id last loaded; an id that is not a WebView makes the
	 * cast throw.
	 */
	private static String pageChargee(Activity activite, int idWebView) {
		return shadowOf((WebView) activite.findViewById(idWebView)).getLastLoadedUrl();
	}
}
