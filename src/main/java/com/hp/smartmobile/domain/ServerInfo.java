/*
 * An unchanging holder of protocol, root host and port. SmartMobileResourceManager.getServerInfo
 * builds a new one from the current settings on each call.
 */
package com.hp.smartmobile.domain;

/**
 * The server the container talks to.
 */
public class ServerInfo {
	private String serverProtocal;
	private String serverRoot;
	private int serverPort;

	public ServerInfo(String serverProtocal, String serverRoot, int serverPort) {
		this.serverProtocal = serverProtocal;
		this.serverRoot = serverRoot;
		this.serverPort = serverPort;
	}

	public String getServerProtocal() {
		return serverProtocal;
	}

	public String getServerRoot() {
		return serverRoot;
	}

	public int getServerPort() {
		return serverPort;
	}
}
