package com.prinotro.bo;

import com.prinotro.dto.GroupeNegociateurs;

import java.io.Serializable;

/**
 * Négociateur d'un office notarial. Il voyage avec son Notaire dans les Parcel, donc il reste
 * Serializable ; le groupe d'affichage n'est pas sérialisé.
 */
public class Negociateur implements Serializable {

    private String oidNegociateur;
    private String oidNotaire;
    private String nom;
    private String tel;
    private String fax;
    private String portable;
    private String mail;
    /**
     * Groupe de la liste dépliable du détail notaire, fixé à l'affichage.
     */
    private transient GroupeNegociateurs groupe;

    public String getOidNegociateur() {
        return oidNegociateur;
    }

    public void setOidNegociateur(String oidNegociateur) {
        this.oidNegociateur = oidNegociateur;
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

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getPortable() {
        return portable;
    }

    public void setPortable(String portable) {
        this.portable = portable;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setGroupe(GroupeNegociateurs groupe) {
        this.groupe = groupe;
    }
}
