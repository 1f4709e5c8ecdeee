/*
 * Keeps the criteria, paging and sort settings of a property-listing search, plus the results of
 * its last run. Callers set criteria through the setters and then call doRecherche. It picks a
 * form search or a per-notary search from typeDeRecherche and asks the matching controller for the
 * total count and one page of listings. doNextPage and moveToFirst move numeroPage between runs,
 * and setTri chooses the sort direction. getAnnoncesWithNotaires then joins each listing to its
 * notary using the map filled by the last run.
 */
package com.prinotro.dto;

import android.util.Log;

import com.prinotro.bo.Annonce;
import com.prinotro.bo.Notaire;
import com.prinotro.dao.ControleAnnonce;
import com.prinotro.dao.ControleNotaire;
import com.prinotro.util.json.response.JsonParserResponseListAnnonces;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * DTO conteneur de critère, liste d'annonces et de notaires<br/>
 * Permet de faire les recherches successives<br/>
 * Et de stocker la liste correspondante <br/>
 *
 */
public class RechercheAnnonce implements Serializable 
{

	/**
	 * Values of typeDeRecherche compared in doRecherche; any other value makes a run do nothing.
	 */
	public static final String TYPE_DE_RECHERCHE_FORMULAIRE				= "type_de_recherche_formulaire" ;
	public static final String TYPE_DE_RECHERCHE_NOTAIRE	    		= "type_de_recherche_notaire"  ;
	
	public static final String SENS_TRI_ASC                             = "ASC" ;
	public static final String SENS_TRI_DESC                            = "DESC" ;
	
	/**
	 * Sort field names passed unchanged to the controllers as tri.
	 */
	public static final String TRI_COMMUNE							    = "oidCommune" ;
	public static final String TRI_DATE                                 = "dateAnn" ;
	public static final String TRI_PRIX                                 = "prix" ;
	
	/**
	 * The defaults give a form search on page 1 with 20 listings per page, sorted by commune
	 * ascending, which matches the direction setTri would choose for that field.
	 */
	private String  typeDeRecherche   			= TYPE_DE_RECHERCHE_FORMULAIRE ;
	private String  oidDepartement  = null ;
	private String  oidCommune 	    = null ;
	/**
	 * Radius criterion kept as text; unlike the other criteria it starts as "0" rather than null.
	 */
	private String  rayon 			= "0" ;
	private String  typeTransaction = null ;
	private String  typeBiens       = null ;
	private String  nbPieces        = null ;
	private String  budget 			= null ;
	private String  surface 		= null ;
	/**
	 * Pages count from 1; moveToFirst resets to 1.
	 */
	private Integer numeroPage                 = 1 ;
	private Integer nbAnnoncesParPage          = 20 ;
	private String  tri							= TRI_COMMUNE;
	private String  ordre						= SENS_TRI_ASC ;

	
	/**
	 * Notary read only by the per-notary search.
	 */
	private Notaire  notaire 		= null ;
	/**
	 * Results of the last run; annonces and notaires stay null until a run gets a response.
	 */
	private Integer nombreAnnonceTotal = 0;
	private List<Annonce> annonces  	= null  ;
	/**
	 * Maps each notary oid to its notary, rebuilt on each run that gets a response.
	 */
	private HashMap<String, Notaire> notaires = null ;
	
