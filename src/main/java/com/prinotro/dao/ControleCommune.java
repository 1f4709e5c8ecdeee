/*
 * Looks up communes in the local commune table: one commune by its oid, one commune by free text
 * holding a postal code and a name, or a list of candidates for autocompletion. The free-text
 * methods first normalise the text with the private helpers, turning accented letters into plain
 * ones and punctuation into spaces. They then take a numeric first or last fragment as the postal
 * code and turn the rest into prefix LIKE patterns bound as parameters. Every query method except
 * the deprecated one calls open() first and closeDB() after closing its cursor.
 */
package com.prinotro.dao;

import android.database.Cursor;
import android.util.Log;

import com.prinotro.bo.Commune;
import com.prinotro.dto.CommuneCompletionDto;
import com.prinotro.providers.AndroidPrinotroDB;
import com.prinotro.util.Entier;

import java.util.ArrayList;

public class ControleCommune extends AndroidPrinotroDB{
	
	public ControleCommune(){
		super();
	}
	
	/**
	 * retourne l'objet commune provenant de la base en fonction de son identifiant unique (oid)
	 * @param input l'oid de la commune
	 * @return l'objet commune recherché, ou null s'il ne l'a pas trouvé
	 */
	public Commune getCommuneByOid(String input) {
		// Null is returned for a null or empty oid, when open() fails, or when no row matches;
		// only the first row is read.
		Commune retour = null;
		if (input != null && !"".equals(input)) {
			String requete =  " select oidCommune, libelleCommune, oidDepartement, codePostal, latitude, longitude from commune " ;
			requete = requete + " where oidCommune = ? ";
			Log.i("NS", "requete pour récupérer la commune d'oid " + input + " : " + requete);
			if(this.open()) {
				final Cursor result = database.rawQuery( requete, new String[] { input });
				if (result != null) {
					if ( result.moveToFirst() ) {
						retour = new Commune();
						retour.setOidCommune(result.getString( result.getColumnIndex("oidCommune")));
						retour.setLibelleCommune(result.getString( result.getColumnIndex("libelleCommune")));
						retour.setOidDepartement(result.getString( result.getColumnIndex("oidDepartement")));
						retour.setCodePostal( result.getString( result.getColumnIndex("codePostal")));
						retour.setLatitude( result.getDouble( result.getColumnIndex("latitude")));
						retour.setLongitude( result.getDouble( result.getColumnIndex("longitude")));
					}
					result.close();
				}
				this.closeDB();
			}
		}
		return retour;
	}
	
	/**
	 * génère un libellé court pour une commune
	 * en clair : supprime des mots dans le libellé
	 * Ex. Le cannet => cannet
	 * 		Saint Tropez => tropez
	 * 		La Colle d'Ampherie => colle d'ampherie
	 * @param str le libellé d'une commune
	 * @return le libellé court correspondant
	 */
	private String qualifierLibelleCommuneCourt(String str) {
		// Null or empty input gives "" rather than null.
		String str_ = "";
		String[]  tab = {"le ", "la ", "les ", "st ", "saint ", "sainte ", } ;
		
		if ( (str != null) && (!"".equals(str)) ) {
			str_ = str.toLowerCase();
			// Each prefix is tested once, in array order, against the already shortened text. "le
			// saint tropez" therefore loses "le " and then "saint " and gives "tropez", while
			// "saint le x" only loses "saint " and gives "le x", because "le " was tested before.
			for (int i = 0; i < tab.length; i++) {
				String motif = tab[i];
				if ( str_.startsWith(motif) ) {
					str_ = str_.substring(motif.length());
				}		
			}
		}
		
		return (str_);
	}
	
	/**
	 * Encode les caracteres accentus
	 */
	private String encodeAccent  (String url_src_)
	{
		String str_ret = "";
		if ( url_src_ != null )
		{

			// Each listed accented form becomes its plain letter and each ligature becomes two
			// letters. Hyphens, commas and semicolons become spaces, so "Saint-Étienne" gives
			// "Saint Etienne". The apostrophe is left as is, and null gives "".
			str_ret = "" + url_src_.
			replaceAll("[éèêëËÊÉÈ]","e").
			replaceAll("[àáâãäåÄÅÃÂÁÀ]","a").
			replaceAll("[ìíîïÏÎÍÌ]","i").
			replaceAll("[òóôõöÖÕÔÓ]","o").
			replaceAll("[ÜÛÚÙùúûü]","u").
			replaceAll("[Çç]","c").
			replaceAll("[œŒ]","oe").
			replaceAll("[-,;]"," ").
			replaceAll("[æÆ]","ae");
		}
		return (str_ret);
	}
	
