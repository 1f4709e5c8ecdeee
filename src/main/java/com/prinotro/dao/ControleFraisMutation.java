package com.prinotro.dao;

import android.util.Log;

import com.prinotro.bo.FraisMutation;
import com.prinotro.bo.Taux;
import com.prinotro.util.Constant;

/**
 * calcul des frais de mutation
 */
public class ControleFraisMutation {
	
	private double prix;
	
	
	public ControleFraisMutation(double prix_)
	{
		this.prix = prix_; 
	}
	
	
	/**
	 * @return the prix
	 */
	public double getPrix() {
		return prix;
	}

	/**
	 * @param prix the prix to set
	 */
	public void setPrix(double prix) {
		this.prix = prix;
	}

	/**
	 * calcul des cout en fonction de la tranche de prix
	 */
	private double calculActeFrais(double prx)
	{
		
		double acte = 0;
		ControleTaux ctrlTaux = new ControleTaux();
		// When no rate bracket matches the price, the lowest rate is used.
		Taux taux = ctrlTaux.getObject(prx);
		if(taux == null) {
			Log.i("NS", "taux est null, on prend le taux le plus bas");
			taux = ctrlTaux.getMini();
		} else {
			Log.i("NS", "c'est ok, taux n'est pas null !");
		}
		// Percentage of the price, rounded to the nearest ten: 13345 becomes 1334.5, which rounds
		// to 1335 and gives 13350.
		acte = taux.getBa_tx() *  prx / 100;
		double round = Math.round(acte/10);
		int valEntiere = (int) (round * 10);
		acte = valEntiere;
		return acte;
	}   
	/**
	 * calcul de l'honoraire du notaire HT
	 */
	private double calculHonoraireNegoHT(double prx)
	{
		double retour = 0f;
		
		// A zero price gives 0.
		if (Math.abs(prx) > 0) 
		{
			
			// 5% up to 45735, rounded up. Above it, 2.5% of the excess plus 2286.75, which is 5%
			// of 45735, so the two bands join. For 230000: 184265*0.025+2286.75 = 6893.375,
			// floored to 6893.
			if(prx <= 45735)
		        retour = Math.ceil(0.05 *prx);
		    else if (prx > 45735)
		        retour = Math.floor( (prx - 45735) * 0.025 + 2286.75);
		}
		else
		{
			retour = 0f;
		}
		return retour;
	}
	/**
	 * calcul de l'honoraire du notaire TTC
	 */
	private double calculHonoraireNegoTTC(double prx)
	{
		double retour = 0f;
		
		if (Math.abs(prx) > 0) 
		{
			double honoHT = calculHonoraireNegoHT(prx);
			// HT plus the VAT floored to the euro, then rounded to the nearest ten. For 230000:
			// 6893+1378 = 8271, which becomes 8270.
			double tmp = (honoHT) + Math.floor((honoHT * Constant.tva / 100)  );
			// arrondi à la dizaine la plus proche
			tmp = tmp / 10f;
			double round = Math.round(tmp);
			int valEntiere = (int) (round * 10);
			retour = valEntiere;
		}
		else
		{
			retour = 0f;
		}
		return retour;
	}
	/**
	 * calcul de la TVA sur l'honoraire du notaire
	 */
	private double calculHonoraireNegoTVA (double prx) 
	{
		double retour = 0f;
		
		if (Math.abs(prx) > 0) 
		{
			double honoHT = calculHonoraireNegoHT(prx);
			// 20% of the HT fee, floored. For 230000 this is 1378.
			retour  =  Math.floor(Constant.tva *  honoHT / 100);
		}
		else
		{
			retour = 0f;
		}
		return retour;
	}
	
	/**
	 * calcul du total TTC
	 */
	private double calculTotalTTC (double prix) 
	{
		// Rounds up to the cent. The deed and fee calculations run again here, so each
		// getFraisMutation looks up the rate twice.
		double total_ttc = Math.ceil( (prix + calculActeFrais(prix) + calculHonoraireNegoTTC(prix)) * 100 ) / 100;
		return total_ttc;
	}
	
	public FraisMutation  getFraisMutation(){
		FraisMutation frais = new FraisMutation();
		// A zero price returns a FraisMutation whose fields are left unset.
		if(this.prix != 0){
			frais.setPrix(prix);
			frais.setFraisActe(this.calculActeFrais(prix));
			frais.setHonoNegoHT(this.calculHonoraireNegoHT(prix));
			frais.setHonoNegoTTC(this.calculHonoraireNegoTTC(prix));
			frais.setHonoNegoTVA(this.calculHonoraireNegoTVA(prix));
			frais.setTotalTTC(this.calculTotalTTC(prix));
		}
		return frais;
	}
	
	
	public static void main(String[] args) {
		// test de calcul d'appel de frais
		ControleFraisMutation ctrlFrais = new ControleFraisMutation(230000);
		System.out.println("" + ctrlFrais.calculActeFrais(ctrlFrais.getPrix()));
		System.out.println("" + ctrlFrais.calculHonoraireNegoTTC(ctrlFrais.getPrix()));
	}
}
