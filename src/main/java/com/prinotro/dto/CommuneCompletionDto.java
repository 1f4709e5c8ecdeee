/*
 * Carries one town suggestion, filled through setters; only the name and postal code can be read
 * back, and CustomAutoCompleteAdapter joins them as postal code, space, name, e.g. "06400 Cannes".
 */
package com.prinotro.dto;

/**
 * Une commune proposée par l'auto-complétion.
 */
public class CommuneCompletionDto {

	private String oidCommune;
	private String libelleCommune;
	private String codePostal;

	public void setOidCommune(String oidCommune) {
		this.oidCommune = oidCommune;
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
}
