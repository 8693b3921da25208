/*
 * Holds one web app's facts in the container. readInfoFromDir fills most of them from the app.json
 * found in an unpacked package. path, status and updateTime are not read from that file and stay
 * at their defaults until a setter is called.
 */
package com.hp.smartmobile.domain;

import com.hp.smartmobile.Utils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A web app installed in the container. Status: 1 not installed, 2 upgrading, 3 installed.
 */
public class App {
	/** The description file of an app package. */
	public static final String INFO_FILE = "app.json";

	private String id;
	private String label;
	private String lang;
	private String version;
	private String path;
	private String description;
	private String icon;
	private String category;
	/**
	 * status holds 1, 2 or 3 as the class comment gives; readInfoFromDir never sets it.
	 */
	private int status;
	private long updateTime;
	/**
	 * This is the app.json object under "extends", or null when that key is missing or is not an
	 * object.
	 */
	private JSONObject jsonExtends;

	/**
	 * Fills app from the package's description file, the first one found in dir or below it.
	 */
	public static void readInfoFromDir(File dir, App app) throws IOException, JSONException {
		File info = Utils.lookupFile(dir, INFO_FILE);
		if (info == null) {
			// When no description file is found, the read stops here and app is left untouched.
			throw new IOException("no " + INFO_FILE + " in " + dir);
		}
		// The file is decoded as UTF-8. Malformed JSON throws JSONException before any field of
		// app changes.
		JSONObject json = new JSONObject(FileUtils.readFileToString(info, "UTF-8"));
		// id is the only required key: getString throws when it is absent, and since it is set
		// first, app stays unchanged. Other missing keys become an empty string, except version,
		// which becomes "0".
		app.setId(json.getString("id"));
		app.setLabel(json.optString("label"));
		app.setLang(json.optString("lang"));
		app.setVersion(json.optString("version", "0"));
		app.setDescription(json.optString("description"));
		app.setIcon(json.optString("icon"));
		app.setCategory(json.optString("category"));
		app.setJsonExtends(json.optJSONObject("extends"));
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public JSONObject getJsonExtends() {
		return jsonExtends;
	}

	public void setJsonExtends(JSONObject jsonExtends) {
		this.jsonExtends = jsonExtends;
	}
}
