package com.prinotro.dao;

import com.prinotro.bo.Amortissement;
import com.prinotro.bo.Emprunt;

import java.util.Vector;

public class ControleEmprunt {
	public ControleEmprunt() {		
	}
	
	/**
	 * The order matters. The monthly payment must be set before the schedule is built, because the
	 * schedule reads it. Building the schedule also stores the total cost (capital plus interest) on
	 * the emprunt.
	 */
	public Emprunt getEmprunt(double capital , double taux , int duree)
	{
		Emprunt emprunt = new Emprunt();
		emprunt.setMontantPret(capital);
		emprunt.setDureeEnAnnee(duree);
		emprunt.setTauxInteret(taux);
		// calcul de la mensualite
		emprunt.setRemboursementMensuel( calculRemboursement(emprunt) );
		emprunt.setTableauAmortissement(getTableauAmortissement(emprunt));
		return emprunt;
	}

	/**
	 * retourn le tableau d'amortissement pour un emprunt sur nb mois 
	 * @param emprunt l'emprunt
	 * @return un vecteur d'amortissement
	 */
	public Vector getTableauAmortissement(Emprunt emprunt)
	{
		Vector<Amortissement> tableau = new Vector<Amortissement>();
		Amortissement amortissement = null;
		// le capital restant du est initialement le capital total
		double capitalRestant = emprunt.getMontantPret();
		double coutPret = 0;
		// For each instalment, interest = rate times remaining capital, and capital repaid =
		// payment minus that interest.
		for(int i=0;i<emprunt.getNbMensualite();i++)
		{
			amortissement = new Amortissement();
			amortissement.setCapitalRestant(capitalRestant);
			amortissement.setEcheance(i+1);
			amortissement.setInteret( emprunt.getTauxAnnuel() * capitalRestant );
			amortissement.setCapitalRembourse( emprunt.getRemboursementMensuel() - amortissement.getInteret() );
			amortissement.setCapitalRestant( capitalRestant - amortissement.getCapitalRembourse() );
			// When the remaining capital is below the regular payment, the instalment is capped at
			// that remaining capital plus its interest.
			if(capitalRestant < emprunt.getRemboursementMensuel())
				amortissement.setMensualite(capitalRestant + amortissement.getInteret());
			else
				amortissement.setMensualite(emprunt.getRemboursementMensuel());

			tableau.add(amortissement);
			// le capital restant du apres cette echeance
			capitalRestant = amortissement.getCapitalRestant();
			coutPret += amortissement.getInteret();
		}
		emprunt.setCoutTotalEmprunt(emprunt.getMontantPret() + coutPret);
		return tableau;
	}
	
	/**
	 * renvoie le remboursement mensuel
	 * @param emprunt l'emprunt
	 */
	public double calculRemboursement(Emprunt emprunt)
	{
		double periodicite  = 1;
		double taux = emprunt.getTauxAnnuel();
		double interet_reference_par_periode = (1+taux);
		// Annuity payment P*r/(1-(1+r)^-n). With P=1000, r=0.01 and n=12: 10/(1-0.88745) gives
		// about 88.85. At a rate of 0 the formula is 0/0: the capital is then simply split.
		if (taux == 0)
			return emprunt.getMontantPret() / emprunt.getNbMensualite();
		double amortissement = emprunt.getMontantPret()*taux/( 1-Math.pow(interet_reference_par_periode, emprunt.getNbMensualite() * (- periodicite)) );
		return amortissement;
		
	}
	
	/**
	 * calcul le montant que le client peut emprunter en fonction d'une mensualite multiple
	 */
	public double calculMontantEmprunt(double mensualiteVoulue , double tauxAnnuel , int nbMois)
	{
		// Inverse of the annuity formula. With 88.85, r=0.01 and n=12 this gives about 1000. A
		// rate of 0 yields 0/0, which is NaN.
		double emprunt = (1-Math.pow(1+tauxAnnuel,-nbMois))*mensualiteVoulue / tauxAnnuel;
		return emprunt;
	}
}
