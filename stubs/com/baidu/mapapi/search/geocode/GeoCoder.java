/*
 * Stand-in for the Baidu search SDK's GeoCoder: the map server's geocoder. A point's address is that
 * of the nearest of the places the host set in com.baidu.mapapi.StandInData.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.StandInData;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Answers the address of the place nearest the point, or RESULT_NOT_FOUND without places. */
	public void reverseGeoCode(ReverseGeoCodeOption option) {
		StandInData.Place nearest = null;
		double nearestDistance = 0;
		for (StandInData.Place place : StandInData.places) {
			double distance = DistanceUtil.getDistance(option.location, place.location);
			if (nearest == null || distance < nearestDistance) {
				nearest = place;
				nearestDistance = distance;
			}
		}
		ReverseGeoCodeResult result;
		if (nearest == null) {
			result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, option.location, null, null);
		} else {
			result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, option.location, nearest.address,
					new ReverseGeoCodeResult.AddressComponent(nearest.province, nearest.city,
							nearest.district, nearest.street, nearest.streetNumber));
		}
		listener.onGetReverseGeoCodeResult(result);
	}

	public void destroy() {
	}
}
