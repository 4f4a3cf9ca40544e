/*
 * Stand-in for the Baidu map SDK samples' TransitRouteOverlay (overlayutil): shows a transit route on a map.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class TransitRouteOverlay extends RouteOverlay<TransitRouteLine> {
	public TransitRouteOverlay(BaiduMap map) {
		super(map);
	}
}
