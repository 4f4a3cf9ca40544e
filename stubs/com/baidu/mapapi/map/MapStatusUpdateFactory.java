/*
 * Stand-in for the Baidu map SDK's MapStatusUpdateFactory: makes map status changes.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}

	/** Centres the map on the point, keeping the zoom. */
	public static MapStatusUpdate newLatLng(LatLng point) {
		return new MapStatusUpdate(new MapStatus(point, Float.NaN));
	}
}
