/*
 * Reads brackets from the bareme table, each with a lower bound ba_moins, an upper bound ba_plus
 * and a rate ba_tx, and maps the first matching row to a Taux. Each method opens its own
 * connection and closes it before returning. Each returns null when the open fails or no row
 * matches.
 */
package com.prinotro.dao;

import android.database.Cursor;
import android.util.Log;

import com.prinotro.bo.Taux;
import com.prinotro.providers.AndroidPrinotroDB;

public class ControleTaux extends AndroidPrinotroDB{
	
	/**
	 * Renvoie le taux correspondant au prix passé en paramètre
	 * 
	 * @param prix
	 * @return Taux taux correspondant au prix passé en paramètre
	 */
	public Taux getObject(Double prix) {
		Taux taux = null;
		
		
		Log.i("NS", "debut execution de 'ControleTaux.getObject(Double prix)'");
		// The price is truncated by intValue and put straight into the SQL, and a bracket matches
		// when ba_moins < prix <= ba_plus. For example, 150000.75 becomes 150000, which falls in a
		// 100000–150000 bracket but not in 150000–200000. A null prix throws here.
		String requete = " select ba_moins, ba_plus, ba_tx, 1 as _id from bareme where ba_moins < "+
			prix.intValue();
		
		requete = requete +	" and ba_plus >= "+prix.intValue();
				
		Log.i("NS", "requete executé : " + requete);
		
		if(this.open()){
			Cursor resultat = database.rawQuery(requete, null);
			
			if(resultat != null){
				// Only the first matching row is read; any further matches are ignored.
				if(resultat.moveToFirst()){
					Log.i("NS", "le premier resultat :");
					Log.i("NS", "ba_moins : "+resultat.getInt(resultat.getColumnIndex("ba_moins")));
					Log.i("NS", "ba_plus :"+resultat.getInt(resultat.getColumnIndex("ba_plus")));
					Log.i("NS", "ba_tx :"+resultat.getInt(resultat.getColumnIndex("ba_tx")));
					
					taux = new Taux();
					taux.setBa_moins(resultat.getInt(resultat.getColumnIndex("ba_moins")));
					taux.setBa_plus(resultat.getInt(resultat.getColumnIndex("ba_plus")));
					taux.setBa_tx(resultat.getDouble(resultat.getColumnIndex("ba_tx")));
				}
				resultat.close();
			}
			
			this.closeDB();
		}
		
		Log.i("NS", "fin execution de 'ControleTaux.getObject(Double prix)'");
		return taux;
	}
	
	
	/**
	 * Renvoie le taux de la tranche du barème commençant à 0
	 * 
	 * @return
	 */
	public Taux getMini(){
		Taux taux = null;
		
		Log.i("NS", "debut execution de 'ControleTaux.getMini()'");
		// Because getObject's lower bound is strict, a price of 0 matches no bracket there; this
		// query fetches the bracket starting at 0 directly.
		String requete = " select ba_moins, ba_plus, ba_tx, 1 as _id from bareme where ba_moins = 0 ";
				
		Log.i("NS", "requete executé : " + requete);
		
		if(this.open()){
			Cursor resultat = database.rawQuery(requete, null);
			
			if(resultat != null){
				if(resultat.moveToFirst()){
					
					taux = new Taux();
					taux.setBa_moins(resultat.getInt(resultat.getColumnIndex("ba_moins")));
					taux.setBa_plus(resultat.getInt(resultat.getColumnIndex("ba_plus")));
					taux.setBa_tx(resultat.getDouble(resultat.getColumnIndex("ba_tx")));
				}
				resultat.close();
			}
			
			this.closeDB();
		}
		
		Log.i("NS", "fin execution de 'ControleTaux.getMini()'");
		
		return taux;
		
	}
	
}
