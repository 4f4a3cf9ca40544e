/*
 * Stand-in for the Baidu map SDK's MyLocationData: the user's position shown on the map.
 */
package com.baidu.mapapi.map;

public class MyLocationData {
	public final double latitude;

	MyLocationData(double latitude) {
		this.latitude = latitude;
	}

	/** Keeps only the latitude, the one part anything reads. */
	public static class Builder {
		private double latitude;

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			return this;
		}

		public Builder accuracy(float accuracy) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(latitude);
		}
	}
}
