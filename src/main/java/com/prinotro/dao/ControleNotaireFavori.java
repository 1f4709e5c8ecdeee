/*
 * Keeps a local table of favourite notaries and shares one database connection, opened in the
 * constructor, across every query. Adding a notary inserts its row, checks it with isFavori, then
 * stores each of its negotiators through ControleNegociateurFavori. Deleting removes those
 * negotiators by oidNotaire before removing the notary row. No method opens or closes the
 * connection itself, so the caller must call closeDB once it is done with the instance.
 */
package com.prinotro.dao;

import android.database.Cursor;
import android.util.Log;

import com.prinotro.bo.Negociateur;
import com.prinotro.bo.NotaireFavori;
import com.prinotro.providers.AndroidPrinotroDB;

import java.util.ArrayList;
import java.util.Iterator;

public class ControleNotaireFavori extends AndroidPrinotroDB{

	/**
	 * Constructeur
	 */
	public ControleNotaireFavori () {
		super();
		
		// The connection opened here serves every method below and stays open until closeDB is
		// called.
		this.open();
	}
	
	
	/**
	 * Vérifie si le notaire passé en paramètre et un favori
	 * 
	 * @param favori
	 * @return
	 */
	public boolean isFavori(NotaireFavori favori) {
		boolean retour = true;
		String query = "select count(*) from notaireFavori where oidNotaire = ?";
		
		// Counts the rows with this oidNotaire; any count above zero means favourite, so duplicate
		// rows still give true.
		Cursor c = database.rawQuery(query, new String[]{favori.getOidNotaire()});
		
		c.moveToFirst();
		if(c.getInt(0) <= 0) {
			retour = false;
		}
		
		c.close();
		
		return retour;
	}
	
	/**
	 * ajout du notaire passé en paramètre dans la base (si ce notaire
	 * n'était pas encore dans la base)
	 * 
	 * @param favori
	 * @return
	 */
	public boolean addNotaireFavori(NotaireFavori favori) {
		boolean retour = false;
		String queryVerif = "select count(*) from notaireFavori where oidNotaire = ?";
		
		Cursor c = database.rawQuery(queryVerif, new String[]{favori.getOidNotaire()} );
		c.moveToFirst();
	
		// Inserts only when no row has this oidNotaire, so adding an existing favourite leaves the
		// table unchanged and returns false.
		if(c.getInt(0) <= 0) {
			// The first column receives NULL and the 14 values follow in table column order;
			// getListNotaireFavori reads that first column back as oidNotaireFavori, so reordering
			// either side shifts every field.
			String query = "insert into notaireFavori values (NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			
			database.execSQL(
						query,
						new Object[] {
				
								favori.getOidNotaire(),
								favori.getNom(),
								favori.getAdresse(),		
								favori.getMail(),
								favori.getEmailSousAnnonce(),
								favori.getFax(),
								favori.getTel(),
								favori.getOidCommune(),
								favori.getCpVille(),
								favori.getLatitude(),
								favori.getLongitude(),
								favori.getOidBureau(),
								favori.getSiteWeb(),
								favori.getNbAnnonces()
						
						}
			);
			
			// Negotiators are stored and true is returned only if the notary row is found again
			// after the insert.
			if(isFavori(favori)){
				
				if(favori.getListeNegociateurs() != null && !favori.getListeNegociateurs().isEmpty()){
					Log.i("NS", "On Ajoute les negociateurs associé a ce notaire");
					Iterator<Negociateur> itNego = favori.getListeNegociateurs().iterator();
					Negociateur nego;
					
					// Each addNegociateurFavori call opens and closes its own connection and skips
					// negotiators already stored under their oidNegociateur.
					ControleNegociateurFavori ctrlNF = new ControleNegociateurFavori();
					while(itNego.hasNext()){
						nego = itNego.next();
						
						ctrlNF.addNegociateurFavori(nego);
					}
				}
				
				retour = true;
			}
			
		}
		
		c.close();
		
		return retour;
	}
	
	
	/**
	 * Suppression du notaire passé en paramètre
	 * 
	 * @param favori
	 * @return
	 */
	public boolean delNotaireFavori(NotaireFavori favori) {
		boolean retour = false;
		
		if(isFavori(favori)){
			Log.i("NS", "en avant pour un delete !");
			// Negotiators are removed by oidNotaire before the notary row, so none are left
			// pointing at a removed notary.
			ControleNegociateurFavori ctrlNF = new ControleNegociateurFavori();
			ctrlNF.delNegociateurFavoriByOidNotaire(favori.getOidNotaire());
			
			String query = "delete from notaireFavori where oidNotaire = ?";
			
			database.execSQL(
							query,
							new String[] {
				
									favori.getOidNotaire()
					
							}
			);
			
			// Returns true only if the notary was a favourite beforehand and no row with its
			// oidNotaire remains.
			if(!isFavori(favori)) {
				retour = true;
			}
		}
		
		return retour;
	}
	
	
	/**
	 * Retourne la liste de tous les notaire de la table des notaires favoris
	 * qu'ils viennent des pages personnelles des notaires ou par le formulaire de recherche.
	 * 
	 * @return
	 */
	public ArrayList<NotaireFavori> getListNotaireFavori() {
		ArrayList<NotaireFavori> listFavori = null;
		
		String query = "select * from notaireFavori";
		
		Cursor c = database.rawQuery(query, null);
	
		NotaireFavori nf;
		// An empty table gives null rather than an empty list, so callers must test for null.
		if(c.getCount() != 0){
			c.moveToFirst();
			
			do{
				nf = new NotaireFavori();
				nf.setOidNotaireFavori(c.getInt(c.getColumnIndex("oidNotaireFavori")));
				nf.setOidNotaire(c.getString(c.getColumnIndex("oidNotaire")));
				nf.setNom(c.getString(c.getColumnIndex("nom")));
				nf.setAdresse(c.getString(c.getColumnIndex("adresse")));
				nf.setMail(c.getString(c.getColumnIndex("mail")));
				nf.setEmailSousAnnonce(c.getString(c.getColumnIndex("emailSousAnnonce")));
				nf.setFax(c.getString(c.getColumnIndex("fax")));
				nf.setTel(c.getString(c.getColumnIndex("tel")));
				nf.setOidCommune(c.getString(c.getColumnIndex("oidCommune")));
				nf.setCpVille(c.getString(c.getColumnIndex("cpVille")));
				nf.setLatitude(c.getString(c.getColumnIndex("latitude")));
				nf.setLongitude(c.getString(c.getColumnIndex("longitude")));
				nf.setOidBureau(c.getString(c.getColumnIndex("oidBureau")));
				nf.setSiteWeb(c.getString(c.getColumnIndex("siteWeb")));
				nf.setNbAnnonces(c.getInt(c.getColumnIndex("nbAnnonces")));
				
				if(listFavori == null) {
					listFavori = new ArrayList<NotaireFavori>();
				}
				
				listFavori.add(nf);
				
			}while(c.moveToNext());
			
		}
		
		c.close();
		
		return listFavori;
	}

	/**
	 * Only delegates to the parent; this is the call that releases the connection opened in the
	 * constructor.
	 */
	@Override
	public void closeDB() {
		super.closeDB();
	}
	
}
