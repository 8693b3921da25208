// Stand-in for the AMap 2D map SDK's UI settings: the placeholder map draws no controls.
package com.amap.api.maps2d;

public final class UiSettings {
	public void setZoomControlsEnabled(boolean enabled) {
	}
}
