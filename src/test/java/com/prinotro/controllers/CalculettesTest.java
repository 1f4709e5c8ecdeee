/*
 * Exercises the three calculators. The acquisition-fee screen answers asynchronously after the
 * department and price are sent, so the test polls for its result table. The monthly-payment
 * screen is checked for its field errors and its result. ControleEmprunt and ControleFraisMutation
 * are called directly to check the amortisation totals and the notary-fee figures against worked
 * numbers.
 */
package com.prinotro.controllers;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.prinotro.Parcours;
import com.prinotro.android.R;
import com.prinotro.bo.Amortissement;
import com.prinotro.bo.Emprunt;
import com.prinotro.bo.FraisMutation;
import com.prinotro.dao.ControleEmprunt;
import com.prinotro.dao.ControleFraisMutation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Acquisition fees from the fee service, monthly payments, local notary fees from the
 * packaged barème.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculettesTest {

	@Test
	public void fraisDAcquisitionDuServicePourLeDepartementChoisi() {
		final FraisAcquisitionActivity frais = Parcours.depuisLeSommaire(R.id.sommaire_boutton_frais_acquisition, FraisAcquisitionActivity.class);

		Spinner departements = (Spinner) frais.findViewById(R.id.main_departement_spinner);
		// The department spinner has five entries, and Isère is at position 2.
		assertEquals(5, departements.getCount());
		assertEquals("(38) Isère", departements.getItemAtPosition(2));
		departements.setSelection(2);
		((TextView) frais.findViewById(R.id.frais_acquisition_montant_hf)).setText("250000");
		frais.findViewById(R.id.frais_acquisition_bouton_formulaire).performClick();

		// The result table stays GONE until the fee answer arrives, so its visibility is the
		// signal that the calculation has finished.
		Parcours.attendre(new Callable<Boolean>() {
			public Boolean call() {
				return frais.findViewById(R.id.frais_acquisition_tableLayout2).getVisibility() == View.VISIBLE;
			}
		});
		// Amounts are shown with a comma as the thousands separator, followed by the euro sign.
		assertEquals("250,000 €", Parcours.texte(frais, R.id.frais_acquisition_montant_tableau_resultat_valeur));
		// Isère's transfer duty is lower than the common one, which gives 18,840 €.
		assertEquals("17,049 €", Parcours.texte(frais, R.id.frais_acquisition_evaluation_tableau_resultat_valeur));
	}

	@Test
	public void fraisDAcquisitionRefusePrixVideOuHorsIntervalle() {
		FraisAcquisitionActivity frais = Parcours.depuisLeSommaire(R.id.sommaire_boutton_frais_acquisition, FraisAcquisitionActivity.class);
		TextView prix = (TextView) frais.findViewById(R.id.frais_acquisition_montant_hf);
		View calculer = frais.findViewById(R.id.frais_acquisition_bouton_formulaire);

		// An empty price gives its own message; 999 and 2000001, just outside the accepted range,
		// give the interval message.
		calculer.performClick();
		assertEquals(frais.getString(R.string.frais_acquisition_calcul_erreur_vide), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		prix.setText("999");
		calculer.performClick();
		assertEquals(frais.getString(R.string.frais_acquisition_calcul_erreur_intervalle), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		prix.setText("2000001");
		calculer.performClick();
		assertEquals(frais.getString(R.string.frais_acquisition_calcul_erreur_intervalle), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// Text that is not a number gives the interval message, not the empty one.
		prix.setText(".");
		calculer.performClick();
		assertEquals(frais.getString(R.string.frais_acquisition_calcul_erreur_intervalle), ShadowToast.getTextOfLatestToast());
		// After every refused price the result table is still hidden.
		assertEquals(View.GONE, frais.findViewById(R.id.frais_acquisition_tableLayout2).getVisibility());
	}

	@Test
	public void mensualiteCalculeeEtChampsVidesSignalesDansLOrdre() {
		MensualitesActivity mensualites = Parcours.depuisLeSommaire(R.id.sommaire_boutton_mensualites, MensualitesActivity.class);
		View calculer = mensualites.findViewById(R.id.mensualites_button_calculer);

		// Fields are checked in order (capital, then rate, then years), and each click reports
		// only the first empty one.
		calculer.performClick();
		assertEquals(mensualites.getString(R.string.mensualites_erreur_calcul_capital), ShadowToast.getTextOfLatestToast());
		((TextView) mensualites.findViewById(R.id.mensualites_capital_valeur)).setText("200000");
		calculer.performClick();
		assertEquals(mensualites.getString(R.string.mensualites_erreur_calcul_taux), ShadowToast.getTextOfLatestToast());
		((TextView) mensualites.findViewById(R.id.mensualites_taux_valeur)).setText("3.6");
		calculer.performClick();
		assertEquals(mensualites.getString(R.string.mensualites_erreur_calcul_annees), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, mensualites.findViewById(R.id.mensualites_linearLayout1).getVisibility());

		((TextView) mensualites.findViewById(R.id.mensualites_annees_valeur)).setText("20");
		// The shown result matches the annuity formula P·r/(1−(1+r)^−n): with r = 0.036/12 = 0.003
		// and n = 240, 600/(1−1.003^−240) ≈ 600/0.51274 ≈ 1170.2.
		calculer.performClick();
		assertEquals(View.VISIBLE, mensualites.findViewById(R.id.mensualites_linearLayout1).getVisibility());
		assertEquals("1,170.2 €", Parcours.texte(mensualites, R.id.mensualites_resultat_valeur));
		// an interest-free loan
		((TextView) mensualites.findViewById(R.id.mensualites_taux_valeur)).setText("0");
		calculer.performClick();
		assertEquals("833.3 €", Parcours.texte(mensualites, R.id.mensualites_resultat_valeur));
		((TextView) mensualites.findViewById(R.id.mensualites_capital_valeur)).setText(".");
		calculer.performClick();
		assertEquals(mensualites.getString(R.string.mensualites_erreur_calcul_nombre), ShadowToast.getTextOfLatestToast());

		// 1000 € at 12 % over a year: twelve equal payments, the last one with its interest too
		Emprunt emprunt = new ControleEmprunt().getEmprunt(1000, 12, 1);
		// Adds up every payment of the amortisation table, so the total can be compared with
		// twelve monthly payments.
		double paye = 0;
		for (Object echeance : emprunt.getTableauAmortissement()) {
			paye += ((Amortissement) echeance).getMensualite();
		}
		assertEquals(12 * emprunt.getRemboursementMensuel(), paye, 0.001);
		// The interest cost is the total paid minus the borrowed 1000.
		assertEquals(paye - 1000, emprunt.getCoutTauxInteret(), 0.001);
	}

	@Test
	public void fraisDeMutationLocauxDuBareme() {
		// The home screen is opened though its activity is unused, so the barème that
		// ControleFraisMutation reads is in place first.
		Parcours.sommaire();
		FraisMutation frais = new ControleFraisMutation(230000).getFraisMutation();
		// 7.5 % band, rounded to the ten
		assertEquals(17250, frais.getFraisActe(), 0);
		// These negotiation fees come to about 3 % of 230000; the total is price, deed fee and
		// negotiation fees with tax: 230000 + 17250 + 8270 = 255520.
		assertEquals(6893, frais.getHonoNegoHT(), 0);
		assertEquals(1378, frais.getHonoNegoTVA(), 0);
		assertEquals(8270, frais.getHonoNegoTTC(), 0);
		assertEquals(255520, frais.getTotalTTC(), 0);

		// above every band: the lowest band's rate, 10 %
		assertEquals(15000000, new ControleFraisMutation(150000000).getFraisMutation().getFraisActe(), 0);
		// a price equal to a band's lower bound falls into the band below: 15000 at 10 %
		assertEquals(1500, new ControleFraisMutation(15000).getFraisMutation().getFraisActe(), 0);
		// 2287 is about 5 % of 45735, which is 2286.75.
		assertEquals(2287, new ControleFraisMutation(45735).getFraisMutation().getHonoNegoHT(), 0);
	}
}
