/*
 * Holds one property listing as a mutable bean whose fields all start null, with a copy
 * constructor, and derives display labels from its raw codes and values: city with postcode, sale
 * and property type, formatted price, surface, and whether extra details exist. toString delegates
 * to AbstractBO's reflective dump, which also invokes these label getters because their names
 * contain "get". The label methods expect some fields to be set, for example a non-null
 * cacheCommune.
 */
package com.prinotro.bo;

import com.prinotro.dto.ListPhotosDto;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * Bean Annonce.
 * 
 */
public class Annonce implements Serializable {

	/**
	 * Filled only through setNotaire; neither constructor sets it.
	 */
	private Notaire notaire;

	private String oidAnnonce;
	private String refClient;
	private String descriptif;
	private String quartier;
	private String oidNotaire;
	private String oidCommune;
	private String oidDepartement;
	/**
	 * When true, getLibelleVilleCp replaces the commune name with the first two postcode
	 * characters; it must be non-null before that method runs.
	 */
	private Boolean cacheCommune;
	private Boolean affichePrix;
	/**
	 * Code such as "VENT" or "LOCA", translated by getLibelleTypeVenteTypeBien; "LOCA" also drops
	 * the negotiation text from the price label.
	 */
	private String typeVente;
	/**
	 * Code such as "MAIS" or "APPT", translated by getLibelleTypeVenteTypeBien.
	 */
	private String typeBien;
	private String date;
	private String dateCreation;
	private Integer nbPieces;
	/**
	 * Kept as text; the exact value "0.0" marks an unknown surface for getLibelleSurface and
	 * hasComplement.
	 */
	private String surfaceHabitable;
	private String surfaceTerrain;
	private String typeChauffage;
	private Boolean garage;
	private String libelleCommune;
	private String codePostal;
	private Boolean alerte;
	private String vignette;
	private ListPhotosDto listePhotos;
	/**
	 * Both null and 0 mean no price for getLibellePrix.
	 */
	private Double prix;
	private String prixLigne1;
	private String prixLigne2;
	private String prixLigne3;
	private String modeNego;
	private String telNotaire;
	private String dpeNrj;
	private String dpeGes;
	private Integer nbrChambres;
	private String dpeNrjLettre;
	private String dpeGesLettre;
	private String meuble;
	private String etatGeneral;

	private String taxeFonciere;
	private String taxeHabitation;

	/**
	 * Every field starts null, so the label methods below see null for anything not yet set.
	 */
	public Annonce() {
		oidAnnonce = null;
		refClient = null;
		descriptif = null;
		quartier = null;
		oidNotaire = null;
		oidCommune = null;
		oidDepartement = null;
		cacheCommune = null;
		affichePrix = null;
		typeVente = null;
		typeBien = null;
		date = null;
		dateCreation = null;
		nbPieces = null;
		surfaceHabitable = null;
		surfaceTerrain = null;
		typeChauffage = null;
		garage = null;
		libelleCommune = null;
		codePostal = null;
		alerte = null;
		vignette = null;
		listePhotos = null;
		prix = null;
		prixLigne1 = null;
		prixLigne2 = null;
		prixLigne3 = null;
		modeNego = null;
		telNotaire = null;
		dpeNrj = null;
		dpeGes = null;
		nbrChambres = null;
		dpeNrjLettre = null;
		dpeGesLettre = null;
		meuble = null;
		etatGeneral = null;
		taxeFonciere = null;
		taxeHabitation = null;
	}

