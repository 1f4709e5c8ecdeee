/*
 * Keeps the criteria of a notary search, plus offset-based paging and the last results. The search
 * runs either by name, town and department or by latitude, longitude and radius. doRecherche
 * chooses the search from modeRecherche and fetches the total count and one page from a new
 * controller. doNextPage advances the offset by one page and reloads only the list, while
 * moveToFirst resets the offset without searching.
 */
package com.prinotro.dto;

import android.util.Log;

import com.prinotro.bo.Notaire;
import com.prinotro.dao.ControleNotaire;

import java.io.Serializable;
import java.util.Collection;

/**
 * DTO conteneur de critère et liste
 * Permet de faire les recherches successives et de stocker la liste correspondante <br/>
 *
 */
public class RechercheNotaire implements Serializable 
{
    // Constante pour le type de recherche notaire
	public static final String NOTAIRE_MODE_RECHERCHE_FORMULAIRE 		= "formulaire" ;
	/**
	 * Values of modeRecherche; any other value makes doRecherche and doNextPage leave the results
	 * unchanged.
	 */
	public static final String NOTAIRE_MODE_RECHERCHE_GEOLOC			= "geoloc" ;
	
	
	
	/**
	 * Form criteria and geolocation criteria are independent; only the set matching modeRecherche
	 * is sent.
	 */
	private String  modeRecherche 	   		= NOTAIRE_MODE_RECHERCHE_FORMULAIRE ;
	private String  critereNom  			= null ;
	private String  critereVille 			= null ;
	private String  critereDepartement 		= null ;
	
	private Double  critereLatitude 		= null ;
	private Double  critereLongitude 		= null ;
	private Integer 	critereRayon			= null ;
	/**
	 * debut is the offset of the first result requested, starting at 0, and pas is the page size,
	 * 20 by default; each request asks for pas results from debut.
	 */
	private Integer debut                   = 0 ;
	private Integer pas                     = 20 ;

	
	/**
	 * Count and list from the last successful call; resultListe is null until then.
	 */
	private Integer resultCount             = 0 ;
	private Collection<Notaire>  resultListe= null  ;
	
	public RechercheNotaire()
	{
		super();
	}


	/**
	 * Réalise une recherche de notaire en fonction du mode de recherche   
	 */
	public boolean doRecherche() throws Exception
	{
		boolean retour = true ;
		ControleNotaire ctrlN = new ControleNotaire() ;

		// The count is fetched first and then the page, so a failed page request leaves the new
		// count beside the old list.
		if ( NOTAIRE_MODE_RECHERCHE_FORMULAIRE.equals(modeRecherche ))
		{
			resultCount = ctrlN.getCountListNotaires(critereDepartement, critereNom, critereVille) ;
			resultListe = ctrlN.getListNotaires(critereDepartement, critereNom, critereVille, debut, pas)  ;
		}
		else if ( NOTAIRE_MODE_RECHERCHE_GEOLOC.equals(modeRecherche ))
		{
			// Logs the start and end of the geolocation search under the tag NS.
			Log.i("NS", "doRecherche->mode_recherche_geoloc->debut") ;
			resultCount = ctrlN.getCountListNotairesGeoloc(critereLatitude, critereLongitude, critereRayon);
			resultListe = ctrlN.getListNotairesGeoloc(critereLatitude, critereLongitude, critereRayon, debut, pas);
			Log.i("NS", "doRecherche->mode_recherche_geoloc->fin") ;
		}
		
		// Always true; errors come out as exceptions.
		return retour ;
	}
	
	
	/**
	 * Revient au premier résultat
	 */
	public void moveToFirst()
	{
		// Does not reload; doRecherche must follow to fetch the first page.
		debut = 0 ; 
	}
	
	/**
	 * Charge la page suivante, la position est rétablie en cas d'erreur
	 */
	public boolean doNextPage() throws Exception 
	{
		boolean retour = true ;
		
		// Position courante à mémoriser pour la rétablir en cas d'erreur
		Integer debutBackup = debut ;
		
		try
		{
			// The offset moves by pas before the request, e.g. 0 then 20 then 40 with the default
			// size. resultCount is not fetched again, and nothing stops paging past it.
			ControleNotaire ctrlN = new ControleNotaire() ;
			
			// Incrémentation
			debut += pas ;
			
			// If the mode matches neither constant, the offset still advances and the method
			// returns true with the list unchanged.
			if ( NOTAIRE_MODE_RECHERCHE_FORMULAIRE.equals(modeRecherche ))
			{
				resultListe = ctrlN.getListNotaires(critereDepartement, critereNom, critereVille, debut, pas) ;
			}
			else if ( NOTAIRE_MODE_RECHERCHE_GEOLOC.equals(modeRecherche ))
			{
				resultListe = ctrlN.getListNotairesGeoloc(critereLatitude, critereLongitude, critereRayon, debut, pas);
			}
		}
		catch (Exception e)
		{
			// Puts back the offset saved before the step, so a retry asks for the same page again;
			// resultListe keeps its old value because it is assigned only on success.
			debut = debutBackup ; 
			throw e ;
		}
		return retour ;
	}
	
	public String getModeRecherche() {
		return modeRecherche;
	}

	public void setModeRecherche(String modeRecherche) {
		this.modeRecherche = modeRecherche;
	}

	public Double getCritereLatitude() {
		return critereLatitude;
	}

	public void setCritereLatitude(Double critereLatitude) {
		this.critereLatitude = critereLatitude;
	}

	public Double getCritereLongitude() {
		return critereLongitude;
	}

	public void setCritereLongitude(Double critereLongitude) {
		this.critereLongitude = critereLongitude;
	}

	public Integer getCritereRayon() {
		return critereRayon;
	}

	public void setCritereRayon(Integer critereRayon) {
		this.critereRayon = critereRayon;
	}

	public String getCritereNom() {
		return critereNom;
	}

	public void setCritereNom(String critereNom) {
		this.critereNom = critereNom;
	}

	public String getCritereVille() {
		return critereVille;
	}

	public void setCritereVille(String critereVille) {
		this.critereVille = critereVille;
	}

	public String getCritereDepartement() {
		return critereDepartement;
	}

	public void setCritereDepartement(String critereDepartement) {
		this.critereDepartement = critereDepartement;
	}
	
	public Integer getDebut() {
		return debut;
	}

	/**
	 * Setting debut or pas directly changes which slice the next doRecherche or doNextPage
	 * fetches.
	 */
	public void setDebut(Integer debut) {
		this.debut = debut;
	}

	public Integer getPas() {
		return pas;
	}

	public void setPas(Integer pas) {
		this.pas = pas;
	}

	public Integer getResultCount() {
		return resultCount;
	}

	public void setResultCount(Integer resultCount) {
		this.resultCount = resultCount;
	}

	public Collection<Notaire> getResultListe() {
		return resultListe;
	}

	public void setResultListe(Collection<Notaire> resultListe) {
		this.resultListe = resultListe;
	}

}
