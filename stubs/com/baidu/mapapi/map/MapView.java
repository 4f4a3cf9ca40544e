/*
 * Stand-in for the Baidu map SDK's MapView: the view that shows a map. It draws no tiles; its
 * BaiduMap keeps what is shown on it.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
