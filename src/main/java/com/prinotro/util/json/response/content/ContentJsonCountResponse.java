package com.prinotro.util.json.response.content;

import com.prinotro.util.json.response.JsonResponse;

@Deprecated
public class ContentJsonCountResponse extends JsonResponse {

	/**
	 * Held as text, not a number; reads "0" until setCount is called.
	 */
	private String count = "0";

	/**
	 * @param count
	 *            the count to set
	 */
	public void setCount(String count) {
		this.count = count;
	}

	/**
	 * @return the count
	 */
	public String getCount() {
		return count;
	}
}
