/*
 * Stand-in for the Baidu map SDK samples' WalkingRouteOverlay (overlayutil): shows a walking route on a map.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends RouteOverlay<WalkingRouteLine> {
	public WalkingRouteOverlay(BaiduMap map) {
		super(map);
	}
}
