/*
 * Stand-in for the Baidu search SDK's PoiResult: one page of the places a search found.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
	private final List<PoiInfo> pois;
	private final int currentPageNum;
	private final int totalPoiNum;

	PoiResult(List<PoiInfo> pois, int currentPageNum, int totalPoiNum) {
		this.pois = pois;
		this.currentPageNum = currentPageNum;
		this.totalPoiNum = totalPoiNum;
		if (pois.isEmpty()) {
			error = ERRORNO.RESULT_NOT_FOUND;
		}
	}

	/** The places on this page. */
	public List<PoiInfo> getAllPoi() {
		return pois;
	}

	/** This page's number, counted from 0. */
	public int getCurrentPageNum() {
		return currentPageNum;
	}

	/** How many places were found over all pages. */
	public int getTotalPoiNum() {
		return totalPoiNum;
	}
}
