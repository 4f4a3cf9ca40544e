/*
 * Stand-in for the Baidu location SDK's BDLocation: one fix of the device, as the client hands it over.
 */
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String city;
	private final String district;

	BDLocation(double latitude, double longitude, float radius, String city, String district) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.city = city;
		this.district = district;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	/** Null when the fix has no address. */
	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
