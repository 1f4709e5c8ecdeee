/*
 * Holds price, fraisActe, the three honoNego amounts (HT, TTC, TVA) and totalTTC as independent
 * doubles. No setter recomputes another field, so totalTTC and the honoNego figures agree only if
 * the caller sets each one.
 */
package com.prinotro.bo;

import java.io.Serializable;

public class FraisMutation implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Every amount starts at 0, so a field never written reads as zero and cannot be told apart
     * from a real zero amount.
     */
    private double prix = 0;
    private double fraisActe = 0;
    private double honoNegoHT = 0;
    private double honoNegoTTC = 0;
    private double honoNegoTVA = 0;
    private double totalTTC = 0;

    public FraisMutation() {
    }

    public double getFraisActe() {
        return fraisActe;
    }

    public void setFraisActe(double fraisActe) {
        this.fraisActe = fraisActe;
    }

    public double getHonoNegoHT() {
        return honoNegoHT;
    }

    public void setHonoNegoHT(double honoNegoHT) {
        this.honoNegoHT = honoNegoHT;
    }

    public double getHonoNegoTTC() {
        return honoNegoTTC;
    }

    public void setHonoNegoTTC(double honoNegoTTC) {
        this.honoNegoTTC = honoNegoTTC;
    }

    public double getHonoNegoTVA() {
        return honoNegoTVA;
    }

    public void setHonoNegoTVA(double honoNegoTVA) {
        this.honoNegoTVA = honoNegoTVA;
    }

    public double getPrix() {
        return prix;
    }

    public void setPrix(double prix) {
        this.prix = prix;
    }

    public double getTotalTTC() {
        return totalTTC;
    }

    public void setTotalTTC(double totalTTC) {
        this.totalTTC = totalTTC;
    }
}
