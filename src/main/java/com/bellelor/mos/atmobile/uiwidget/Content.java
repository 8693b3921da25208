package com.bellelor.mos.atmobile.uiwidget;

import org.json.JSONObject;

/**
 * One row of SearchListActivity: the group letter PinyinComparator sorts by, the name shown and
 * the caller's item, which goes back as the result.
 */
class Content {
	private final String letter;
	final String name;
	final JSONObject item;

	Content(String letter, JSONObject item) {
		this.letter = letter;
		this.item = item;
		name = item.optString("name");
	}

	public String getLetter() {
		return letter;
	}
}
