/*
 * One user message with its id, token, read flag and JSON payload. Only the read flag can be
 * changed after creation, for example to mark the message read.
 */
package com.bellelor.android.phhs.vo;

import org.json.JSONObject;

public class UserMessage {

	private String msgId;
	private String token;
	private boolean read;
	private JSONObject payload;

	public String getMsgId() {
		return msgId;
	}

	public String getToken() {
		return token;
	}

	public boolean getRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public JSONObject getPayload() {
		return payload;
	}

	@Override
	public String toString() {
		return "UserMsg [id=" + msgId + ", token=" + token + "]";
	}

}
