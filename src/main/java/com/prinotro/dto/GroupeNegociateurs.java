package com.prinotro.dto;

import com.prinotro.bo.Negociateur;

import java.util.ArrayList;

/**
 * Un groupe de la liste dépliable du détail notaire : son titre et ses négociateurs.
 */
public class GroupeNegociateurs {

	private String nom;
	private ArrayList<Negociateur> negociateurs;

	public GroupeNegociateurs(String nom) {
		this.nom = nom;
		this.negociateurs = new ArrayList<Negociateur>();
	}

	public String getNom() {
		return nom;
	}

	public ArrayList<Negociateur> getNegociateurs() {
		return negociateurs;
	}

	public void setNegociateurs(ArrayList<Negociateur> negociateurs) {
		this.negociateurs = negociateurs;
	}
}
