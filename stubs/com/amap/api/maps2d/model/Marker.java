// Stand-in for the AMap 2D map SDK's marker: the options it was added with.
package com.amap.api.maps2d.model;

public final class Marker {
	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public String getTitle() {
		return options.title;
	}
}
