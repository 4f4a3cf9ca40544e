/*
 * Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the address of a point.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	private final LatLng location;
	private final String address;
	private final AddressComponent addressDetail;

	public static class AddressComponent {
		public final String province;
		public final String city;
		public final String district;
		public final String street;
		public final String streetNumber;

		AddressComponent(String province, String city, String district, String street, String streetNumber) {
			this.province = province;
			this.city = city;
			this.district = district;
			this.street = street;
			this.streetNumber = streetNumber;
		}
	}

	ReverseGeoCodeResult(ERRORNO error, LatLng location, String address, AddressComponent addressDetail) {
		this.error = error;
		this.location = location;
		this.address = address;
		this.addressDetail = addressDetail;
	}

	/** The point asked about. */
	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}
}
