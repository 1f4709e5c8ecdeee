/*
 * Extends JsonResponse to pair its status, EMPTY by default, with a collection of Notaire objects
 * exposed as listBureaux.
 */
package com.prinotro.util.json.response.content;

import com.prinotro.bo.Notaire;
import com.prinotro.util.json.response.JsonResponse;

import java.util.Collection;

@Deprecated
public class ContentJsonListNotaireResponse extends JsonResponse {

	/**
	 * getListBureaux returns null, not an empty collection, until one is set.
	 */
	private Collection<Notaire> listBureaux = null;

	/**
	 * @return the listBureaux
	 */
	public Collection<Notaire> getListBureaux() {
		return listBureaux;
	}

	/**
	 * @param listBureaux
	 *            the listBureaux to set
	 */
	public void setListBureaux(Collection<Notaire> listBureaux) {
		this.listBureaux = listBureaux;
	}
}
