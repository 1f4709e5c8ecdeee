/*
 * Holds a department's identifier and label as mutable strings; the no-argument constructor leaves
 * both null, so callers must allow for null until the setters are called.
 */
package com.prinotro.bo;

public class Departement {

    private String oidDepartement;
    private String libelleDepartement;

    public Departement() {
        this.oidDepartement = null;
        this.libelleDepartement = null;
    }

    public String getOidDepartement() {
        return oidDepartement;
    }

    public void setOidDepartement(String oidDepartement) {
        this.oidDepartement = oidDepartement;
    }

    public String getLibelleDepartement() {
        return libelleDepartement;
    }

    public void setLibelleDepartement(String libelleDepartement) {
        this.libelleDepartement = libelleDepartement;
    }
}
