package com.prinotro.dao;

import android.util.Log;

import com.prinotro.bo.Notaire;
import com.prinotro.util.json.ClientJson;
import com.prinotro.util.json.JsonParser;
import com.prinotro.util.json.response.JsonCountResponse;
import com.prinotro.util.json.response.JsonListNotaireResponse;
import com.prinotro.util.json.response.JsonParserResponseListAnnonces;
import com.prinotro.util.json.response.content.ContentJsonCountResponse;
import com.prinotro.util.json.response.content.ContentJsonListNotaireResponse;

import java.net.URLEncoder;
import java.util.Collection;

/**
 * Builds URLs where every parameter is one path segment and hands them to JsonParser. Exceptions
 * from opening or parsing are not caught here and reach the caller.
 */
public class ControleNotaire {
	
	/**
	 * Envois d'un mail à un ami pour annonce choisi à un negociateur de notaire
	 */
	public void envoisMailAmiAnnonce(
									String oidNotaire,
									String oidAnnonce,
									String from, 
									String nom, 
									String to,
									String message) throws Exception{
		
		// on gère les arrivées à null
		if(oidNotaire == null || "".equals(oidNotaire)){
			// A null or empty value becomes "~" so that no path segment is empty and each later
			// value keeps its position in the path.
			oidNotaire = "~";
		}
		
		if(oidAnnonce == null || "".equals(oidAnnonce)){
			oidAnnonce = "~";
		}
		
		if(from == null  || "".equals(from)){
			from = "~";
		}else{
			// The one-argument encode uses the platform default charset and turns spaces into "+".
			// The two ids above are placed in the path without encoding.
			from = URLEncoder.encode(from);
		}
		
		if(nom == null || "".equals(nom)){
			nom = "~";
		}else{
			nom = URLEncoder.encode(nom);
		}
		
		if(to == null || "".equals(to)){
			to = "~";
		}else{
			to = URLEncoder.encode(to);
		}
		
		if(message == null || "".equals(message)){
			message = "~";
		}else{
			message = URLEncoder.encode(message);
		}
		
		String url = "http://backend.example/mobile/annuaire/mailAmi/" + 
		oidNotaire + "/" +
		oidAnnonce + "/" +
		from + "/" +
		nom + "/" +
		to + "/" +
		message;
		
		JsonParser jsonParser = new JsonParser();
		// The URL is only opened; no response is parsed, so the caller gets no result beyond an
		// exception.
		jsonParser.openUrl(url);
		
		Log.i("NS", "url d'envois a un ami : "+url);
	}
	
	
	
	/**
	 * Envois d'un mail à un negociateur de notaire
	 */
	public void envoisMailNotaireAnnonce(
										String oidNotaire,
										String oidAnnonce,
										String from, 
										String nom, 
										String message) throws Exception{

		// on gère les arrivées à null
		if(oidNotaire == null || "".equals(oidNotaire)){
			oidNotaire = "~";
		}
		
		if(oidAnnonce == null || "".equals(oidAnnonce)){
			oidAnnonce = "~";
		}
		
		if(from == null  || "".equals(from)){
			from = "~";
		}else{
			from = URLEncoder.encode(from);
		}
		
		if(nom == null || "".equals(nom)){
			nom = "~";
		}else{
			nom = URLEncoder.encode(nom);
		}
		
		if(message == null || "".equals(message)){
			message = "~";
		}else{
			message = URLEncoder.encode(message);
		}
		
		// Path order: oidNotaire/oidAnnonce/from/nom/message, each value already "~" or encoded.
		String url = "http://backend.example/mobile/annuaire/mailWithAnnonce/" + 
		oidNotaire + "/" +
		oidAnnonce + "/" +
		from + "/" +
		nom + "/" +
		message;
		
		
		JsonParser jsonParser = new JsonParser();
		jsonParser.openUrl(url);
		
		Log.i("NS", "url de demande annonce : "+url);
	}
	
	
	/**
	 * Envois d'un mail au negociateur principal d'un notaire
	 */
	public void envoisMailNotaire(String oidNotaire,  String from,  String nom,  String message) throws Exception{
		
		// on gère les arrivées à null
		if(oidNotaire == null || "".equals(oidNotaire)){
			oidNotaire = "~";
		}
				
		if(from == null  || "".equals(from)){
			from = "~";
		}else{
			from = URLEncoder.encode(from);
		}
		
		if(nom == null || "".equals(nom)){
			nom = "~";
		}else{
			nom = URLEncoder.encode(nom);
		}
		
		if(message == null || "".equals(message)){
			message = "~";
		}else{
			message = URLEncoder.encode(message);
		}
		
				
		// Same endpoint as envoisMailNotaireAnnonce, but with four segments and no oidAnnonce.
		String url = "http://backend.example/mobile/annuaire/mailWithAnnonce/" + 
		oidNotaire + "/" +
		from + "/" +
		nom + "/" +
		message;
		
		
		JsonParser jsonParser = new JsonParser();
		jsonParser.openUrl(url);
		
		Log.i("NS", "url de demande notaire : "+url);
	}
	
	
	