	public RechercheAnnonce()
	{
		super();
	}
	

	
	/**
	 * Réalise une recherche d'annonce en fonction du type 
	 * @return true si pas d'erreur
	 */
	public boolean doRecherche() throws Exception
	{
		
		// A type other than the two constants skips both branches, leaving the results untouched
		// and still returning true.
		if ( TYPE_DE_RECHERCHE_FORMULAIRE.equals(typeDeRecherche))
		{
			// A new controller is made per run. The count is fetched before the page, so if the
			// page request throws, nombreAnnonceTotal already holds the new total while annonces
			// and notaires keep the old page.
			ControleAnnonce ctrlA = new ControleAnnonce() ;
			
			// Nombre total
			nombreAnnonceTotal = ctrlA.getCountListAnnonces(oidDepartement, oidCommune, rayon, typeTransaction, typeBiens, nbPieces, budget, surface);
			
			// Liste par page
			JsonParserResponseListAnnonces response = ctrlA.getListeAnnonces(oidDepartement, 
					                                                         oidCommune, 
					                                                         rayon, 
					                                                         typeTransaction, 
					                                                         typeBiens, 
					                                                         nbPieces, 
					                                                         budget, 
					                                                         surface,
					                                                         numeroPage, 
					                                                         nbAnnoncesParPage, 
					                                                         tri, 
					                                                         ordre);

			// A null response keeps the previous annonces and notaires, while the total has
			// already been replaced.
			if ( response != null)
			{
				annonces = response.getAnnonces() ;
				
				// Notaires de la réponse indexés par oid
				notaires = new HashMap<String, Notaire>() ;
				// Each notary returned with the page goes into the map by oid; a repeated oid
				// keeps the last one seen.
				Iterator<Notaire> itNotaires = response.getNotaires().iterator() ;
				while ( itNotaires.hasNext() )
				{
					Notaire currentN = itNotaires.next() ;
					notaires.put(currentN.getOidNotaire(), currentN) ;
				}
				
			}
		}
		else if (TYPE_DE_RECHERCHE_NOTAIRE.equals(typeDeRecherche))
		{
			// Same count-then-page order as the form search, with only the notary oid, page, page
			// size and sort as criteria.
			ControleNotaire ctrlN = new ControleNotaire() ;
			
			// Nombre total
			nombreAnnonceTotal = ctrlN.getCountListAnnoncesByNotaire(notaire.getOidNotaire()) ;
			
			// Liste par page
			JsonParserResponseListAnnonces response = ctrlN.getListAnnoncesByNotaire(notaire.getOidNotaire(), 
					numeroPage, 
					nbAnnoncesParPage, 
					tri, 
					ordre) ; 
			
			if ( response != null)
			{
				annonces = response.getAnnonces() ;
					
				// The map holds only the searched notary, so getAnnoncesWithNotaires attaches that
				// notary to listings whose oid matches it and null to the others.
				notaires = new HashMap<String, Notaire>() ;
				if ( notaire != null )
				{
					notaires.put(notaire.getOidNotaire(), notaire) ;
				}
				
			}		
		}
		
		// Always true; failures reach the caller only as exceptions from the controllers.
		return true ;
	}
	
	
	/**
	 * Revient à la première page
	 */
	public void moveToFirst()
	{
		// Only resets the page; the caller must run doRecherche to load it.
		this.numeroPage = 1;
	}
	

	/**
	 * Charge la page suivante <br/>
	 * Si Problème -> Numéro de page est rétabli <br/>
	 * Avec le tri
	 */
	public boolean doNextPage() throws Exception 
	{
		// The page is saved before the increment so that a failed run can put it back. For
		// example, page 2 becomes 3 and returns to 2 if doRecherche throws; a null page becomes 1,
		// and a failure restores null.
		Integer backupNumeroPage = null ;
		if ( this.numeroPage != null )
		{
			backupNumeroPage = this.numeroPage ;
			this.numeroPage++ ;
		}
		else
		{
			this.numeroPage = 1;
		}
		// Nothing checks the page against nombreAnnonceTotal, so paging past the last page simply
		// runs the search for that page number.
		try
		{
			return doRecherche() ;
		}
		catch (Exception e)
		{
			// Only the page number is restored; the total may already have changed inside
			// doRecherche.
			this.numeroPage = backupNumeroPage;
			throw e ;
		}
	}
		
		
	/**
	 *getNombreAnnonceTotal 
	 */
	public Integer getNombreAnnonceTotal() 
	{
		return nombreAnnonceTotal;
	}
	
	/**
	 * getAnnonces
	 */
	public List<Annonce> getAnnonces()
	{
		return annonces;
	}
	
	/**
	 * getNotaires
	 */
	public HashMap<String, Notaire> getNotaires()
	{
		return notaires;
	}

	
	/**
	 * setTypeDeRecherche 
	 */
	public void setTypeDeRecherche(String typeDeRecherche) 
	{
		this.typeDeRecherche = typeDeRecherche;
	}


	/**
	 * setOidDepartement 
	 */
	public void setOidDepartement(String oidDepartement) 
	{
		this.oidDepartement = oidDepartement;
	}

	
	/**
	 * setOidCommune 
	 */
	public void setOidCommune(String oidCommune) 
	{
		this.oidCommune = oidCommune;
	}

	
	/**
	 * setRayon 
	 */
	public void setRayon(String rayon) 
	{
		this.rayon = rayon;
	}


	/**
	 * setTypeTransaction 
	 */
	public void setTypeTransaction(String typeTransaction) 
	{
		this.typeTransaction = typeTransaction;
	}


	/**
	 * setTypeBiens 
	 */
	public void setTypeBiens(String typeBiens) 
	{
		this.typeBiens = typeBiens;
	}


	/**
	 * setNbPieces 
	 */
	public void setNbPieces(String nbPieces) 
	{
		this.nbPieces = nbPieces;
	}