	/**
	 * Encode seulement les caractères accentués
	 */
	private String encodeSeulementAccent  (String url_src_)
	{
		String str_ret = "";
		if ( url_src_ != null )
		{

			// Uses the same letter mapping as encodeAccent, but only hyphens and apostrophes
			// become spaces; commas and semicolons stay. "L'Île-Rousse" gives "L Ile Rousse".
			str_ret = "" + url_src_.
			replaceAll("[éèêëËÊÉÈ]","e").
			replaceAll("[àáâãäåÄÅÃÂÁÀ]","a").
			replaceAll("[ìíîïÏÎÍÌ]","i").
			replaceAll("[òóôõöÖÕÔÓ]","o").
			replaceAll("[ÜÛÚÙùúûü]","u").
			replaceAll("[Çç]","c").
			replaceAll("[œŒ]","oe").		
			replaceAll("[æÆ]","ae").
			replaceAll("-"," ").
			replaceAll("'"," ");			
		}
		return (str_ret);
	}
	
	/**
	 * Encode les virgules et les point virgules   
	 */
	private String encodeVirgules  (String url_src_)
	{
		String str_ret = "";
		if ( url_src_ != null )
		{

			// Hyphens, commas, semicolons, slashes, vertical bars and apostrophes each become one
			// space; the later split on " +" absorbs the runs of spaces this can leave.
			str_ret = "" + url_src_.
			replaceAll("[-,;/|']"," ");	
		}
		return (str_ret);
	}
	
