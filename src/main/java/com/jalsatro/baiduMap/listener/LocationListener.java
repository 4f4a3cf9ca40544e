/*
 * Receives location callbacks from the Baidu location SDK; both handlers have empty bodies, so
 * every reported location is discarded.
 */
package com.jalsatro.baiduMap.listener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationListener implements BDLocationListener {

	/**
	 * 接收返回定位信息
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		
	}

	/**
	 * 接收位置点信息
	 */
	public void onReceivePoi(BDLocation poiLocation) {
		
	}

}
