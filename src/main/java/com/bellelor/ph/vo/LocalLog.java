/*
 * Value object for one log entry: its text, a destination string and a long timestamp, plus the
 * identifier inherited from the base class.
 */
package com.bellelor.ph.vo;

public class LocalLog extends AtmobileObject {

	private String logString;

	private String logDest;

	private long logTime;

	public String getLogString() {
		return logString;
	}

	public void setLogString(String logString) {
		this.logString = logString;
	}

	public String getLogDest() {
		return logDest;
	}

	public void setLogDest(String logDest) {
		this.logDest = logDest;
	}

	public long getLogTime() {
		return logTime;
	}

	public void setLogTime(long logTime) {
		this.logTime = logTime;
	}

}