	/**
	 * retourne un objet commune en fonction du libelle
	 * @param input le CP + libelle de la commune
	 * @return l'objet commune
	 */
	public Commune getCommuneByCodePostalAndLibelle( String input ) {
		Commune retour = null;
		if (input != null && !"".equals(input)) {
			String code_postal = "";
			String nom_ville = "";		

			// Apostrophes are replaced before encodeAccent, which keeps them; the second pass
			// covers the wider punctuation set, so "Cannes;06400" becomes "Cannes 06400".
			String encodeAccent = encodeAccent(input.replaceAll("'", " "));
			String s = encodeVirgules(encodeAccent);
			// Splitting on runs of spaces gives one fragment per word. "06400 Cannes" gives the
			// code 06400 and the name "Cannes". "Le Cannet 06110" gives the code 06110 and the
			// name "Le Cannet".
			String[] fragment = s.split(" +");
			
			// A first fragment accepted by Entier.isInt is the postal code; failing that, the last
			// fragment is tried; if neither is accepted, the whole trimmed text is the name. When
			// both ends are numeric, the first one wins.
			if (Entier.isInt( fragment[0] ) ) {
				// ca commence par le CP
				code_postal = fragment[0] ;
				
				for (int i = 1; i < fragment.length; i++) {
					if (!nom_ville.equals("")) { 
						nom_ville = nom_ville + " ";
					}
					nom_ville = nom_ville + fragment[i]; 
				}
			} else if( Entier.isInt( fragment[fragment.length-1   ] )) {
				code_postal = fragment[fragment.length-1];
				for(int i=0; i<fragment.length-1; i++){
					if (!nom_ville.equals("")) {
						nom_ville = nom_ville + " ";
					}
					nom_ville = nom_ville + fragment [i];
				}
			} else {
				nom_ville=s.trim();
			}
			String requete =  " select oidCommune, libelleCommune, codePostal, oidDepartement, latitude, longitude from commune " ;
			ArrayList<String> args = new ArrayList<String>();

			// "where 1" is always true, so each filter below can start with "and" whatever is
			// present; with neither a name nor a code, the first commune of the whole table is
			// returned.
			requete = requete + "where 1 " + " ";

			if (nom_ville != null && !"".equals(nom_ville)) {
				// Hyphens and apostrophes in stored names become spaces so they compare with the
				// normalised input. SQLite LIKE ignores ASCII case by default, and the trailing %
				// makes each pattern a prefix match.
				requete = requete + "and ( replace(replace(libelleCommune , '-', ' '), '''', ' ') like ? " ;
				requete = requete + "or replace(replace(libelleCourt, '-', ' '), '''', ' ') like ? ";
				requete = requete + "or replace(replace(ancienLibelleCourt, '-', ' '), '''', ' ') like ?) " ;
				args.add(nom_ville.toLowerCase() + "%");
				// Short-name columns get the name without its leading article or saint prefix, so
				// "Le Cannet" gives the pattern "cannet%".
				args.add(qualifierLibelleCommuneCourt(nom_ville.toLowerCase()) + "%");
				args.add(qualifierLibelleCommuneCourt(nom_ville.toLowerCase()) + "%");
			}
			if ( code_postal != null && !"".equals(code_postal) ) {
				// The code matches as a prefix of codePostal or codesPostaux, so "06" matches
				// every code starting with 06.
				requete = requete + "and (codePostal like ? or codesPostaux like ?) " + " ";
				args.add(code_postal + "%");
				args.add(code_postal + "%");
			}
			// When several communes match, the one first in oidCommune order is returned, since
			// only the first row is read.
			requete = requete + " order by oidCommune " ;
			Log.i("NS", "requete pour retrouver la commune : " + requete);
			if(this.open()) {
				final Cursor result = database.rawQuery( requete, args.toArray(new String[args.size()]));
				if (result != null) {
					if ( result.moveToFirst() ) {
						retour = new Commune();
						retour.setOidCommune(result.getString( result.getColumnIndex("oidCommune")));
						retour.setLibelleCommune(result.getString( result.getColumnIndex("libelleCommune")));
						retour.setOidDepartement(result.getString( result.getColumnIndex("oidDepartement")));
						retour.setCodePostal( result.getString( result.getColumnIndex("codePostal")));
						retour.setLatitude( result.getDouble( result.getColumnIndex("latitude")));
						retour.setLongitude( result.getDouble( result.getColumnIndex("longitude")));
					}
					result.close();
				}
				this.closeDB();
			}
		}
		return retour;
	}
	
	
	/**
	 * Retourne la liste des communes en fonction d'un patrten en input
	 * La liste est retournée dans une arrayliste
	 * @return ArrayList<CommuneCompletionDto>
	 */
	public ArrayList<CommuneCompletionDto> getSuggestionAutoCompletionCommuneArrayList( String input ) {
		// Stays null when open() fails or rawQuery returns null; otherwise an empty list means no
		// match.
		ArrayList<CommuneCompletionDto> retour = null;
		String inputLibelle = "";
		String inputCodePostal = "";
		String s = encodeSeulementAccent(input);		
		String[] fragment = s.split(" +");
		if (Entier.isInt( fragment[0] ) ) {
			// ca commence par le CP
			inputCodePostal = fragment[0];
			for(int i=1; i<fragment.length; i++){
				if (!inputLibelle.equals("")) { inputLibelle = inputLibelle + " ";}
				inputLibelle = inputLibelle + fragment[i]; 
			}          
		}
		else if( Entier.isInt( fragment[fragment.length-1   ] )) {
			inputCodePostal = fragment[fragment.length-1];
			for(int i=0; i<fragment.length-1; i++){
				if (!inputLibelle.equals("")) { inputLibelle = inputLibelle + " ";}
				inputLibelle = inputLibelle + fragment[i]; 
			}
		} else {
			inputLibelle=s.trim();
		}
		Log.i("NS", "inputLibelle : " + inputLibelle);
	    Log.i("NS", "inputCodePostal : " + inputCodePostal );
	    String requete =  " select oidCommune, libelleCommune, codePostal, 1 as _id from commune " ;
	    ArrayList<String> args = new ArrayList<String>();
	    // With no usable name or code, no where clause is added and every commune is returned;
	    // "and" joins the two conditions only when both are present.
	    if ( !"".equals(inputLibelle) || !"".equals(inputCodePostal) ) {
	    	requete = requete + " where ";

			if ( !"".equals(inputCodePostal) ) {
				requete = requete + " ( codePostal like ? or codesPostaux like ? ) " + " ";
				args.add(inputCodePostal + "%");
				args.add(inputCodePostal + "%");
			}

			if ( (!"".equals(inputLibelle)) && (!"".equals(inputCodePostal)) ) {
				requete = requete + " and ";
			}

			if ( !"".equals(inputLibelle) ) {
				  // Only the short-name columns are filtered here, with the shortened name; the
				  // full libelleCommune is read for display but not tested.
				  requete = requete + "( replace(replace(libelleCourt, '-', ' '), '''', ' ') like ? ";
				  requete = requete + "or replace(replace(ancienLibelleCourt, '-', ' '), '''', ' ') like ? ) ";
				  args.add(qualifierLibelleCommuneCourt(inputLibelle.toLowerCase()) + "%");
				  args.add(qualifierLibelleCommuneCourt(inputLibelle.toLowerCase()) + "%");
			}
	    }
	    
	    Log.i("NS", "requete executée : " + requete);
	    if (this.open()) {
	    	Cursor cursorRetour = database.rawQuery(requete, args.toArray(new String[args.size()]));
	    	if ( cursorRetour != null ) {
	    		retour = new ArrayList<CommuneCompletionDto>();
	    		if (cursorRetour.moveToFirst()) {
	    			do {
	    				CommuneCompletionDto current = new CommuneCompletionDto();
	    				current.setOidCommune(cursorRetour.getString( cursorRetour.getColumnIndex("oidCommune")));
	    				current.setLibelleCommune(cursorRetour.getString( cursorRetour.getColumnIndex("libelleCommune")));
	    				current.setCodePostal(cursorRetour.getString( cursorRetour.getColumnIndex("codePostal")));                    
	    				retour.add(current);
	    			} while (cursorRetour.moveToNext());
	    		}
	    		cursorRetour.close();
	    	}
	    	this.closeDB();
	    }
	    return retour;
	}
	
