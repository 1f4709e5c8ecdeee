/*
 * Stores a record of contact details, a location kept as strings, a listing count, attached
 * negotiators and secondary offices, and a flag saying whether the record is itself a secondary
 * office. An instance can be built empty, copied from another Notaire, or converted from a
 * NotaireFavori. That conversion drops NotaireFavori's own identifier. Copies share their lists
 * with the source. toString passes the instance to AbstractBO.toString.
 */
package com.prinotro.bo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable, so serializing an instance also writes both lists and their elements;
 * it throws NotSerializableException if any element's class is not serializable.
 */
public class Notaire implements Serializable {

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
     * Coordinates are strings here, unlike Commune's Double fields, so callers must parse them
     * before doing any arithmetic.
     */
    private String latitude;
    private String longitude;
    private String oidBureau;
    private String siteWeb;
    /**
     * Boxed Integer: the empty constructor sets 0, but a setter or a copied source can make it
     * null.
     */
    private Integer nbAnnonces;
    private ArrayList<Negociateur> listeNegociateurs;
    /**
     * Each secondary office is itself a Notaire with its own lists, so the structure can nest to
     * any depth.
     */
    private ArrayList<Notaire> listeBureauxSecondaires;
    /**
     * Boxed Boolean: false after the empty constructor, but it can become null through the setter
     * or a copy, and then unboxing it in a condition throws NullPointerException.
     */
    private Boolean bureauSecondaire;

    /**
     * Starts with two empty lists and zero listings rather than nulls, so callers can add to the
     * lists right away.
     */
    public Notaire() {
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
     * Shallow copy: both lists are the same ArrayList objects as the source's, so adding a
     * negotiator or office through either instance changes both. notaire must not be null.
     */
    public Notaire(Notaire notaire) {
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
     * Copies the fields the two classes have in common; oidNotaireFavori has no counterpart here
     * and is lost. The lists are shared with the source, as in the copy constructor.
     */
    public Notaire(NotaireFavori notaire) {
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

    @Override
    public String toString() {
        return AbstractBO.toString(this);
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

    public void setBureauSecondaire(Boolean bureauSecondaire) {
        this.bureauSecondaire = bureauSecondaire;
    }

    /**
     * Returns the boxed flag, which is null if null was set or copied in.
     */
    public Boolean isBureauSecondaire() {
        return bureauSecondaire;
    }
}
