/*
 * Serializable base value object carrying a long identifier for subclasses.
 */
package com.bellelor.ph.vo;

import java.io.Serializable;

public class AtmobileObject implements Serializable {

	private long _id;

	public long getId() {
		return _id;
	}

	public void setId(long id) {
		this._id = id;
	}

}