	/**
	 * Retourne la liste des communes en fonction d'un pattern en input
	 * Fonction obsolete
	 * @deprecated
	 */
 	@Deprecated
	public Cursor getSuggestionAutoCompletionCommune( String input ) {
		String inputLibelle = "";
		String inputCodePostal = "";
		String s = encodeSeulementAccent(input);
		
		
		String[] fragment = s.split(" +");

	    if (Entier.isInt( fragment[0] ) ) {
	       // ca commence par le CP
	       inputCodePostal = fragment[0];
	       for(int i=1; i<fragment.length; i++){
	    	   if (!inputLibelle.equals("")) { inputLibelle = inputLibelle + " ";}
	    	   inputLibelle = inputLibelle + fragment[i]; 
	       }
	    }
	    else if( Entier.isInt( fragment[fragment.length-1   ] )) {
	       inputCodePostal = fragment[fragment.length-1];
	       for(int i=0; i<fragment.length-1; i++){
	    	   if (!inputLibelle.equals("")) { inputLibelle = inputLibelle + " ";}
	    	   inputLibelle = inputLibelle + fragment[i]; 
	       }
	    } else {
	      inputLibelle=s.trim();
	    }

	    Log.i("NS", "inputLibelle : " + inputLibelle);
	    Log.i("NS", "inputCodePostal : " + inputCodePostal );

	    // The constant column gives the cursor the _id column that Android's CursorAdapter
	    // requires; every row holds 1.
	    String requete =  " select oidCommune, libelleCommune, codePostal, 1 as _id from commune " ;
	    ArrayList<String> args = new ArrayList<String>();

	    if ( !"".equals(inputLibelle) || !"".equals(inputCodePostal) ) {
	    	requete = requete + " where ";

			// Filters differ from the list version: codePostal alone, and the full libelleCommune
			// matched with the unshortened name.
			if ( !"".equals(inputCodePostal) ) {
				requete = requete + " codePostal like ? ";
				args.add(inputCodePostal + "%");
			}

			if ( (!"".equals(inputLibelle)) && (!"".equals(inputCodePostal)) ) {
				requete = requete + " and ";
			}

			if ( !"".equals(inputLibelle) ) {
				requete = requete + " replace( replace( libelleCommune , '-', ' '), '''', ' ') like ? ";
				args.add(inputLibelle + "%");
			}
	    }
	    Log.i("NS", "requete executée : " + requete);
	    // Null is passed when there are no arguments. The cursor is returned open and the database
	    // is not closed here, so the caller owns the cursor and must close it.
	    return database.rawQuery(requete, args.isEmpty() ? null : args.toArray(new String[args.size()]));
	}
}
