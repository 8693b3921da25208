/*
 * Holds one log entry's text, destination and long timestamp, plus the id inherited from
 * AtmobileObject. All three fields are plain bean properties with no checks.
 */
package com.bellelor.brandphhs.vo;

public class LocalLog extends AtmobileObject {

	private String logString;
	private String logDest;
	private long logTime;
	
	public LocalLog() {
		super();
	}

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
