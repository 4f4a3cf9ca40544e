/*
 * Stand-in for the Baidu map SDK's MapStatus: where the map looks (centre point and zoom level).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	/** The centre, or null before anything moved the map. */
	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	public static class Builder {
		private LatLng target = null;
		private float zoom = Float.NaN;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		/** Parts left unset keep the map's current ones when applied. */
		public MapStatus build() {
			return new MapStatus(target, zoom);
		}
	}
}
