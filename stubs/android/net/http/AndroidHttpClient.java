// Stand-in for android.net.http.AndroidHttpClient, which the platform no longer has: httpclient's
// DefaultHttpClient with a user agent and timeouts.
package android.net.http;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

@SuppressWarnings("deprecation")
public final class AndroidHttpClient extends DefaultHttpClient {
	private AndroidHttpClient(String userAgent) {
		super(new PoolingClientConnectionManager());
		HttpParams params = getParams();
		params.setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
		HttpConnectionParams.setConnectionTimeout(params, 60 * 1000);
		HttpConnectionParams.setSoTimeout(params, 60 * 1000);
	}

	/**
	 * The context is ignored here; the platform class uses it for an SSL session cache.
	 */
	public static AndroidHttpClient newInstance(String userAgent, Context context) {
		return new AndroidHttpClient(userAgent);
	}

	public void close() {
		getConnectionManager().shutdown();
	}
}
