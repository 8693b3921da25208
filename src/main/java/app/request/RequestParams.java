package app.request;

import java.util.HashMap;

/**
 * Named string parameters of an API request: "params-json" (the parameters as a JSON object),
 * "headers-json" (extra headers as a JSON object) and "content-type".
 */
public class RequestParams {
	private final HashMap<String, String> mParams = new HashMap<String, String>();

	public void put(String key, String value) {
		mParams.put(key, value);
	}

	public String get(String key) {
		return mParams.get(key);
	}

	public void remove(String key) {
		mParams.remove(key);
	}
}
