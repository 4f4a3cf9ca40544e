/*
 * Stand-in for the Baidu map SDK samples' DrivingRouteOverlay (overlayutil): shows a driving route on a map.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay extends RouteOverlay<DrivingRouteLine> {
	public DrivingRouteOverlay(BaiduMap map) {
		super(map);
	}
}
