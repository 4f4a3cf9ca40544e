/*
 * Stand-in for the Baidu search SDK's PoiCitySearchOption: a place search by keyword in a city.
 */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
	String city;
	String keyword;
	int pageNum = 0;

	public PoiCitySearchOption city(String city) {
		this.city = city;
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	/** The page wanted, counted from 0. */
	public PoiCitySearchOption pageNum(int pageNum) {
		this.pageNum = pageNum;
		return this;
	}
}
