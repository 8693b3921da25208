package com.hp.smartmobile.domain;

/**
 * A progress message of the framework's start, passed to status listeners.
 */
public class Status {
	private int statusCode;
	private String message;

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
