/*
 * Holds the criteria, paging, sort settings and results of an announcement search so they can
 * travel in an Android Parcel, and converts them to and from a RechercheAnnonce. An instance is
 * filled by one of three constructors: the no-arg one sets defaults, the RechercheAnnonce one
 * takes its values, and the Parcel one sets defaults and then calls readFromParcel. writeToParcel
 * and readFromParcel must handle the fields in exactly the same order, because a Parcel is read by
 * position. The list of Annonce and the map of Notaire are each preceded by an element count.
 * getRechercheAnnonce builds a new RechercheAnnonce through its setters.
 */
package com.prinotro.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinotro.bo.Annonce;
import com.prinotro.bo.Notaire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SlotRechercheAnnonce implements Parcelable {
	
	private String typeDeRecherche;
	
	private String oidDepartement;
	
	private String oidCommune;
	
	private String rayon;
	
	private String typeTransaction;
	
	private String typeBiens;
	
	private String nbPieces;
	
	private String budget;
	
	private String surface;
	
	private Integer numeroPage;
	
	private Integer nbAnnoncesParPage;
	
	private String tri;
	
	private String ordre;
	
	private Notaire notaire;
	
	private Integer nombreAnnonceTotal;
	
	private List<Annonce> annonces;
	
	private HashMap<String, Notaire> notaires;
	
	/**
	 * Defaults are a form search, radius "0", page 1 with 20 announcements per page, sorting by
	 * commune in ascending order, a total of 0, and null criteria and results.
	 */
	public SlotRechercheAnnonce() {
		
		this.typeDeRecherche = RechercheAnnonce.TYPE_DE_RECHERCHE_FORMULAIRE; 
		this.oidDepartement = null;
		this.oidCommune = null;
		this.rayon = "0";
		this.typeTransaction = null;
		this.typeBiens = null;
		this.nbPieces = null;
		this.budget = null;
		this.surface = null;
		this.numeroPage = 1;
		this.nbAnnoncesParPage = 20;
		this.tri = RechercheAnnonce.TRI_COMMUNE;
		this.ordre = RechercheAnnonce.SENS_TRI_ASC;
		this.notaire = null;
		this.nombreAnnonceTotal = 0;
		this.annonces = null;
		this.notaires = null;
		
	}
	
	/**
	 * Copies each value as r's getter returns it, so r must not be null; the list and map are
	 * stored as the references the getters hand back.
	 */
	public SlotRechercheAnnonce(RechercheAnnonce r) {
		
		this.typeDeRecherche = r.getTypeDeRecherche(); 
		this.oidDepartement = r.getOidDepartement();
		this.oidCommune = r.getOidCommune();
		this.rayon = r.getRayon();
		this.typeTransaction = r.getTypeTransaction();
		this.typeBiens = r.getTypeBiens();
		this.nbPieces = r.getNbPieces();
		this.budget = r.getBudget();
		this.surface = r.getSurface();
		this.numeroPage = r.getNumeroPage();
		this.nbAnnoncesParPage = r.getNbAnnoncesParPage();
		this.tri = r.getTri();
		this.ordre = r.getOrdre();
		this.notaire = r.getNotaire();
		this.nombreAnnonceTotal = r.getNombreAnnonceTotal();
		this.annonces = r.getAnnonces();
		this.notaires = r.getNotaires();
		
	}
	
	/**
	 * Applies the same defaults as the no-arg constructor before readFromParcel overwrites every
	 * field; CREATOR rebuilds instances through this constructor.
	 */
	public SlotRechercheAnnonce(Parcel in) {
		
		this.typeDeRecherche = RechercheAnnonce.TYPE_DE_RECHERCHE_FORMULAIRE; 
		this.oidDepartement = null;
		this.oidCommune = null;
		this.rayon = "0";
		this.typeTransaction = null;
		this.typeBiens = null;
		this.nbPieces = null;
		this.budget = null;
		this.surface = null;
		this.numeroPage = 1;
		this.nbAnnoncesParPage = 20;
		this.tri = RechercheAnnonce.TRI_COMMUNE;
		this.ordre = RechercheAnnonce.SENS_TRI_ASC;
		this.notaire = null;
		this.nombreAnnonceTotal = 0;
		this.annonces = null;
		this.notaires = null;
		
		this.readFromParcel(in);
		
	}
	
	/**
	 * Reads fields in the order writeToParcel writes them; changing the order or count on one side
	 * only shifts every later read onto the wrong field.
	 */
	public void readFromParcel(Parcel in) {
		
		this.typeDeRecherche = in.readString();
		this.oidDepartement = in.readString();
		this.oidCommune = in.readString();
		this.rayon = in.readString();
		this.typeTransaction = in.readString();
		this.typeBiens = in.readString();
		this.nbPieces = in.readString();
		this.budget = in.readString();
		this.surface = in.readString();
		// readInt returns a primitive int, which is boxed into the Integer fields.
		this.numeroPage = in.readInt();
		this.nbAnnoncesParPage = in.readInt();
		this.tri = in.readString();
		this.ordre = in.readString();
		this.nombreAnnonceTotal = in.readInt();
		// Notaire and Annonce go through readSerializable and writeSerializable, so both types
		// must be Serializable.
		this.notaire = (Notaire) in.readSerializable();
		
		// A count of 0 leaves annonces null, so a list that was empty when written comes back as
		// null rather than as an empty list.
		this.annonces = null;
		Integer nbListAnnonces = in.readInt();
		if (nbListAnnonces > 0) {
			this.annonces = new ArrayList<Annonce>();
			for (int i = 0; i < nbListAnnonces; i++) {
				Annonce current = (Annonce) in.readSerializable();
				this.annonces.add(current);
			}
		}
		
		// Each map entry is read as a key string followed by its Notaire; a count of 0 leaves
		// notaires null, so an empty map written as 0 comes back null.
		this.notaires = null;
		Integer nbNotaires = in.readInt();
		if (nbNotaires > 0) {
			this.notaires = new HashMap<String, Notaire>();
			for (int i = 0; i < nbNotaires; i++) {
				String cle = in.readString();
				Notaire currentN = (Notaire) in.readSerializable();
				this.notaires.put(cle, currentN);
			}
		}
		
	}

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is not used; the fields are written in a fixed order that readFromParcel mirrors one
	 * for one.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(this.typeDeRecherche);
		dest.writeString(this.oidDepartement);
		dest.writeString(this.oidCommune);
		dest.writeString(this.rayon);
		dest.writeString(this.typeTransaction);
		dest.writeString(this.typeBiens);
		dest.writeString(this.nbPieces);
		dest.writeString(this.budget);
		dest.writeString(this.surface);
		dest.writeInt(this.numeroPage);
		dest.writeInt(this.nbAnnoncesParPage);
		dest.writeString(this.tri);
		dest.writeString(this.ordre);
		dest.writeInt(this.nombreAnnonceTotal);
		dest.writeSerializable(this.notaire);
		
		// a null list is written as empty, matching readFromParcel
		Integer nbListAnnonces = (this.annonces == null) ? 0 : this.annonces.size();
		dest.writeInt(nbListAnnonces);
		
		// Each Annonce is written as a Serializable with no marker between items; the count
		// written above tells the reader how many to read.
		if (! nbListAnnonces.equals(0)) {
		
			Iterator<Annonce> itAnnonces = this.annonces.iterator();
						
			while (itAnnonces.hasNext()) {
				
				Annonce current = itAnnonces.next();
				dest.writeSerializable(current);
				
			}
		
		} 
		
		// The map uses the same scheme: the count, then key/value pairs in the map's iteration
		// order, so two entries write 2, key1, notaire1, key2, notaire2.
		Integer nbNotaires = (this.notaires == null) ? 0 : this.notaires.size();
		dest.writeInt(nbNotaires);
		
		if (!nbNotaires.equals(0)) {
		
			Set<String> keySetNotaires = this.notaires.keySet();
			Iterator<String> itKeySetNotaires = keySetNotaires.iterator();
			
			while (itKeySetNotaires.hasNext()) {
				
				String currentKey = itKeySetNotaires.next();
				Notaire currentN = this.notaires.get(currentKey);
				dest.writeString(currentKey);
				dest.writeSerializable(currentN);
				
			}
		
		}
	
	}
	
	public String getTypeDeRecherche() {
		return typeDeRecherche;
	}

	public void setTypeDeRecherche(String typeDeRecherche) {
		this.typeDeRecherche = typeDeRecherche;
	}

	public String getOidDepartement() {
		return oidDepartement;
	}

	public void setOidDepartement(String oidDepartement) {
		this.oidDepartement = oidDepartement;
	}

	public String getOidCommune() {
		return oidCommune;
	}

	public void setOidCommune(String oidCommune) {
		this.oidCommune = oidCommune;
	}

	public String getRayon() {
		return rayon;
	}

	public void setRayon(String rayon) {
		this.rayon = rayon;
	}

	public String getTypeTransaction() {
		return typeTransaction;
	}

	public void setTypeTransaction(String typeTransaction) {
		this.typeTransaction = typeTransaction;
	}

	public String getTypeBiens() {
		return typeBiens;
	}

	public void setTypeBiens(String typeBiens) {
		this.typeBiens = typeBiens;
	}

	public String getNbPieces() {
		return nbPieces;
	}

	public void setNbPieces(String nbPieces) {
		this.nbPieces = nbPieces;
	}

	public String getBudget() {
		return budget;
	}

	public void setBudget(String budget) {
		this.budget = budget;
	}

	public String getSurface() {
		return surface;
	}

	public void setSurface(String surface) {
		this.surface = surface;
	}

	public Integer getNumeroPage() {
		return numeroPage;
	}

	public void setNumeroPage(Integer numeroPage) {
		this.numeroPage = numeroPage;
	}
	
	public Integer getNbAnnoncesParPage() {
		return nbAnnoncesParPage;
	}

	public void setNbAnnoncesParPage(Integer nbAnnoncesParPage) {
		this.nbAnnoncesParPage = nbAnnoncesParPage;
	}

	public String getTri() {
		return tri;
	}

	public void setTri(String tri) {
		this.tri = tri;
	}

	public String getOrdre() {
		return ordre;
	}

	public void setOrdre(String ordre) {
		this.ordre = ordre;
	}

	public Integer getNombreAnnonceTotal() {
		return nombreAnnonceTotal;
	}

	public void setNombreAnnonceTotal(Integer nombreAnnonceTotal) {
		this.nombreAnnonceTotal = nombreAnnonceTotal;
	}

	public Notaire getNotaire() {
		return notaire;
	}

	public void setNotaire(Notaire notaire) {
		this.notaire = notaire;
	}

	public List<Annonce> getAnnonces() {
		return annonces;
	}

	public void setAnnonces(List<Annonce> annonces) {
		this.annonces = annonces;
	}

	public HashMap<String, Notaire> getNotaires() {
		return notaires;
	}

	public void setNotaires(HashMap<String, Notaire> notaires) {
		this.notaires = notaires;
	}

	/**
	 * Required by the Parcelable contract: the platform calls createFromParcel to rebuild an
	 * instance and newArray to allocate an array of this type.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		public SlotRechercheAnnonce createFromParcel(Parcel in) {
			return new SlotRechercheAnnonce(in);
		}

		public SlotRechercheAnnonce[] newArray(int size) {
			return new SlotRechercheAnnonce[size];
		}
		
	};

	/**
	 * Builds a new RechercheAnnonce by calling its setters with this slot's values; the annonces
	 * list and the notaires map are passed to those setters as the same references.
	 */
	public RechercheAnnonce getRechercheAnnonce() {
		
		RechercheAnnonce retour = new RechercheAnnonce();
		retour.setTypeDeRecherche(typeDeRecherche);
		retour.setOidDepartement(oidDepartement);
		retour.setOidCommune(oidCommune);
		retour.setRayon(rayon);
		retour.setTypeTransaction(typeTransaction);
		retour.setTypeBiens(typeBiens);
		retour.setNbPieces(nbPieces);
		retour.setBudget(budget);
		retour.setSurface(surface);
		retour.setNumeroPage(numeroPage);
		retour.setNbAnnoncesParPage(nbAnnoncesParPage);
		retour.setTri(tri);
		retour.setNotaire(notaire);
		retour.setNombreAnnonceTotal(nombreAnnonceTotal);
		retour.setAnnonces(annonces);
		retour.setNotaires(notaires);
		return retour;
		
	}
	
}
