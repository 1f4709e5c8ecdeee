/*
 * Wraps one ContentJsonListNotaireResponse, which carries the status and the Notaire collection,
 * behind a plain getter and setter.
 */
package com.prinotro.util.json.response;

import com.prinotro.util.json.response.content.ContentJsonListNotaireResponse;

@Deprecated
public class JsonListNotaireResponse {

	/**
	 * Null until setResponse is called, so getResponse may return null.
	 */
	private ContentJsonListNotaireResponse response = null;

	/**
	 * @param response
	 *            the response to set
	 */
	public void setResponse(ContentJsonListNotaireResponse response) {
		this.response = response;
	}

	/**
	 * @return the response
	 */
	public ContentJsonListNotaireResponse getResponse() {
		return response;
	}
}
