/*
 * Stand-in for the Baidu map SDK's BaiduMap: the map shown in a MapView. It keeps its status, markers,
 * info window and location data, and lets the host tap the map or a marker.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);

		void onMarkerDragStart(Marker marker);
	}

	final List<Marker> markers = new ArrayList<Marker>();
	private MapStatus status = new MapStatus(null, 12);
	private InfoWindow infoWindow = null;
	private MyLocationData locationData = null;
	private OnMapClickListener mapClickListener = null;
	private OnMarkerClickListener markerClickListener = null;
	private OnMarkerDragListener markerDragListener = null;

	BaiduMap() {
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.apply(status);
	}

	/** Moves at once: the stand-in does not animate. */
	public void animateMapStatus(MapStatusUpdate update) {
		status = update.apply(status);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	/** The stand-in draws no tiles, so the type makes no difference. */
	public void setMapType(int type) {
	}

	/** The stand-in draws no traffic. */
	public void setTrafficEnabled(boolean enabled) {
	}

	/** The stand-in shows the location data it is given either way. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	/** The markers on the map now, in the order they were added. */
	public List<Marker> getMarkers() {
		return markers;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	/** The info window shown now, or null. */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		markerDragListener = listener;
	}

	/** The user drags a draggable marker and drops it at a point. */
	public void performMarkerDrag(Marker marker, LatLng point) {
		if (!marker.draggable) {
			return;
		}
		if (markerDragListener != null) {
			markerDragListener.onMarkerDragStart(marker);
		}
		marker.position = point;
		if (markerDragListener != null) {
			markerDragListener.onMarkerDrag(marker);
			markerDragListener.onMarkerDragEnd(marker);
		}
	}

	/** The user taps the map at a point (not on a marker). */
	public void performMapClick(LatLng point) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}

	/** The user taps a marker on the map; answers what the listener answered. */
	public boolean performMarkerClick(Marker marker) {
		return markerClickListener.onMarkerClick(marker);
	}
}
