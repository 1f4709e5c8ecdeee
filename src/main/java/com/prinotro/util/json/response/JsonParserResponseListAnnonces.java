package com.prinotro.util.json.response;

import com.prinotro.bo.Annonce;
import com.prinotro.bo.Notaire;

import java.util.ArrayList;

/**
 * Réponse d'une liste d'annonces : les annonces de la page et les notaires qui les portent. Une
 * liste absente du flux reste null.
 */
public class JsonParserResponseListAnnonces {

	private ArrayList<Annonce> annonces = null;
	private ArrayList<Notaire> notaires = null;

	public ArrayList<Annonce> getAnnonces() {
		return annonces;
	}

	public void setAnnonces(ArrayList<Annonce> annonces) {
		this.annonces = annonces;
	}

	public ArrayList<Notaire> getNotaires() {
		return notaires;
	}

	public void setNotaires(ArrayList<Notaire> notaires) {
		this.notaires = notaires;
	}
}