	/**
	 * Shallow copy: listePhotos is shared by reference, and notaire is not copied, so the new
	 * listing has no notaire until setNotaire is called. A null argument throws a
	 * NullPointerException.
	 */
	public Annonce(Annonce annonceentree) {

		oidAnnonce = annonceentree.getOidAnnonce();
		refClient = annonceentree.getRefClient();
		descriptif = annonceentree.getDescriptif();
		quartier = annonceentree.getQuartier();
		oidNotaire = annonceentree.getOidNotaire();
		oidCommune = annonceentree.getOidCommune();
		oidDepartement = annonceentree.getOidDepartement();
		cacheCommune = annonceentree.getCacheCommune();
		affichePrix = annonceentree.getAffichePrix();
		typeVente = annonceentree.getTypeVente();
		typeBien = annonceentree.getTypeBien();
		date = annonceentree.getDate();
		dateCreation = annonceentree.getDateCreation();
		nbPieces = annonceentree.getNbPieces();
		surfaceHabitable = annonceentree.getSurfaceHabitable();
		surfaceTerrain = annonceentree.getSurfaceTerrain();
		typeChauffage = annonceentree.getTypeChauffage();
		garage = annonceentree.getGarage();
		libelleCommune = annonceentree.getLibelleCommune();
		codePostal = annonceentree.getCodePostal();
		alerte = annonceentree.getAlerte();
		vignette = annonceentree.getVignette();
		listePhotos = annonceentree.getListePhotos();
		prix = annonceentree.getPrix();
		prixLigne1 = annonceentree.getPrixLigne1();
		prixLigne2 = annonceentree.getPrixLigne2();
		prixLigne3 = annonceentree.getPrixLigne3();
		modeNego = annonceentree.getModeNego();
		telNotaire = annonceentree.getTelNotaire();
		dpeNrj = annonceentree.getDpeNrj();
		dpeGes = annonceentree.getDpeGes();
		nbrChambres = annonceentree.getNbrChambres();
		dpeNrjLettre = annonceentree.getDpeNrjLettre();
		dpeGesLettre = annonceentree.getDpeGesLettre();
		etatGeneral = annonceentree.getEtatGeneral();
		taxeFonciere = annonceentree.getTaxeFonciere();
		taxeHabitation = annonceentree.getTaxeHabitation();
		meuble = annonceentree.getMeuble();
	}

	public String getMeuble() {
		return meuble;
	}

	public void setMeuble(String meuble) {
		this.meuble = meuble;
	}

	public String getTaxeFonciere() {
		return taxeFonciere;
	}

	public void setTaxeFonciere(String taxeFonciere) {
		this.taxeFonciere = taxeFonciere;
	}

	public String getTaxeHabitation() {
		return taxeHabitation;
	}

	public void setTaxeHabitation(String taxeHabitation) {
		this.taxeHabitation = taxeHabitation;
	}

	public String getEtatGeneral() {
		return etatGeneral;
	}

	public void setEtatGeneral(String etatGeneral) {
		this.etatGeneral = etatGeneral;
	}

	public void setPrixLigne1(String prixLigne1) {
		this.prixLigne1 = prixLigne1;
	}

	public void setPrixLigne2(String prixLigne2) {
		this.prixLigne2 = prixLigne2;
	}

	public void setPrixLigne3(String prixLigne3) {
		this.prixLigne3 = prixLigne3;
	}

	public String getPrixLigne1() {
		return prixLigne1;
	}

	public String getPrixLigne2() {
		return prixLigne2;
	}

	public String getPrixLigne3() {
		return prixLigne3;
	}

	// methode toString
	public String toString() {
		// Trace: getLibellePrix, getLibelleSurface and the other String, Boolean, Integer or
		// Double getters are invoked and printed. getNotaire and getListePhotos fail the type
		// test, and hasComplement matches neither "get" nor "is". If getLibelleVilleCp throws, for
		// example on a null cacheCommune, its line is silently left out.
		return AbstractBO.toString(this);
	}

	// getters et setters
	public String getOidAnnonce() {
		return oidAnnonce;
	}

	public void setOidAnnonce(String oidAnnonce) {
		this.oidAnnonce = oidAnnonce;
	}

	public String getRefClient() {
		return refClient;
	}

	public void setRefClient(String refClient) {
		this.refClient = refClient;
	}

	public String getDescriptif() {
		return descriptif;
	}

	public void setDescriptif(String descriptif) {
		this.descriptif = descriptif;
	}

	public String getQuartier() {
		return quartier;
	}

	public void setQuartier(String quartier) {
		this.quartier = quartier;
	}

	public String getOidNotaire() {
		return oidNotaire;
	}

	public void setOidNotaire(String oidNotaire) {
		this.oidNotaire = oidNotaire;
	}

	public String getOidCommune() {
		return oidCommune;
	}

	public void setOidCommune(String oidCommune) {
		this.oidCommune = oidCommune;
	}

	public String getOidDepartement() {
		return oidDepartement;
	}

	public void setOidDepartement(String oidDepartement) {
		this.oidDepartement = oidDepartement;
	}

	public Boolean getCacheCommune() {
		return cacheCommune;
	}

	public void setCacheCommune(Boolean cacheCommune) {
		this.cacheCommune = cacheCommune;
	}

	public Boolean getAffichePrix() {
		return affichePrix;
	}

	public void setAffichePrix(Boolean affichePrix) {
		this.affichePrix = affichePrix;
	}

	public String getTypeVente() {
		return typeVente;
	}

	public void setTypeVente(String typeVente) {
		this.typeVente = typeVente;
	}

