/*
 * Holds a load status and its data string; both are set only in the constructor.
 */
package com.pelverix.android.httpapi;

public class HttpData {

	private HttpDataStatus status;
	private String	data;

	public HttpData(HttpDataStatus pstatus, String pdata) {
		this.status = pstatus;
		this.data = pdata;
	}

	public HttpDataStatus getStatus() {
		return status;
	}

	public String getData() {
		return data;
	}

}
