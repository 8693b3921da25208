/*
 * Mutable value object for a banner entry, filled through its setters. Only the link URL, name and
 * JSON extra can be read back through getters. toString prints the id, picture, name, times, share
 * text and all six flags, but leaves out the link URL, jump URL and extra.
 */
package com.bellelor.android.phhs.vo;

import org.json.JSONObject;

/**
 * Banner vo
 * 
 */
public class Banner {

	/**
	 * bannerId is a boxed Long, so it stays null until setBannerId is called and toString then
	 * prints "null".
	 */
	private Long bannerId;
	private String picUrl;
	private String linkUrl;

	public void setBannerId(Long bannerId) {
		this.bannerId = bannerId;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	/**
	 * startTime and endTime are primitive longs, so a banner whose times were never set reports 0
	 * for both rather than null.
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setShareCopy(String shareCopy) {
		this.shareCopy = shareCopy;
	}

	/**
	 * The three allow flags and the three draw-after flags are primitive booleans and read false
	 * until set.
	 */
	public void setAllowPraise(boolean allowPraise) {
		this.allowPraise = allowPraise;
	}

	public void setAllowShare(boolean allowShare) {
		this.allowShare = allowShare;
	}

	public void setAllowSign(boolean allowSign) {
		this.allowSign = allowSign;
	}

	public void setDrawAfterPraise(boolean drawAfterPraise) {
		this.drawAfterPraise = drawAfterPraise;
	}

	public void setDrawAfterShare(boolean drawAfterShare) {
		this.drawAfterShare = drawAfterShare;
	}

	public void setDrawAfterSign(boolean drawAfterSign) {
		this.drawAfterSign = drawAfterSign;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the stored JSONObject itself, so a caller's changes to it show up in this banner.
	 */
	public JSONObject getExtra() {
		return extra;
	}

	public void setExtra(JSONObject extra) {
		this.extra = extra;
	}

	private String jumpUrl;
	private long startTime;
	private long endTime;
	private String shareCopy;
	private boolean allowPraise;
	private boolean allowShare;
	private boolean allowSign;
	private boolean drawAfterPraise;
	private boolean drawAfterShare;
	private boolean drawAfterSign;
	private String name;
	private JSONObject extra;

	@Override
	public String toString() {
		return "Banner [id=" + bannerId + ", pic=" + picUrl + ", name=" + name + ", start=" + startTime + ", end=" + endTime + ", shareCopy="
				+ shareCopy + ", allowPraise=" + allowPraise + ", allowShare=" + allowShare + ", allowSign=" + allowSign
				+ ", drawAfterPraise=" + drawAfterPraise + ", drawAfterShare=" + drawAfterShare + ", drawAfterSign="
				+ drawAfterSign + "]";
	}

}
