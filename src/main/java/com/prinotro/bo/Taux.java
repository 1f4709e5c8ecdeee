/*
 * Holds three values, ba_moins, ba_plus and ba_tx, in boxed fields. Getters return primitives, and
 * each field has a primitive and a boxed setter.
 */
package com.prinotro.bo;

import java.io.Serializable;

public class Taux implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer ba_moins;
    private Integer ba_plus;
    private Double ba_tx;

    /**
     * Unboxes the Integer field; no constructor sets any field, so calling a getter before its
     * setter throws NullPointerException.
     */
    public int getBa_moins() {
        return ba_moins;
    }

    public void setBa_moins(int ba_moins) {
        this.ba_moins = ba_moins;
    }

    public int getBa_plus() {
        return ba_plus;
    }

    public void setBa_plus(int ba_plus) {
        this.ba_plus = ba_plus;
    }

    public double getBa_tx() {
        return ba_tx;
    }

    public void setBa_tx(double ba_tx) {
        this.ba_tx = ba_tx;
    }

    /**
     * Boxed overload that accepts null, after which getBa_moins throws NullPointerException on
     * unboxing.
     */
    public void setBa_moins(Integer ba_moins) {
        this.ba_moins = ba_moins;
    }

    public void setBa_plus(Integer ba_plus) {
        this.ba_plus = ba_plus;
    }

    public void setBa_tx(Double ba_tx) {
        this.ba_tx = ba_tx;
    }

    @Override
    public String toString() {
    	return AbstractBO.toString(this);
    }
}
