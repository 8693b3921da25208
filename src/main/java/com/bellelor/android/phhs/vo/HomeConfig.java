/*
 * Mutable holder for home-page configuration: a typed list of banners plus several sections kept
 * as raw JSONObjects and stored as given. Callers read keys from those sections directly with the
 * org.json API. Most sections have both a getter and a setter, but popup can only be set.
 */
package com.bellelor.android.phhs.vo;

import java.util.List;

import org.json.JSONObject;

/**
 * Home page config
 * 
 */
public class HomeConfig {

	/**
	 * banners is the parsed list and is separate from the raw banner JSONObject below; each is set
	 * on its own and nothing keeps them in agreement.
	 */
	private List<Banner> banners;
	private JSONObject splash;
	private JSONObject sidebar;
	private JSONObject footer;
	private JSONObject menu;
	private JSONObject banner;
	private JSONObject popup;
	private JSONObject topBar;
	private JSONObject config;

	public JSONObject getConfig() {
		return config;
	}

	public void setConfig(JSONObject config) {
		this.config = config;
	}

	public List<Banner> getBanners() {
		return banners;
	}

	public void setBanners(List<Banner> banners) {
		this.banners = banners;
	}

	public JSONObject getSplash() {
		return splash;
	}

	public void setSplash(JSONObject splash) {
		this.splash = splash;
	}

	public JSONObject getSidebar() {
		return sidebar;
	}

	public void setSidebar(JSONObject sidebar) {
		this.sidebar = sidebar;
	}

	public JSONObject getFooter() {
		return footer;
	}

	public void setFooter(JSONObject footer) {
		this.footer = footer;
	}

	public JSONObject getMenu() {
		return menu;
	}

	public void setMenu(JSONObject menu) {
		this.menu = menu;
	}

	public JSONObject getBanner() {
		return banner;
	}

	public void setBanner(JSONObject banner) {
		this.banner = banner;
	}

	public void setPopup(JSONObject popup) {
		this.popup = popup;
	}

	public JSONObject getTopBar() {
		return topBar;
	}

	public void setTopBar(JSONObject topBar) {
		this.topBar = topBar;
	}
}
