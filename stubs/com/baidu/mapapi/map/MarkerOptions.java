/*
 * Stand-in for the Baidu map SDK's MarkerOptions: what a new marker looks like.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions {
	LatLng position;
	String title;
	BitmapDescriptor icon;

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

	/** The stand-in has no dragging. */
	public MarkerOptions draggable(boolean draggable) {
		return this;
	}
}
