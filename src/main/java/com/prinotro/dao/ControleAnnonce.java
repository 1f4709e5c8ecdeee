/*
 * Asks a remote HTTP service for the number of annonces matching a set of search criteria, and for
 * one page of those annonces. Both methods turn each criterion into one URL path segment, hand the
 * URL to a new JsonParser through openUrl, then read the reply with a parse method of that parser.
 * Nothing is shared between calls.
 */
package com.prinotro.dao;

import android.util.Log;

import com.prinotro.util.json.JsonParser;
import com.prinotro.util.json.response.JsonParserResponseListAnnonces;

public class ControleAnnonce {
	public Integer getCountListAnnonces( String oidDepartement, String oidCommune, String rayon, String typeTransaction, String typeBiens, String nbPieces,
			 String budget, String surface ) throws Exception {
		// Stays 0 when the reply holds no count or a count that is not an integer.
		Integer retour = 0;
		// A null or empty criterion becomes "~", so the path always has eight segments after
		// count/ in a fixed order; departement "06" with everything else empty gives
		// 06/~/~/~/~/~/~/~.
		String od = "~";
		if (oidDepartement != null && !"".equals(oidDepartement)) {od = oidDepartement;}
		String oc = "~";
		if (oidCommune != null && !"".equals(oidCommune)) {oc = oidCommune;}
		String r = "~";
		if (rayon != null && !"".equals(rayon)) {r = rayon;}
		String tt = "~";
		if (typeTransaction != null && !"".equals(typeTransaction)) {tt = typeTransaction;}
		String tb = "~";
		if (typeBiens != null && !"".equals(typeBiens)) {tb = typeBiens;}
		String np = "~";
		if (nbPieces != null && !"".equals(nbPieces)) {np = nbPieces;}
		String b = "~";
		if (budget != null && !"".equals(budget)) {b = budget;}
		String s = "~";
		if (surface != null && !"".equals(surface)) {s = surface;}
		
		final String url = "http://services.annonces.example/mobile/annonces/count/" + od + "/" + oc + "/" + r + "/" + tt + "/" + tb + "/" + np + "/" + b + "/" + s ;
		Log.i("NS", url);
		final JsonParser parser = new JsonParser();        
        // Exceptions from openUrl or the parse call are not caught here; they leave the method
        // through its throws clause.
        parser.openUrl(url);      
        String countS = parser.parseCount();
        if (countS != null && !"".equals(countS)) {
        	try {
        		retour = Integer.parseInt(countS);
        	} catch (NumberFormatException e) {
        		retour = 0 ;
        	}
        }
		Log.i("NS", "nombre d'annonce trouvées : " + retour);
		return retour;
	}
	
	public JsonParserResponseListAnnonces getListeAnnonces(String oidDepartement, String oidCommune, String rayon, String typeTransaction, String typeBiens,
			String nbPieces, String budget, String surface, Integer numeroPage, Integer nbAnnoncesParPage, String tri, String ordre) throws Exception {
		String od = "~";
		if (oidDepartement != null && !"".equals(oidDepartement)) {od = oidDepartement;}
		String oc = "~";
		if (oidCommune != null && !"".equals(oidCommune)) {oc = oidCommune;}
		String r = "~";
		if (rayon != null && !"".equals(rayon)) {r = rayon;}
		String tt = "~";
		if (typeTransaction != null && !"".equals(typeTransaction)) {tt = typeTransaction;}
		String tb = "~";
		if (typeBiens != null && !"".equals(typeBiens)) {tb = typeBiens;}
		String np = "~";
		if (nbPieces != null && !"".equals(nbPieces)) {np = nbPieces;}
		String b = "~";
		if (budget != null && !"".equals(budget)) {b = budget;}
		String s = "~";
		if (surface != null && !"".equals(surface)) {s = surface;}
		// Page number defaults to 1 and page size to 20; these are Integers, so only null triggers
		// the default, while text criteria also default when empty.
		Integer npg = 1;
		if (numeroPage != null) {npg = numeroPage;}
		Integer nappg = 20;
		if (nbAnnoncesParPage != null) {nappg = nbAnnoncesParPage;}
		String t = "~";
		if (tri != null && !"".equals(tri)) {t = tri;}
		String o = "~";
		if (ordre != null && !"".equals(ordre)) {o = ordre;}
		// Twelve segments follow list/: the eight criteria in the same order as for the count,
		// then page, page size, tri and ordre, each "~" when missing.
		final String url = "http://services.annonces.example/mobile/annonces/list/" + od + "/" + 
																				oc + "/" +
																				r + "/" +
																				tt + "/" +
																				tb + "/" +
																				np + "/" +
																				b + "/" +
																				s + "/" +
																				npg + "/" +
																				nappg + "/" +
																				t + "/" +
																				o;
		final JsonParser parser = new JsonParser();        
        parser.openUrl(url);      
        JsonParserResponseListAnnonces retour = parser.parseListAnnonces();
        // These checks only log; the reply is returned unchanged and may be null or hold null
        // lists, so callers must test getAnnonces() and getNotaires() themselves.
        if (retour != null) {
        	if (retour.getAnnonces() != null) {
        		Log.i("NS", "ControleAnnonce : getListeAnnonces : retour.getAnnonces().size() = " + retour.getAnnonces().size());
        	} else {
        		Log.i("NS", "ControleAnnonce : getListeAnnonces : retour.getAnnonces() est null");
        	}
        	if (retour.getNotaires() != null) {
        		Log.i("NS", "ControleAnnonce : getListeAnnonces : retour.getNotaires().size() = " + retour.getNotaires().size());
        	} else {
        		Log.i("NS", "ControleAnnonce : getListeAnnonces : retour.getNotaires() est null");
        	}
        } else {
        	Log.i("NS", "ControleAnnonce : getListeAnnonces : retour est null");
        }
		
		return retour;
	}
}
