/*
 * Holds one commune record as mutable fields: an identifier, a label, a department identifier, a
 * postal code and coordinates, read and written through plain getters and setters. The copy
 * constructor copies each field by reference, which is enough because String and Double objects
 * are immutable.
 */
package com.prinotro.bo;

public class Commune {

    private String oidCommune;
    private String libelleCommune;
    private String oidDepartement;
    private String codePostal;
    /**
     * Latitude and longitude are boxed Double so they can stay null until set; unboxing a null
     * into a double throws NullPointerException.
     */
    private Double latitude;
    private Double longitude;

    /**
     * Leaves every field null, so readers must allow for null, coordinates included.
     */
    public Commune() {
        this.oidCommune = null;
        this.libelleCommune = null;
        this.oidDepartement = null;
        this.codePostal = null;
        this.latitude = null;
        this.longitude = null;
    }

    /**
     * Reads each field through c's getters, so c must not be null or the first call throws
     * NullPointerException.
     */
    public Commune(Commune c) {
        this.oidCommune = c.getOidCommune();
        this.libelleCommune = c.getLibelleCommune();
        this.oidDepartement = c.getOidDepartement();
        this.codePostal = c.getCodePostal();
        this.latitude = c.getLatitude();
        this.longitude = c.getLongitude();
    }

    public String getOidCommune() {
        return oidCommune;
    }

    public void setOidCommune(String oidCommune) {
        this.oidCommune = oidCommune;
    }

    public String getLibelleCommune() {
        return libelleCommune;
    }

    public void setLibelleCommune(String libelleCommune) {
        this.libelleCommune = libelleCommune;
    }

    public String getOidDepartement() {
        return oidDepartement;
    }

    public void setOidDepartement(String oidDepartement) {
        this.oidDepartement = oidDepartement;
    }

    public String getCodePostal() {
        return codePostal;
    }

    public void setCodePostal(String codePostal) {
        this.codePostal = codePostal;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
