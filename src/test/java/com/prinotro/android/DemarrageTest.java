/*
 * Robolectric start-up tests. The first runs the launcher, waits for the summary it opens, then
 * checks the delay, the finished splash, the database file, the version read from it and each
 * summary button, printing their labels. The second adds a favourite notary after one start and
 * expects it after a second start, which fails if that start replaced the installed database.
 */
package com.prinotro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.prinotro.Parcours;
import com.prinotro.bo.Notaire;
import com.prinotro.bo.NotaireFavori;
import com.prinotro.dao.ControleAbout;
import com.prinotro.dao.ControleNotaireFavori;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The launcher shows the splash, then the summary, which installs the packaged database. Run
 * alone (README), it prints what the summary shows.
 */
@RunWith(RobolectricTestRunner.class)
public class DemarrageTest {

	private static final int[] BOUTONS = { R.id.sommaire_boutton_annuaire, R.id.sommaire_boutton_annonce,
			R.id.sommaire_boutton_tmi, R.id.sommaire_boutton_frais_acquisition, R.id.sommaire_boutton_mensualites,
			R.id.sommaire_boutton_edito, R.id.sommaire_boutton_quitter };

	@Test
	public void leLanceurOuvreLeSommaireApresDeuxSecondesEtInstalleLaBase() {
		long debut = System.currentTimeMillis();
		SplashScreenActivity splash = Parcours.lanceur();
		AndroPrinotroActivity sommaire = Parcours.suivant(splash, AndroPrinotroActivity.class);
		// Parcours.suivant returns only once the summary has been started, so the elapsed time
		// covers the splash delay; 1900 ms leaves slack under two seconds.
		assertTrue(System.currentTimeMillis() - debut >= 1900);
		assertTrue(splash.isFinishing());

		File base = RuntimeEnvironment.getApplication().getDatabasePath("prinotro.db");
		assertTrue(base.exists());
		assertEquals("2026.12.1", new ControleAbout().getVersion());
		System.out.println("Sommaire :");
		for (int id : BOUTONS) {
			Button bouton = (Button) sommaire.findViewById(id);
			assertEquals(View.VISIBLE, bouton.getVisibility());
			System.out.println("  [" + bouton.getText() + "]");
		}
	}

	@Test
	public void unSecondDemarrageGardeLaBaseInstallee() {
		Parcours.sommaire();
		Notaire notaire = new Notaire();
		notaire.setOidNotaire("101");
		ControleNotaireFavori favoris = new ControleNotaireFavori();
		favoris.addNotaireFavori(new NotaireFavori(notaire));
		// Closed before the second start, which opens the database again.
		favoris.closeDB();

		Parcours.sommaire();

		favoris = new ControleNotaireFavori();
		assertTrue(favoris.isFavori(new NotaireFavori(notaire)));
		favoris.closeDB();
	}
}
