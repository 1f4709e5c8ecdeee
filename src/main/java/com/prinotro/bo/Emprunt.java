/*
 * Carries the figures of a loan: amount, duration in years, annual rate, monthly payment, total
 * cost and an amortization table, all set from outside. Nothing here computes the payment or the
 * table. Three getters derive values on each call instead of storing them: interest cost, number
 * of monthly payments and a rate per month.
 */
package com.prinotro.bo;

import java.io.Serializable;
import java.util.Collection;

public class Emprunt implements Serializable {
    private static final long serialVersionUID = 1L;
    private double coutTotalEmprunt;
    private int dureeEnAnnee;
    private double montantPret;
    private double remboursementMensuel;
    /**
     * Raw Collection with no element type, so callers cast its elements themselves; it stays null
     * until set.
     */
    private Collection tableauAmortissement;
    /**
     * Taux annuel d'intérêt
     */
    private double tauxInteret;

    /**
     * Returns coutTotalEmprunt minus montantPret, the interest paid, computed on each call rather
     * than stored.
     */
    public double getCoutTauxInteret() {
        return coutTotalEmprunt - montantPret;
    }

    public double getCoutTotalEmprunt() {
        return coutTotalEmprunt;
    }

    public void setCoutTotalEmprunt(double coutTotalEmprunt) {
        this.coutTotalEmprunt = coutTotalEmprunt;
    }

    public int getDureeEnAnnee() {
        return dureeEnAnnee;
    }

    public void setDureeEnAnnee(int dureeEnAnnee) {
        this.dureeEnAnnee = dureeEnAnnee;
    }

    public double getMontantPret() {
        return montantPret;
    }

    public void setMontantPret(double montantPret) {
        this.montantPret = montantPret;
    }

    public int getNbMensualite() {
        // Example: a 20-year loan gives 20 * 12 = 240 monthly payments.
        return dureeEnAnnee * 12;
    }

    public double getRemboursementMensuel() {
        return remboursementMensuel;
    }

    public void setRemboursementMensuel(double remboursementMensuel) {
        this.remboursementMensuel = remboursementMensuel;
    }

    public Collection getTableauAmortissement() {
        return tableauAmortissement;
    }

    public void setTableauAmortissement(Collection tableauAmortissement) {
        this.tableauAmortissement = tableauAmortissement;
    }

    public double getTauxInteret() {
        return tauxInteret;
    }

    public void setTauxInteret(double tauxInteret) {
        this.tauxInteret = tauxInteret;
    }

    public double getTauxAnnuel() {
        // Divides the annual percentage by 1200, giving the rate per month as a fraction: 3.6
        // becomes 3.6 / 1200 = 0.003. The int product 12 * 100 is promoted to double, so no
        // integer division happens.
        return tauxInteret / (12 * 100);
    }
}
