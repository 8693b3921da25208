/*
 * Sends one HTTP POST with an optional UTF-8 string body and content type through the shared
 * client from Utils, and returns the response body as UTF-8 text. It returns null for an aborted
 * instance, a non-200 status or an I/O failure, which is logged. The client is closed in finally.
 */
package app.download;

import android.content.Context;

import com.hp.smartmobile.Utils;
import com.hp.smartmobile.net.HttpClientProxy;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

public class RawHttpPost {
	private static final String TAG = RawHttpPost.class.getSimpleName();

	private HttpPost request = null;
	private boolean aborted = false;
	private String body = null;
	private int timeoutMs = 10 * 1000; // 10s
	private String url = null;
	private String name = null;

	public RawHttpPost(String name, String url) {
		this.url = url;
		this.name = name;
	}

		/**
		 * Must be called before post; with a null body the request is sent with no entity.
		 */
		public void setBody(String body) {
		this.body = body;
	}

	public String post(Context context, String contentType, String trackName,
                       String param) {
		if (aborted) {
			return null;
		}
		String response = null;
		HttpClientProxy client = Utils.getHttpClient(context);
		try {
			HttpPost req = new HttpPost(this.url);
			// An encoding failure is only logged, and the request then goes out without a body.
			if (body != null) {
				try {
					req.setEntity(new StringEntity(this.body, HTTP.UTF_8));
				} catch (UnsupportedEncodingException e) {
					logger().warn(e.toString(), e);
				}
			}

			// A null or empty contentType leaves the header unset.
			if (contentType != null && !contentType.equals("")) {
				req.setHeader("Content-Type", contentType);
			}

			Date start = null;
			if (trackName != null) {
				start = new Date();
			}
			// Both timeouts come from timeoutMs, 10 000 ms, and apply only to this request.
			HttpParams httpParams = req.getParams();
			// Set the timeout in milliseconds until a connection is
			// established. The default value is zero, that means the timeout is
			// not used.
			int timeoutConnection = this.timeoutMs;
			httpParams.setParameter("http.connection.timeout",
					timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) in milliseconds which
			// is the timeout for waiting for data.
			int timeoutSocket = this.timeoutMs;
			httpParams.setParameter("http.socket.timeout", timeoutSocket);

			// This second abort check runs after all setup, just before the request is executed.
			if (aborted) {
				return null;
			}
			request = req;
			HttpResponse httpResponse = client.execute(request);

			// Any status but 200 aborts the request and returns null without reading the body.
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				request.abort();
				return null;
			}

			HttpEntity httpEntity = httpResponse.getEntity();
			response = EntityUtils.toString(httpEntity, "UTF-8");
			httpEntity.consumeContent();
			client.close();

		} catch (IOException e) {
			logger().warn(e.toString(), e);
		} finally {
			client.close();
		}

		return response;
	}

	public String getName() {
		return name;
	};

	static private Logger logger() {
		return Logger.getLogger("RawHttpPostTask");
	}

}
