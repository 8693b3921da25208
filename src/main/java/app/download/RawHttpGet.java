/*
 * Performs one HTTP GET through the shared client from Utils and returns the body as a UTF-8
 * string. It returns null when the request is skipped, fails or answers with anything but 200, and
 * the client is closed after every attempt that obtained it.
 */
package app.download;

import android.content.Context;

import com.hp.smartmobile.Utils;
import com.hp.smartmobile.net.HttpClientProxy;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

public class RawHttpGet {

	private static final String TAG = RawHttpGet.class.getSimpleName();
	private HttpGet request = null;
	private boolean aborted = false;
	private int timeoutMs = 10 * 1000; // 10s
	private String url = null;
	private String name = null;

	public RawHttpGet(String name, String url) {
		this.url = url;
		this.name = name;

	}

	public String fetch(Context context) {
		String response = null;
		// aborted is checked before any setup and again just before execute, so once the flag is
		// set no request goes out.
		if (aborted) {
			return response;
		}

		HttpClientProxy client = null;
		try {
			HttpGet req = new HttpGet(url);
			client = Utils.getHttpClient(context);
			HttpParams httpParams = req.getParams();
			// Set the timeout in milliseconds until a connection is
			// established. The default value is zero, that means the timeout is
			// not used.
			int timeoutConnection = 10 * 1000;
			// Both the connect wait and the read wait are capped at 10 000 ms, set on this
			// request's parameters rather than on the client.
			httpParams.setParameter("http.connection.timeout",
					timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) in milliseconds which
			// is the timeout for waiting for data.
			int timeoutSocket = 10 * 1000;
			httpParams.setParameter("http.socket.timeout", timeoutSocket);
			if (aborted) {
				return response;
			}
			request = (HttpGet) req;
			HttpResponse httpResponse = client.execute(request);
			// A non-200 reply aborts the request and returns null without reading the body.
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				request.abort();
				return response;
			}

			HttpEntity httpEntity = httpResponse.getEntity();
			response = EntityUtils.toString(httpEntity, "UTF-8");
			httpEntity.consumeContent();
		} catch (IOException e) {
			// I/O failures are only logged, and response stays null.
			logger().warn(e.toString(), e);
		} finally {
			if (client != null) {
				try {
					client.close();
				} catch (Exception e) {
					logger().warn(e.toString(), e);
				}
			}
		}

		return response;

	}

	static private Logger logger() {
		return Logger.getLogger("RawHttpGetTask");
	}

}