	public String getTypeBien() {
		return typeBien;
	}

	public void setTypeBien(String typeBien) {
		this.typeBien = typeBien;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDateCreation() {
		return dateCreation;
	}

	public void setDateCreation(String dateCreation) {
		this.dateCreation = dateCreation;
	}

	public Integer getNbPieces() {
		return nbPieces;
	}

	public void setNbPieces(Integer nbPieces) {
		this.nbPieces = nbPieces;
	}

	public String getSurfaceHabitable() {
		return surfaceHabitable;
	}

	public void setSurfaceHabitable(String surfaceHabitable) {
		this.surfaceHabitable = surfaceHabitable;
	}

	public String getSurfaceTerrain() {
		return surfaceTerrain;
	}

	public void setSurfaceTerrain(String surfaceTerrain) {
		this.surfaceTerrain = surfaceTerrain;
	}

	public String getTypeChauffage() {
		return typeChauffage;
	}

	public void setTypeChauffage(String typeChauffage) {
		this.typeChauffage = typeChauffage;
	}

	public Boolean getGarage() {
		return garage;
	}

	public void setGarage(Boolean garage) {
		this.garage = garage;
	}

	public String getLibelleCommune() {
		return libelleCommune;
	}

	public void setLibelleCommune(String libelleCommune) {
		this.libelleCommune = libelleCommune;
	}

	public String getCodePostal() {
		return codePostal;
	}

	public void setCodePostal(String codePostal) {
		this.codePostal = codePostal;
	}

	public Boolean getAlerte() {
		return alerte;
	}

	public void setAlerte(Boolean alerte) {
		this.alerte = alerte;
	}

	public String getVignette() {
		return vignette;
	}

	public void setVignette(String vignette) {
		this.vignette = vignette;
	}

	public Double getPrix() {
		return prix;
	}

	public void setPrix(Double prix) {
		this.prix = prix;
	}

	public String getModeNego() {
		return modeNego;
	}

	public void setModeNego(String modeNego) {
		this.modeNego = modeNego;
	}

	public String getTelNotaire() {
		return telNotaire;
	}

	public void setTelNotaire(String telNotaire) {
		this.telNotaire = telNotaire;
	}

	public String getDpeNrj() {
		return dpeNrj;
	}

	public void setDpeNrj(String dpeNrj) {
		this.dpeNrj = dpeNrj;
	}

	public String getDpeGes() {
		return dpeGes;
	}

	public void setDpeGes(String dpeGes) {
		this.dpeGes = dpeGes;
	}

	public Integer getNbrChambres() {
		return nbrChambres;
	}

	public void setNbrChambres(Integer nbrChambres) {
		this.nbrChambres = nbrChambres;
	}

	public String getDpeNrjLettre() {
		return dpeNrjLettre;
	}

	public void setDpeNrjLettre(String dpeNrjLettre) {
		this.dpeNrjLettre = dpeNrjLettre;
	}

	public String getDpeGesLettre() {
		return dpeGesLettre;
	}

	public void setDpeGesLettre(String dpeGesLettre) {
		this.dpeGesLettre = dpeGesLettre;
	}

	public ListPhotosDto getListePhotos() {
		return listePhotos;
	}

	public void setListePhotos(ListPhotosDto listePhotos) {
		this.listePhotos = listePhotos;
	}

	public Notaire getNotaire() {
		return notaire;
	}

	public void setNotaire(Notaire notaire) {
		this.notaire = notaire;
	}

	public String getLibelleVilleCp() {
		// Stays null when both commune and postcode are missing; with only the commune null,
		// concatenation yields "null (44000)".
		String retour = getLibelleCommune();
		// Example: "Nantes" with "44000" gives "Nantes (44000)"; a null or empty postcode leaves
		// the name alone.
		if (getCodePostal() != null && !"".equals(getCodePostal()))
			retour = retour + " (" + getCodePostal() + ')';

		// Unboxes cacheCommune, so null throws. When true, the whole label is replaced: postcode
		// "44000" gives "44Commune non précisée", and a null postcode or one shorter than two
		// characters throws.
		if (getCacheCommune())
			retour = getCodePostal().substring(0, 2) + "Commune non précisée";

		return retour;
	}

	public String getLibelleTypeVenteTypeBien() {
		String retour = "";

		// The constant is compared first, so a null code adds no prefix instead of throwing, and
		// an unrecognised code likewise adds nothing.
		if ("LOCA".equals(getTypeVente())) {
			retour = retour + "Location : ";
		}
		else if ("VENT".equals(getTypeVente())) {
			retour = retour + "Vente : ";
		}
		else if ("VIAG".equals(getTypeVente())) {
			retour = retour + "Viager : ";
		}
		else if ("VENC".equals(getTypeVente())) {
			retour = retour + "Vente aux enchères : ";
		}

		// Same pattern for the property type: "VENT" with "MAIS" gives "Vente : Maison", and two
		// unknown codes give an empty string.
		if ("APPT".equals(getTypeBien()))
			retour = retour + "Appartement";
		else if ("DIVE".equals(getTypeBien()))
			retour = retour + "Divers";
		else if ("FMCO".equals(getTypeBien()))
			retour = retour + "Fond/murs commerciaux";
		else if ("IMMR".equals(getTypeBien()))
			retour = retour + "Immeuble de rapport";
		else if ("MAIS".equals(getTypeBien()))
			retour = retour + "Maison";
		else if ("TEBA".equals(getTypeBien()))
			retour = retour + "Terrain à bâtir";
		else if ("PROP".equals(getTypeBien()))
			retour = retour + "Propriété";
		else if ("GAPA".equals(getTypeBien()))
			retour = retour + "Garage";
		else if ("BAGR".equals(getTypeBien()))
			retour = retour + "Bien agricole";
		else if ("TEBE".equals(getTypeBien()))
			retour = retour + "Terrain de loisirs";
		else if ("PROV".equals(getTypeBien()))
			retour = retour + "Propriété viticole";

		return retour;
	}

	public String getLibellePrix() {
		// Affichage du prix
		String retour = "";

		// Comparing the Double with 0d unboxes it, so the null test must come first; null and 0.0
		// both lead to "Prix non précisé".
		if (getPrix() != null && getPrix() != 0d) {

			// The default-locale format with "#,#00.#" groups by three, keeps at least two integer
			// digits and at most one decimal. In an English locale, 250000 gives "250,000",
			// 1234.56 gives "1,234.6" and 5 gives "05".
			DecimalFormat formatEntier = (DecimalFormat) DecimalFormat.getInstance();
			formatEntier.applyPattern("#,#00.#");
			if (!"LOCA".equals(typeVente)) {
				// Every type except rental appends modeNego after the euro sign; a null modeNego
				// is printed as "null".
				retour = retour + formatEntier.format(getPrix()) + " € " + getModeNego();
			}
			else {
				retour = retour + formatEntier.format(getPrix()) + " €";
			}
		}
		else {
			retour = "Prix non précisé";
		}

		return retour;
	}

	public String getLibelleSurface() {
		String retour = "";
		// Only the exact string "0.0" counts as an unknown surface; an empty string still takes
		// the first branch. A trailing ".0" is dropped: "85.0" becomes "85 m²", "85.05" stays.
		if (getSurfaceHabitable() != null && !"0.0".equals(getSurfaceHabitable())) {
			retour = retour + getSurfaceHabitable().replaceAll("\\.0$", "") + " m²";
		}
		else {
			// Also reached when the surface is null.
			retour = retour + "Surface non précisée";
		}

		return retour;
	}

	/**
	 * True as soon as one extra detail is present: text fields count when non-empty, and room and
	 * bedroom counts count when non-zero. The surface follows the same "0.0" rule as
	 * getLibelleSurface, so an empty surface string counts. Example: with only nbPieces = 3 the
	 * result is true, with only nbPieces = 0 it is false. surfaceTerrain, garage and the DPE
	 * letter fields are not consulted.
	 */
	public boolean hasComplement() {
		boolean retour = false;
		// Each Integer count is unboxed only after its null check, so the order inside each pair
		// matters.
		if ((getRefClient() != null && !"".equals(getRefClient()))
				|| (getNbPieces() != null && getNbPieces() != 0)
				|| (getNbrChambres() != null && getNbrChambres() != 0)
				|| (getTypeChauffage() != null && !"".equals(getTypeChauffage()))
				|| (getEtatGeneral() != null && !"".equals(getEtatGeneral()))
				|| (getMeuble() != null && !"".equals(getMeuble()))
				|| (getTaxeFonciere() != null && !"".equals(getTaxeFonciere()))
				|| (getTaxeHabitation() != null && !"".equals(getTaxeHabitation()))
				|| (getSurfaceHabitable() != null && !("0.0".equals(getSurfaceHabitable())))
				|| (getDpeNrj() != null && !"".equals(getDpeNrj()))
				|| (getDpeGes() != null && !"".equals(getDpeGes()))) {
			retour = true;
		}
		return retour;
	}
}