	/**
	 * Récupération de la liste des annonces de l'oidNotaire défini.
	 * 
	 * @param oidNotaire
	 * @param numeroPage
	 * @param nbParPage
	 * @param tri
	 * @param sensTri
	 * @return
	 */
	public JsonParserResponseListAnnonces getListAnnoncesByNotaire (
																	String oidNotaire, 
																	Integer numeroPage, 
																	Integer nbParPage,
																	String tri,
																	String sensTri) throws Exception{
		
		if(oidNotaire == null || "".equals(oidNotaire)){
			oidNotaire = "~";
		}
		
		// Defaults are page 1, 20 per page, sorted by "prix" ascending. Only null triggers the
		// paging defaults; 0 or negative values are sent as given.
		if(numeroPage == null){
			numeroPage = 1;
		}
		
		if(nbParPage == null){
			nbParPage = 20;
		}
		
		if(tri == null || "".equals(tri)){
			tri = "prix";
		}
		
		if(sensTri == null || "".equals(sensTri)){
			sensTri = "asc";
		}
		
		String url = "http://backend.example/mobile/annuaire/listAnnoncesNotaire/"+
						oidNotaire+"/"+
						numeroPage+"/"+
						nbParPage+"/"+
						tri+"/"+
						sensTri;
		
		JsonParser parser = new JsonParser();
		parser.openUrl(url);
		
		return parser.parseListAnnonces();
	}
	
	
	
	/**
	 * Récupération du nombre d'annonces de l'oidNotaire défini.
	 * 
	 * @param oidNotaire
	 * @return
	 */
	public Integer getCountListAnnoncesByNotaire (String oidNotaire) throws Exception{
		// Returns 0 when the count is missing, empty or not a whole number, e.g. "12" gives 12 and
		// "12.0" gives 0.
		Integer count = 0;
		
		// on gère les cas de null
		if(oidNotaire == null || "".equals(oidNotaire)){
			oidNotaire = "~";
		}
		
		String url = "http://backend.example/mobile/annuaire/countannoncesnotaire/"+oidNotaire;
		
		JsonParser parser = new JsonParser();
		parser.openUrl(url);
		String countS = parser.parseCount();
		
		// On traite le fait que le count soit nulls
		if(countS != null && !"".equals(countS)){
			try{
				count = Integer.parseInt(countS);
			}catch(NumberFormatException nfe){
				count = 0;
			}
		}
		
		return count;
	}
	
	
	/**
	 * Retourne le nombre de résultats par notaires obtenu à partir de ces critères.
	 * 
	 * @param oidDepartement
	 * @param nom
	 * @param ville
	 * @return
	 */
	public Integer getCountListNotaires(String oidDepartement, String nom, String ville) throws Exception{
		// Same rules as getCountListAnnoncesByNotaire for the returned value: 0 when the count is
		// absent or not a whole number.
		Integer count = 0;
		String o = "~";
		String n = "~";
		String v = "~";
		
		if(oidDepartement != null && !"".equals(oidDepartement)){
			o = oidDepartement;
		}

		if(nom != null && !"".equals(nom)){
			n = URLEncoder.encode(nom.trim().replaceAll(" ", "-"));
		}
		
		if(ville != null && !"".equals(ville)){
			v = URLEncoder.encode(ville.trim().replaceAll(" ", "-"));
		}
		
		// Values are trimmed, inner spaces become "-" and the result is URL-encoded: nom " Le Roux "
		// is sent as "Le-Roux", "Saint/Roch" as "Saint%2FRoch". oidDepartement is only trimmed.
		String url = "http://backend.example/mobile/annuaire/countnotairespardepartement/"+
					o.trim()+"/"+
					n+"/"+
					v;
		
		
		JsonParser parser = new JsonParser();
		parser.openUrl(url);
		String countS = parser.parseCount();
		
		// On traite le fait que le count soit nulls
		if(countS != null && !"".equals(countS)){
			try{
				count = Integer.parseInt(countS);
			}catch(NumberFormatException nfe){
				count = 0;
			}
		}
		
		return count;
	}
	
	
	
