/*
 * Stand-in for the Baidu search SDK's PoiSearch: the map server's place search, answering from the
 * places the host set in com.baidu.mapapi.StandInData.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.StandInData;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private static final int PAGE_CAPACITY = 10;
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Finds the places in the option's city whose name or address holds the keyword and answers
	 * the option's page of them, 10 to a page; an empty page answers RESULT_NOT_FOUND.
	 */
	public void searchInCity(PoiCitySearchOption option) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (StandInData.Place place : StandInData.places) {
			if (option.city.equals(place.city)
					&& (place.name.contains(option.keyword) || place.address.contains(option.keyword))) {
				PoiInfo info = new PoiInfo();
				info.name = place.name;
				info.address = place.address;
				info.location = place.location;
				found.add(info);
			}
		}
		int first = option.pageNum * PAGE_CAPACITY;
		List<PoiInfo> page = new ArrayList<PoiInfo>();
		if (first >= 0 && first < found.size()) {
			page.addAll(found.subList(first, Math.min(first + PAGE_CAPACITY, found.size())));
		}
		listener.onGetPoiResult(new PoiResult(page, option.pageNum, found.size()));
	}
}
