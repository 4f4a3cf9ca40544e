/*
 * Stand-in for the route overlay helpers that ship with the Baidu map SDK's samples (overlayutil):
 * what the walking, driving and transit overlays share. A route is shown as a start and an end marker.
 */
package com.baidu.mapapi.overlayutil;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay<L extends RouteLine<?>> implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap map;
	private final List<Marker> markers = new ArrayList<Marker>();
	private L route;

	RouteOverlay(BaiduMap map) {
		this.map = map;
	}

	public void setData(L route) {
		this.route = route;
	}

	/** Puts a start marker ("起点") and an end marker ("终点") of the route on the map. */
	public void addToMap() {
		markers.add(map.addOverlay(new MarkerOptions().position(route.getStarting().getLocation())
				.title("起点").icon(dot(Color.GREEN))));
		markers.add(map.addOverlay(new MarkerOptions().position(route.getTerminal().getLocation())
				.title("终点").icon(dot(Color.RED))));
	}

	/** Centres the map between the route's start and end, zoomed so both fit. */
	public void zoomToSpan() {
		LatLng a = route.getStarting().getLocation(), b = route.getTerminal().getLocation();
		double span = Math.max(Math.abs(a.latitude - b.latitude), Math.abs(a.longitude - b.longitude));
		// Each zoom level halves the degrees shown; level 1 shows about 360 across. No span gives 19.
		float zoom = Math.max(3, Math.min(19, (float) Math.floor(Math.log(360 / span) / Math.log(2))));
		map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
				.target(new LatLng((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2)).zoom(zoom).build()));
	}

	/** A tap on one of this route's markers is taken (true); other markers are left to others. */
	public boolean onMarkerClick(Marker marker) {
		return markers.contains(marker);
	}

	private static BitmapDescriptor dot(int color) {
		Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}
}
