/*
 * Not part of the Baidu SDK: the one place where the host (tests, example) gives the Baidu stand-ins
 * their data: the device's current location fix and the places the map server knows.
 */
package com.baidu.mapapi;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class StandInData {
	/** The device's current fix, or null when the device has none. */
	public static Fix fix = null;
	/** The places the search, geocoder and route stand-ins answer from. */
	public static final List<Place> places = new ArrayList<Place>();

	public static class Fix {
		public final double latitude;
		public final double longitude;
		public final float radius;
		public final String city;
		public final String district;

		Fix(double latitude, double longitude, float radius, String city, String district) {
			this.latitude = latitude;
			this.longitude = longitude;
			this.radius = radius;
			this.city = city;
			this.district = district;
		}
	}

	public static class Place {
		public final String name;
		public final String address;
		public final LatLng location;
		public final String province;
		public final String city;
		public final String district;
		public final String street;
		public final String streetNumber;

		Place(String name, String address, LatLng location, String province, String city,
				String district, String street, String streetNumber) {
			this.name = name;
			this.address = address;
			this.location = location;
			this.province = province;
			this.city = city;
			this.district = district;
			this.street = street;
			this.streetNumber = streetNumber;
		}
	}

	/** Sets the device's current fix; a null city makes it a fix without a city. */
	public static void setFix(double latitude, double longitude, float radius, String city, String district) {
		fix = new Fix(latitude, longitude, radius, city, district);
	}

	public static void addPlace(String name, String address, double latitude, double longitude,
			String province, String city, String district, String street, String streetNumber) {
		places.add(new Place(name, address, new LatLng(latitude, longitude), province, city,
				district, street, streetNumber));
	}

	/** No fix and no places. */
	public static void reset() {
		fix = null;
		places.clear();
	}
}
