/*
 * Stores the same fields as Notaire plus an oidNotaireFavori identifier, and converts both ways
 * with Notaire by copying the shared fields. Converting from Notaire sets oidNotaireFavori to -1,
 * the same value the empty constructor uses. The copy constructor keeps the source's value. Every
 * copy shares its list objects with the source rather than duplicating them. Unlike Notaire, this
 * class does not implement Serializable and does not override toString.
 */
package com.prinotro.bo;

import java.util.ArrayList;

public class NotaireFavori {

    /**
     * Set to -1 by the empty constructor and by the Notaire conversion, so a record still holding
     * -1 has had no favourite identifier assigned. As a boxed Integer it can also be made null
     * through the setter.
     */
    private Integer oidNotaireFavori;
    private String oidNotaire;
    private String nom;
    private String adresse;
    private String mail;
    private String emailSousAnnonce;
    private String fax;
    private String tel;
    private String oidCommune;
    private String cpVille;
    /**
     * Coordinates are strings, matching Notaire's types, so conversion in either direction copies
     * them without parsing.
     */
    private String latitude;
    private String longitude;
    private String oidBureau;
    private String siteWeb;
    /**
     * Boxed Integer: 0 from the empty constructor, but copying a null from a source or calling the
     * setter with null leaves it null.
     */
    private Integer nbAnnonces;
    private ArrayList<Negociateur> listeNegociateurs;
    /**
     * Secondary offices are Notaire objects, not NotaireFavori, so both conversions can hand this
     * list over unchanged.
     */
    private ArrayList<Notaire> listeBureauxSecondaires;
    /**
     * Boxed Boolean: false from the empty constructor, but it may be null after a copy or a setter
     * call, and unboxing it then throws NullPointerException.
     */
    private Boolean bureauSecondaire;

    /**
     * Starts with empty lists, zero listings and a false flag instead of nulls, so callers can add
     * negotiators or offices at once.
     */
    public NotaireFavori()
    {
        this.oidNotaireFavori = -1;
        this.oidNotaire = null;
        this.nom = null;
        this.adresse = null;
        this.mail = null;
        this.emailSousAnnonce = null;
        this.fax = null;
        this.tel = null;
        this.oidCommune = null;
        this.cpVille = null;
        this.latitude = null;
        this.longitude = null;
        this.oidBureau = null;
        this.siteWeb = null;
        this.nbAnnonces = 0;
        this.listeNegociateurs = new ArrayList<Negociateur>();
        this.listeBureauxSecondaires = new ArrayList<Notaire>();
        this.bureauSecondaire = false;
    }

    /**
     * Shallow copy that keeps the source's oidNotaireFavori and shares both lists with it, so
     * changes to a list show through both instances. notaire must not be null.
     */
    public NotaireFavori(NotaireFavori notaire)
    {
        this.oidNotaireFavori = notaire.getOidNotaireFavori();
        this.oidNotaire = notaire.getOidNotaire();
        this.nom = notaire.getNom();
        this.adresse = notaire.getAdresse();
        this.mail = notaire.getMail();
        this.emailSousAnnonce = notaire.getEmailSousAnnonce();
        this.fax = notaire.getFax();
        this.tel = notaire.getTel();
        this.oidCommune = notaire.getOidCommune();
        this.cpVille = notaire.getCpVille();
        this.latitude = notaire.getLatitude();
        this.longitude = notaire.getLongitude();
        this.oidBureau = notaire.getOidBureau();
        this.siteWeb = notaire.getSiteWeb();
        this.nbAnnonces = notaire.getNbAnnonces();
        this.listeNegociateurs = notaire.getListeNegociateurs();
        this.listeBureauxSecondaires = notaire.getListeBureauxSecondaires();
        this.bureauSecondaire = notaire.isBureauSecondaire();
    }

	/**
	 * Converts a Notaire and sets oidNotaireFavori to -1, because Notaire carries no such
	 * identifier. The lists stay shared with the source Notaire, so changing them through either
	 * object affects both.
	 */
	public NotaireFavori(Notaire notaire)
    {
        this.oidNotaireFavori = -1;
        this.oidNotaire = notaire.getOidNotaire();
        this.nom = notaire.getNom();
        this.adresse = notaire.getAdresse();
        this.mail = notaire.getMail();
        this.emailSousAnnonce = notaire.getEmailSousAnnonce();
        this.fax = notaire.getFax();
        this.tel = notaire.getTel();
        this.oidCommune = notaire.getOidCommune();
        this.cpVille = notaire.getCpVille();
        this.latitude = notaire.getLatitude();
        this.longitude = notaire.getLongitude();
        this.oidBureau = notaire.getOidBureau();
        this.siteWeb = notaire.getSiteWeb();
        this.nbAnnonces = notaire.getNbAnnonces();
        this.listeNegociateurs = notaire.getListeNegociateurs();
        this.listeBureauxSecondaires = notaire.getListeBureauxSecondaires();
        this.bureauSecondaire = notaire.isBureauSecondaire();
    }

    /**
     * Returns -1 for a record that came from the empty constructor or from a Notaire and has not
     * yet had an identifier set.
     */
    public Integer getOidNotaireFavori() {
        return oidNotaireFavori;
    }

    public void setOidNotaireFavori(Integer oidNotaireFavori) {
        this.oidNotaireFavori = oidNotaireFavori;
    }

    public String getOidNotaire() {
        return oidNotaire;
    }

    public void setOidNotaire(String oidNotaire) {
        this.oidNotaire = oidNotaire;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getAdresse() {
        return adresse;
    }

    public void setAdresse(String adresse) {
        this.adresse = adresse;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

	public String getEmailSousAnnonce() {
		return emailSousAnnonce;
	}

	public void setEmailSousAnnonce(String emailSousAnnonce) {
		this.emailSousAnnonce = emailSousAnnonce;
	}

	public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getOidCommune() {
        return oidCommune;
    }

    public void setOidCommune(String oidCommune) {
        this.oidCommune = oidCommune;
    }

    public String getCpVille() {
        return cpVille;
    }

    public void setCpVille(String cpVille) {
        this.cpVille = cpVille;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getOidBureau() {
        return oidBureau;
    }

    public void setOidBureau(String oidBureau) {
        this.oidBureau = oidBureau;
    }

    public String getSiteWeb() {
        return siteWeb;
    }

    public void setSiteWeb(String siteWeb) {
        this.siteWeb = siteWeb;
    }

    public Integer getNbAnnonces() {
        return nbAnnonces;
    }

    public void setNbAnnonces(Integer nbAnnonces) {
        this.nbAnnonces = nbAnnonces;
    }

    public ArrayList<Negociateur> getListeNegociateurs() {
        return listeNegociateurs;
    }

    public void setListeNegociateurs(ArrayList<Negociateur> listeNegociateurs) {
        this.listeNegociateurs = listeNegociateurs;
    }

    public ArrayList<Notaire> getListeBureauxSecondaires() {
        return listeBureauxSecondaires;
    }

    public void setListeBureauxSecondaires(ArrayList<Notaire> listeBureauxSecondaires) {
        this.listeBureauxSecondaires = listeBureauxSecondaires;
    }

    /**
     * Returns the boxed flag, which may be null if null was copied or set.
     */
    public Boolean isBureauSecondaire() {
        return bureauSecondaire;
    }

    public void setBureauSecondaire(Boolean bureauSecondaire) {
        this.bureauSecondaire = bureauSecondaire;
    }
}
