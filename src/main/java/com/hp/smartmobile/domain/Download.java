/*
 * Carries one download's state to its listener. url is set only by the constructors; everything
 * else changes through setters as the download moves through its statuses.
 */
package com.hp.smartmobile.domain;

/**
 * One download as its listener sees it. Status: 1 pending, 2 in progress, 3 complete, 4 failed,
 * 5 aborted.
 */
public class Download {
	private String url;
	private String uuid;
	private int status;
	private int progress;
	private String mimeType;
	private String path;
	private String error;
	private byte[] checkHeader;

	public Download(String url) {
		this.url = url;
	}

	/**
	 * Copies every field into a new object, so a listener can keep a snapshot. The checkHeader
	 * array is shared, not copied, so changes to its bytes show in both objects.
	 */
	public Download(Download other) {
		this.url = other.url;
		this.uuid = other.uuid;
		this.status = other.status;
		this.progress = other.progress;
		this.mimeType = other.mimeType;
		this.path = other.path;
		this.error = other.error;
		this.checkHeader = other.checkHeader;
	}

	public String getUrl() {
		return url;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setCheckHeader(byte[] checkHeader) {
		this.checkHeader = checkHeader;
	}
}