	/**
	 * setBudget 
	 */
	public void setBudget(String budget) 
	{
		this.budget = budget;
	}


	/**
	 * setSurface 
	 */
	public void setSurface(String surface) 
	{
		this.surface = surface;
	}
	
	/**
	 * setNumeroPage 
	 */
	public void setNumeroPage(Integer numeroPage) 
	{
		this.numeroPage = numeroPage;
	}
	
	
	/**
	 * setNbAnnoncesParPage 
	 */
	public void setNbAnnoncesParPage(Integer nbAnnoncesParPage) 
	{
		this.nbAnnoncesParPage = nbAnnoncesParPage;
	}
	
	
	/**
	 * setTri 
	 */
	public void setTri(String tri) 
	{
		// tri is stored as given. The date field sorts descending and every other value, null
		// included, sorts ascending. Setting tri always overwrites ordre, which has no setter of
		// its own.
		this.tri = tri;
		
		if ( TRI_DATE.equals(this.tri))
		{
			this.ordre = SENS_TRI_DESC ;
		}
		else 
		{
			this.ordre = SENS_TRI_ASC ;
		}
		// Logs the chosen field and direction under the tag NS at info level.
		Log.i("NS", "tri : " + this.tri  +" - ordre : " +  this.ordre) ;
	}


	/**
	 * setNotaire 
	 */
	public void setNotaire(Notaire notaire) 
	{
		this.notaire = notaire;
	}


	/**
	 * getTypeDeRecherche 
	 */
	public String getTypeDeRecherche() 
	{
		return typeDeRecherche;
	}


	/**
	 * getOidDepartement 
	 */
	public String getOidDepartement() 
	{
		return oidDepartement;
	}


	/**
	 * getOidCommune 
	 */
	public String getOidCommune() 
	{
		return oidCommune;
	}

	
	/**
	 * getRayon 
	 */
	public String getRayon() 
	{
		return rayon;
	}


	/**
	 * getTypeTransaction 
	 */
	public String getTypeTransaction() 
	{
		return typeTransaction;
	}


	/**
	 * getTypeBiens 
	 */
	public String getTypeBiens() 
	{
		return typeBiens;
	}


	/**
	 * getNbPieces 
	 */
	public String getNbPieces() 
	{
		return nbPieces;
	}


	/**
	 * getBudget 
	 */
	public String getBudget() 
	{
		return budget;
	}


	/**
	 * getSurface 
	 */
	public String getSurface() 
	{
		return surface;
	}


	/**
	 * getNumeroPage 
	 */
	public Integer getNumeroPage() 
	{
		return numeroPage;
	}

	
	/**
	 * getNbAnnoncesParPage 
	 */
	public Integer getNbAnnoncesParPage() 
	{
		return nbAnnoncesParPage;
	}

	
	/**
	 * getTri 
	 */
	public String getTri() 
	{
		return tri;
	}
	
	
	/**
	 * getOrdre 
	 */
	public String getOrdre() 
	{
		return ordre;
	}


	/**
	 * getNotaire 
	 */
	public Notaire getNotaire() 
	{
		return notaire;
	}


	/**
	 * The result setters let a caller fill the object without running a search.
	 */
	public void setNombreAnnonceTotal(Integer nombreAnnonceTotal) 
	{
		this.nombreAnnonceTotal = nombreAnnonceTotal;
	}


	public void setAnnonces(List<Annonce> annonces) 
	{
		this.annonces = annonces;
	}


	public void setNotaires(HashMap<String, Notaire> notaires) 
	{
		this.notaires = notaires;
	}

	
	/**
	 * annonces + notaires si notaires a été peuplé
	 */
	public List<Annonce> getAnnoncesWithNotaires()
	{
		// Returns null, not an empty list, when there are no listings.
		List<Annonce> retour = null ;
		
		if ( ( annonces != null  ) && ( ! annonces.isEmpty()))
		{
			// The new list holds the same listing objects, which are modified in place, so the
			// change is also visible through getAnnonces.
			retour = new ArrayList<Annonce>() ;
			
			Iterator<Annonce> itAnnonces = annonces.iterator() ;
			while ( itAnnonces.hasNext())
			{
				Annonce current = itAnnonces.next();
				
				// With no map, or an empty one, listings keep whatever notary they already had.
				if ( ( notaires != null ) && ( ! notaires.isEmpty() ) )
				{
					// A listing whose notary oid is not in the map gets null, replacing any notary
					// it held.
					current.setNotaire(notaires.get(current.getOidNotaire())) ;
				}
				
				retour.add(current) ;
			}
		}
		return retour ;
	}
}
