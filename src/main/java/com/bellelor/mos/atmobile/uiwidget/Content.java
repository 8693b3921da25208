package com.bellelor.mos.atmobile.uiwidget;

import org.json.JSONObject;

/**
 * One entry of SearchListActivity: the item as its caller gave it, and the letter it is listed
 * under (the first letter of its pinyin, "#" for none, or the hot-cities label).
 */
public class Content {
	private final JSONObject item;
	private final String letter;

	public Content(JSONObject item, String letter) {
		this.item = item;
		this.letter = letter;
	}

	public String getLetter() {
		return letter;
	}

	public String getName() {
		return item.optString("name");
	}

	public JSONObject getItem() {
		return item;
	}

	static String letterOf(String pinyin) {
		String first = pinyin == null || pinyin.length() == 0 ? "#" : pinyin.substring(0, 1).toUpperCase();
		return first.matches("[A-Z]") ? first : "#";
	}
}
