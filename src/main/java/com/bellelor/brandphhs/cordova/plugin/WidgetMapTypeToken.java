/*
 * Gson TypeToken subclass that carries the HashMap<String, Object> type past erasure, so JSON can
 * be read into a map.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * GSON转对象处理
 * 
 */
class WidgetMapTypeToken extends TypeToken<HashMap<String, Object>> {
	final YumUIWidget widget;
	
	WidgetMapTypeToken(YumUIWidget widget) {
		super();
		this.widget = widget;
	}
}
