// Stand-in for the AMap 2D map SDK's marker options; position, anchor and dragging only matter to a renderer.
package com.amap.api.maps2d.model;

public final class MarkerOptions {
	String title;

	public MarkerOptions anchor(float u, float v) {
		return this;
	}

	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}
}
