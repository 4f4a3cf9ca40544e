/*
 * Stand-in for the Baidu map SDK's MarkerOptions: what a new marker looks like.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions {
	LatLng position;
	String title;
	BitmapDescriptor icon;
	boolean draggable;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	/** The stand-in does not draw, so the stacking order makes no difference. */
	public MarkerOptions zIndex(int zIndex) {
		return this;
	}

	/** Whether the host may drag the marker (BaiduMap.performMarkerDrag). */
	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}
}
