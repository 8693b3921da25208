package app.http;

import localserver.LocalServer;

/**
 * Starts the local stand-in for the app's servers on a free loopback port and points the app's
 * settings (read through system properties) at it; stop() clears them again.
 */
public final class TestServers {
	static final String[] KEYS = {"app.localApiUrl", "app.baseUrl", "app.blankPath", "app.indexUrl", "app.headerTitle", "app.headerSubtitle", "host.upgrade", "host.api",
			"host.wifi", "host.portal", "host.weibo", "host.weiboUpload", "host.weixin", "host.qqGraph", "sm.serverProtocol", "sm.serverHost", "sm.serverPort"};

	public static LocalServer start() {
		LocalServer server = LocalServer.start(0);
		String base = "http://127.0.0.1:" + server.getPort();
		String[] values = {base + "/KBS/api", base, base, base + "/h5/index.html", base + "/h5/sendrice.html",
				base + "/h5/kgold.html", base, base, base, base, base, base, base, base, "http", "127.0.0.1",
				String.valueOf(server.getPort())};
		for (int i = 0; i < KEYS.length; i++) System.setProperty(KEYS[i], values[i]);
		return server;
	}

	public static void stop(LocalServer server) {
		server.stop();
		for (String key : KEYS) System.clearProperty(key);
	}
}
