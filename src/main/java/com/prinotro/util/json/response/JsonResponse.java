package com.prinotro.util.json.response;

@Deprecated
public class JsonResponse {

	public static final String STATUS_ERROR = "ERROR";

	public static final String STATUS_SUCCESS = "SUCCESS";

	public static final String STATUS_EMPTY = "EMPTY";

	/**
	 * A new response reports EMPTY until setStatus is called; setStatus accepts any string.
	 */
	private String status = STATUS_EMPTY;

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
}