	/**
	 * Retourne une liste de notaire correspondant à ces critères.
	 * 
	 * @param oidDepartement
	 * @param nom
	 * @param ville
	 * @param debut
	 * @param nombre
	 * @return
	 */
	public Collection<Notaire> getListNotaires(String oidDepartement, String nom, String ville, int debut, int nombre) throws Exception{
		String o = "~";
		String n = "~";
		String v = "~";
		
		if(oidDepartement != null && !"".equals(oidDepartement)){
			o = oidDepartement;
		}

		if(nom != null && !"".equals(nom)){
			n = URLEncoder.encode(nom.trim().replaceAll(" ", "-"));
		}
		
		if(ville != null && !"".equals(ville)){
			v = URLEncoder.encode(ville.trim().replaceAll(" ", "-"));
		}
		
		// Same segment rules as getCountListNotaires, followed by the paging values debut and
		// nombre.
		String url = "http://backend.example/mobile/annuaire/listenotaires/"+
			o.trim()+"/"+
			n+"/"+
			v+"/"+
			debut+"/"+
			nombre;
		
		JsonParser parser = new JsonParser();
		parser.openUrl(url);
		Collection<Notaire> notaires = parser.parseListNotaires();
		
		if(notaires != null){
			Log.i("NS", "Nombre de notaire trouvé : "+notaires.size());
		}
		
		// May be null; the size is logged only when a collection came back.
		return notaires;
	}
	
	
	/**
	 * Retourne une collection de notaires à partir de leurs positions gps
	 * 
	 * @param latitude
	 * @param longitude
	 * @param rayon
	 * @param debut
	 * @param pas
	 * @return
	 */
	public Collection<Notaire> getListNotairesGeoloc(double latitude, double longitude, int rayon, int debut, int pas) throws Exception{
		
		// The doubles are written with Double.toString, e.g. 48.1173 stays "48.1173", while very
		// small values such as 0.0001 become "1.0E-4".
		String url = "http://backend.example/mobile/annuaire/listenotairespargeoloc/"+
			latitude+"/"+
			longitude+"/"+
			rayon+"/"+
			debut+"/"+
			pas;
		
		Log.i("NS", "url de récup des notaires par geoloc : " + url);
		
		JsonParser parser = new JsonParser();
		parser.openUrl(url);
		Collection<Notaire> retour = parser.parseListNotaires();
		
		if(retour != null){
			Log.i("NS", "Nombre de notaire trouvé par geoloc : "+retour.size());
		}
		
		return retour;
	}//fin getListNotairesGeoloc
	
	
	/**
	 * Retourne le nombre de résultats par notaires obtenu à partir de ces critères.
	 * 
	 * @param latitude
	 * @param longitude
	 * @param rayon
	 * @return
	 */
	public Integer getCountListNotairesGeoloc(double latitude, double longitude, int rayon) throws Exception{
		Integer retour = 0;
		
		
		String url = "http://backend.example/mobile/annuaire/countnotairespargeoloc/"+
			latitude+"/"+
			longitude+"/"+
			rayon;
		
		Log.i("NS", "url de récup du count des notaires par géoloc : " + url);
		
		JsonParser parser = new JsonParser();
		parser.openUrl(url);
		String sRetour = parser.parseCount();
		
		Log.i("NS", "valeur récupéré du parseCount : " + sRetour);
		
		// On traite le fait que le count soit nulls
		if(sRetour != null && !"".equals(sRetour)){
			try{
				retour = Integer.parseInt(sRetour);
			}catch(NumberFormatException nfe){
				retour = 0;
			}
		}
		
		return retour;
	}//fin getCountListNotairesGeoloc
	
	
	/*
	 * -----------------------------------------------------------------------------------------------------------
	 * 		DEPRECATED !	
	 * -----------------------------------------------------------------------------------------------------------
	 */
	
