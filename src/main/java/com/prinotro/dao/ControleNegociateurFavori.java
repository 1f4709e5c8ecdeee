package com.prinotro.dao;

import android.database.Cursor;
import android.util.Log;

import com.prinotro.bo.Negociateur;
import com.prinotro.providers.AndroidPrinotroDB;

import java.util.ArrayList;

/**
 * Each public method opens the database for its own work and closes it before returning, so
 * methods can be chained, as delNegociateurFavori does with isFavori.
 */
public class ControleNegociateurFavori extends AndroidPrinotroDB{
	
	/**
	 * Constructeur
	 */
	public ControleNegociateurFavori () {
		super();	
	}
	
	
	/**
	 * Vérifie si le negociateur passé en paramètre et un favori
	 * 
	 * @param favori
	 * @return
	 */
	public boolean isFavori(Negociateur favori) {
		// Starts at true, so a negotiator counts as a favourite when the database cannot be
		// opened.
		boolean retour = true;
		String query = "select count(*) from negociateurFavori where oidNegociateur = ?";
		
		if(open()) {	
			Cursor c = database.rawQuery(query, new String[]{favori.getOidNegociateur()});
			c.moveToFirst();
			// count(*) always yields exactly one row, so moveToFirst always lands on a row here.
			if(c.getInt(0) <= 0) {
				retour = false;
			}
			c.close();
			
			closeDB();
		}
		
		return retour;
	}
	
	/**
	 * ajout du négociateur passé en paramètre dans la base (si ce negociateur
	 * n'était pas encore dans la base)
	 * 
	 * @param negoFavori
	 * @return
	 */
	public boolean addNegociateurFavori(Negociateur negoFavori) {
		// Returns true only when a row was inserted; an oidNegociateur already present leaves the
		// table untouched and returns false.
		boolean retour = false;
		String queryVerif = "select count(*) from negociateurFavori where oidNegociateur = ?";
		
		if(open()) {
			
			Cursor c = database.rawQuery(queryVerif,	new String[] {negoFavori.getOidNegociateur()});
			c.moveToFirst();
			if(c.getInt(0) <= 0) {
				// Values are bound by position, so this order must match the column order of
				// negociateurFavori: oidNegociateur, oidNotaire, nom, tel, fax, portable, mail.
				String query = "insert into negociateurFavori values (?, ?, ?, ?, ?, ?, ?)";
				
				database.execSQL(
							query,
							new Object[] {
									negoFavori.getOidNegociateur(),
									negoFavori.getOidNotaire(),
									negoFavori.getNom(),
									negoFavori.getTel(),
									negoFavori.getFax(),
									negoFavori.getPortable(),
									negoFavori.getMail()}
				);
				
				retour = true;
			}
			c.close();
			closeDB();
		}
		
		return retour;
	}
	
	
	/**
	 * Suppression du negociateur passé en paramètre
	 * 
	 * @param negoFavori
	 * @return
	 */
	public boolean delNegociateurFavori (Negociateur negoFavori) {
		boolean retour = false;
		
		// isFavori opens and closes the database itself, so it is called before open() here and
		// again after closeDB().
		if(isFavori(negoFavori)) {
			Log.i("NS", "en avant pour un delete !");
			String query = "delete from negociateurFavori where oidNegociateur = ?";
		
			if(open()) {
				
				database.execSQL(
						query,
						new String[] {
							negoFavori.getOidNegociateur()}
				);
				
				closeDB();
			}
			
			// Success is judged by reading the table back, since execSQL returns nothing.
			if(!isFavori(negoFavori)) {
				retour = true;
			}
		}
		
		return retour;
	}
	
	
	/**
	 * Retourne tous les négociateurs favoris associés au notaire qui 
	 * se voit attribué l'oidNotaire passé en paramètre.
	 * 
	 * @param oidNotaire
	 * @return
	 */
	public ArrayList<Negociateur> getNegociateurFavoriByOidNotaire(String oidNotaire) {
		// Stays null, not an empty list, when no row matches or the database cannot be opened;
		// callers must check for null.
		ArrayList<Negociateur> retour = null;
		String query = "select * from negociateurFavori where oidNotaire = ?";
		
		if(open()) {			
		
			Cursor c = database.rawQuery(query, new String[]{oidNotaire});
					
			Negociateur nf;
			if(c.getCount() > 0){
				retour = new ArrayList<Negociateur>();
				
				c.moveToFirst();
				
				do{
					nf = new Negociateur();
					nf.setOidNegociateur(c.getString(c.getColumnIndex("oidNegociateur")));
					nf.setOidNotaire(c.getString(c.getColumnIndex("oidNotaire")));
					nf.setNom(c.getString(c.getColumnIndex("nom")));
					nf.setTel(c.getString(c.getColumnIndex("tel")));
					nf.setFax(c.getString(c.getColumnIndex("fax")));
					nf.setPortable(c.getString(c.getColumnIndex("portable")));
					nf.setMail(c.getString(c.getColumnIndex("mail")));
					
					retour.add(nf);
				}while(c.moveToNext());
				
			}
			
			c.close();
			
			closeDB();
		}
		
		return retour;
	}
	
	
	/**
	 * Suppressions de tous les négociateurs associés au notaires passé en paramètre.
	 * (pour les notaire qui vont etre supprimé des favoris)
	 * 
	 * @param oidNotaire de la personne dont l'on souhaite supprimé tous les négociateurs
	 * @return
	 */
	public boolean delNegociateurFavoriByOidNotaire(String oidNotaire) {
		// True when the database cannot be opened; false only when rows for this oidNotaire are
		// still found after the delete.
		boolean retour = true;
		String query = "delete from negociateurFavori where oidNotaire = ?";
		
		if(open()) {
			database.execSQL(query, new String[]{oidNotaire});
			
			// getNegociateurFavoriByOidNotaire returns null once no row is left for this
			// oidNotaire.
			if( getNegociateurFavoriByOidNotaire(oidNotaire) != null){
				retour = false;	
			}
			
			
			closeDB();
		}
		
		return retour;
	}
	
	
	/**
	 * Retourne la liste de tous les negociateurs de la table des negociateurs favoris
	 * qu'ils viennent des pages personnelles des notaires ou par le formulaire de recherche.
	 * 
	 * @return
	 */
	public ArrayList<Negociateur> getListNegociateurFavori() {
		// Created on the first row, so an empty table gives null rather than an empty list.
		ArrayList<Negociateur> listFavori = null;
		String query = "select * from negociateurFavori";
		
		if(open()) {
			Cursor c = database.rawQuery(query, null);
			
			Negociateur nf;
			if(c.getCount() != 0){
				c.moveToFirst();
				
				do{
					nf = new Negociateur();
					nf.setOidNegociateur(c.getString(c.getColumnIndex("oidNegociateur")));
					nf.setOidNotaire(c.getString(c.getColumnIndex("oidNotaire")));
					nf.setNom(c.getString(c.getColumnIndex("nom")));
					nf.setTel(c.getString(c.getColumnIndex("tel")));
					nf.setFax(c.getString(c.getColumnIndex("fax")));
					nf.setPortable(c.getString(c.getColumnIndex("portable")));
					nf.setMail(c.getString(c.getColumnIndex("mail")));
					
					if(listFavori == null) {
						listFavori = new ArrayList<Negociateur>();
					}
					
					listFavori.add(nf);
					
				}while(c.moveToNext());
				
			}
			
			c.close();
			
			closeDB();
		}
		
		return listFavori;
	}

}
