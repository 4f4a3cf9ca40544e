/*
 * Each test gets a fresh AirHost and the app_baidu_map function. It calls the function through
 * map() and settles the host so posted work has run before assertions. tearDown resets StandInData
 * and each AFOBaiduMapVar static the tests touch, because these survive from one test to the next.
 */
package com.jalsatro.baiduMap;

import static org.junit.Assert.assertEquals;

import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.baidu.mapapi.StandInData;
import com.jalsatro.example.AirHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

/** What the app_baidu_map tests share: the host, the function as AIR keeps it, and a clean state after each test. */
public abstract class BaiduMapCase {
	public static final String GREEN = "{\"bitmap\":[2,2,\"FF00FF00\"]}";
	protected AirHost host;
	protected FREFunction function;

	@Before
	public void setUp() {
		host = new AirHost().start();
		// AIR asks the context for its functions once and keeps them.
		function = host.context.getFunctions().get("app_baidu_map");
	}

	@After
	public void tearDown() {
		StandInData.reset();
		AFOBaiduMapVar.myLatLng = null;
		AFOBaiduMapVar.baiduMapActivity = null;
		AFOBaiduMapVar.showTargetDatas = null;
		AFOBaiduMapVar.defaultMarkBitMapDes = null;
		AFOBaiduMapVar.lastSearchRouteLineList = null;
		AFOBaiduMapVar.routePlanIndex = -1;
		AFOBaiduMapVar.routePlanType = null;
		AFOBaiduMapVar.isPickupLocation = false;
	}

	protected FREObject map(String action, Object... params) throws Exception {
		// The arguments are built from a two-element array, [action, [params...]]. settle() runs
		// what the call posted before the result is returned.
		FREObject result = function.call(host.context, AirHost.args(new JSONArray().put(action).put(new JSONArray(params))));
		host.settle();
		return result;
	}

	/**
	 * Reads the newest event and fails unless it came from app_baidu_map.
	 */
	protected JSONObject last() throws Exception {
		String[] event = host.events.get(host.events.size() - 1);
		assertEquals("app_baidu_map", event[0]);
		return new JSONObject(event[1]);
	}

	protected static void fix(double lat, double lng) {
		// Only latitude and longitude vary between tests; the accuracy of 30 and the area names
		// stay fixed.
		StandInData.setFix(lat, lng, 30f, "北京市", "东城区");
	}
}
