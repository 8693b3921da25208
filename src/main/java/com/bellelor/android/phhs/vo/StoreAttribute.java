/*
 * Tag attached to a store, made of a name, an icon and a JSON object of attributes. Only the
 * attribute object can be replaced, and toString leaves it out.
 */
package com.bellelor.android.phhs.vo;

import org.json.JSONObject;

/**
 * Store Attribute tag brief
 * 
 */
public class StoreAttribute {

	private String name;
	private String icon;
	private JSONObject attributes;

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public JSONObject getAttributes() {
		return attributes;
	}

	public void setAttributes(JSONObject attributes) {
		this.attributes = attributes;
	}

	@Override
	public String toString() {
		return "StoreAttr [,name=" + name + ",icon=" + icon + "]";
	}

}
