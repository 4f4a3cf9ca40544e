/*
 * Stand-in for the Baidu map SDK's Marker: a marker shown on a BaiduMap.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	private final BaiduMap map;
	LatLng position;
	final boolean draggable;
	private final String title;
	private final BitmapDescriptor icon;

	Marker(BaiduMap map, MarkerOptions options) {
		this.map = map;
		position = options.position;
		draggable = options.draggable;
		title = options.title;
		icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	/** Takes the marker off its map. */
	public void remove() {
		map.markers.remove(this);
	}
}
