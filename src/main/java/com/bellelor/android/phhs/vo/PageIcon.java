/*
 * Describes one page icon with its normal and active image URLs, a link, an enabled flag and a
 * JSON extra. Only the extra can be replaced after creation.
 */
package com.bellelor.android.phhs.vo;

import org.json.JSONObject;

/**
 * Page icon vo
 * 
 */
public class PageIcon {

	private Long iconId;
	private String name;
	private String iconUrl;
	private String activeIcon;
	private String linkUrl;
	/**
	 * This is a primitive boolean, so an icon whose enabled value was never set reads as false.
	 */
	private boolean enabled;
	private JSONObject extra;

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setExtra(JSONObject extra) {
		this.extra = extra;
	}

	public JSONObject getExtra() {
		return extra;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getActiveIcon() {
		return activeIcon;
	}

	public boolean getEnabled() {
		return enabled;
	}

	@Override
	public String toString() {
		return "PageIconsPh [id=" + iconId + ",name=" + name + "]";
	}
}
