package com.prinotro.bo;

/**
 * The Class Amortissement.
 *
 */
public class Amortissement {

	/**
	 * Fields are boxed while the getters return primitives: reading a value that was never set
	 * throws NullPointerException on unboxing.
	 */
	private Double capitalRembourse;

	private Double capitalRestant;

	private Integer echeance;

	private Double interet;

	private Double mensualite;

	/**
	 * @return the capitalRembourse
	 */
	public double getCapitalRembourse() {
		return capitalRembourse;
	}

	/**
	 * @param capital_ : the capitalRembourse to set
	 */
	public void setCapitalRembourse(double capital_) {
		this.capitalRembourse = capital_;
	}

	/**
	 * @return the capitalRestant
	 */
	public double getCapitalRestant() {
		return capitalRestant;
	}

	/**
	 * @param capitalRestant_ : the capitalRestant to set
	 */
	public void setCapitalRestant(double capitalRestant_) {
		this.capitalRestant = capitalRestant_;
	}

	/**
	 * @return the echeance
	 */
	public int getEcheance() {
		return echeance;
	}

	/**
	 * @param echeance_ : the echeance to set
	 */
	public void setEcheance(int echeance_) {
		this.echeance = echeance_;
	}

	/**
	 * @return the interet
	 */
	public double getInteret() {
		return interet;
	}

	/**
	 * @param interet_ : the interet to set
	 */
	public void setInteret(double interet_) {
		this.interet = interet_;
	}

	/**
	 * @return the mensualite
	 */
	public double getMensualite() {
		return mensualite;
	}

	/**
	 * @param mensualite_ : the mensualite to set
	 */
	public void setMensualite(double mensualite_) {
		this.mensualite = mensualite_;
	}

	/**
	 * Sets the capitalRembourse.
	 * 
	 * @param capitalRembourse_
	 */
	public void setCapitalRembourse(Double capitalRembourse_) {
		// Boxed overloads of the setters above. A null argument selects this one and stores null,
		// which the primitive getter then cannot unbox.
		this.capitalRembourse = capitalRembourse_;
	}

	/**
	 * Sets the capitalRestant.
	 * 
	 * @param capitalRestant_
	 */
	public void setCapitalRestant(Double capitalRestant_) {
		this.capitalRestant = capitalRestant_;
	}

	/**
	 * Sets the echeance.
	 * 
	 * @param echeance_
	 */
	public void setEcheance(Integer echeance_) {
		this.echeance = echeance_;
	}

	/**
	 * Sets the interet.
	 * 
	 * @param interet_
	 */
	public void setInteret(Double interet_) {
		this.interet = interet_;
	}

	/**
	 * Sets the mensualite.
	 * 
	 * @param mensualite_
	 */
	public void setMensualite(Double mensualite_) {
		this.mensualite = mensualite_;
	}

	public String toString() {
		return AbstractBO.toString(this);
	}
}