	/**
	 * Retourne le nombre de résultats par notaires obtenu à partir de ces critères.
	 * 
	 * @param oidDepartement
	 * @param nom
	 * @param ville
	 * @return
	 */
	@Deprecated
	public Integer getCountListNotaires_Gson(String oidDepartement, String nom, String ville) {
		// Uses ClientJson: the count is kept only when the response status is "SUCCESS", otherwise
		// 0. Spaces in nom and ville are not replaced here, unlike getCountListNotaires.
		Integer count = 0;
		String o = "~";
		String n = "~";
		String v = "~";
		
		if(oidDepartement != null && !"".equals(oidDepartement)){
			o = oidDepartement;
		}

		if(nom != null && !"".equals(nom)){
			n = nom;
		}
		
		if(ville != null && !"".equals(ville)){
			v = ville;
		}
	
		ClientJson client = new ClientJson();
		JsonCountResponse response = (JsonCountResponse)client.ouvrirFlux("http://backend.example/mobile/annuaire/countnotairespardepartement/"+o.trim()+"/"+n.trim()+"/"+v.trim(), "JsonCountResponse");
		
		if(response != null){
			ContentJsonCountResponse content = response.getResponse();
			
			if(	content != null 
					&& content.getStatus() != null 
					&& "SUCCESS".equals(content.getStatus()) ){
				
				String countS = content.getCount();
				
				// On traite le fait que le count soit nulls
				if(countS != null && !"".equals(countS)){
					try{
						count = Integer.parseInt(countS);
					}catch(NumberFormatException nfe){
						count = 0;
					}
				}
			}
		}
		
		return count;
	}
	
	
	/**
	 * Retourne une liste de notaire correspondant à ces critères.
	 * 
	 * @param oidDepartement
	 * @param nom
	 * @param ville
	 * @param debut
	 * @param nombre
	 * @return
	 */
	@Deprecated
	public Collection<Notaire> getListNotaires_Gson(String oidDepartement, String nom, String ville, int debut, int nombre) {
		// Returns null unless the response status is "SUCCESS"; the notaries come from
		// getListBureaux.
		Collection<Notaire> notaires = null;
		String o = "~";
		String n = "~";
		String v = "~";
		
		if(oidDepartement != null && !"".equals(oidDepartement)){
			o = oidDepartement;
		}

		if(nom != null && !"".equals(nom)){
			n = nom;
		}
		
		if(ville != null && !"".equals(ville)){
			v = ville;
		}
		
		ClientJson client = new ClientJson();
		JsonListNotaireResponse response = (JsonListNotaireResponse)client.ouvrirFlux("http://backend.example/mobile/annuaire/listenotaires/"+o.trim()+"/"+n.trim()+"/"+v.trim()+"/"+debut+"/"+nombre, "JsonListNotaireResponse");
		
		if(response != null){
			ContentJsonListNotaireResponse content = response.getResponse();
			if(	content != null 
					&& content.getStatus() != null
					&& "SUCCESS".equals(content.getStatus()) ){
				
				notaires = content.getListBureaux();
			}
		}
		
		return notaires;
	}
}
