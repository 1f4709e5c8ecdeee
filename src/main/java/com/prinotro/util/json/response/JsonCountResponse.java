package com.prinotro.util.json.response;

import com.prinotro.util.json.response.content.ContentJsonCountResponse;

@Deprecated
public class JsonCountResponse {

	/**
	 * Stays null until setResponse is called, so getResponse can return null.
	 */
	private ContentJsonCountResponse response = null;

	/**
	 * @param response
	 *            the response to set
	 */
	public void setResponse(ContentJsonCountResponse response) {
		this.response = response;
	}

	/**
	 * @return the response
	 */
	public ContentJsonCountResponse getResponse() {
		return response;
	}
}
