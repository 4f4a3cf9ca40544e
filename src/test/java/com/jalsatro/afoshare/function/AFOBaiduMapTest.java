/*
 * Tests app_baidu_map through the helpers of BaiduMapCase. init makes the SDK error broadcasts
 * arrive as 2004 events. A location request answers 1027 with "lat,long,city,district", and later
 * fixes are reported only once the position moves past the init threshold. A location request with
 * true opens AFOBaiduMapActivity and shows later fixes there. searcher answers pages of places
 * with distances from the last fix, and searchRoute answers per travel mode. Bad input answers
 * 1009, and having no fix answers 1031.
 */
package com.jalsatro.afoshare.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.StandInData;
import com.baidu.mapapi.map.BaiduMap;
import com.jalsatro.baiduMap.AFOBaiduMapActivity;
import com.jalsatro.baiduMap.BaiduMapCase;
import com.jalsatro.example.AirHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AFOBaiduMapTest extends BaiduMapCase {
	@Test
	public void initRegistersTheSdkReceiverThatReportsSdkErrorsAs2004() throws Exception {
		map("init", 10.0, 0, new JSONObject(GREEN));
		// Covers the permission-check broadcast, the network broadcast and the "error_code"
		// action. Each must raise a 2004 event, in the order sent.
		AirHost.app().sendBroadcast(new Intent(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR));
		AirHost.app().sendBroadcast(new Intent(SDKInitializer.SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR));
		AirHost.app().sendBroadcast(new Intent("error_code"));
		host.settle();
		assertEquals(3, host.events.size());
		assertTrue(new JSONObject(host.events.get(0)[1]).getString("retMsg").startsWith("key 验证出错"));
		assertEquals("{\"retMsg\":\"网络出错\",\"retCode\":2004}", host.events.get(1)[1]);
		assertEquals("{\"retMsg\":\"error_code\",\"retCode\":2004}", host.events.get(2)[1]);
	}

	@Test
	public void locationReportsEachRequestsFirstFixThenOnlyMovesPastTheInitThreshold() throws Exception {
		// With a threshold of 100, the move from 39.9 to 39.902 (0.002 degrees of latitude, about
		// 222 m) is reported, while the later move to 39.9025 (about 56 m) is not.
		map("init", 100.0, 1000, new JSONObject(GREEN));
		fix(39.9, 116.4);
		map("location", true);
		map("location", false);
		// Each location request answers with its first fix, so the true and false requests give
		// two events.
		assertEquals(2, host.events.size());
		assertEquals("{\"retMsg\":\"39.9,116.4,北京市,东城区\",\"retCode\":1027}", host.events.get(1)[1]);
		fix(39.902, 116.4);
		host.waitFor(1500);
		assertEquals(3, host.events.size());
		assertEquals("39.902,116.4,北京市,东城区", last().getString("retMsg"));
		fix(39.9025, 116.4);
		host.waitFor(1500);
		assertEquals(3, host.events.size());
		// A fresh request still answers with the newest fix, even though that fix was too small a
		// move to be reported on its own.
		map("location", false);
		assertEquals("39.9025,116.4,北京市,东城区", last().getString("retMsg"));
	}

	@Test
	public void locationWithTheMapOpensItAndShowsLaterFixesThere() throws Exception {
		fix(39.9, 116.4);
		map("location", true);
		assertEquals(1027, last().getInt("retCode"));
		assertEquals(AFOBaiduMapActivity.class.getName(), host.started.get(0).getComponent().getClassName());
		StandInData.setFix(39.91, 116.41, 25f, "北京市", "东城区");
		map("location", false);
		assertEquals("39.91,116.41,北京市,东城区", last().getString("retMsg"));
		// Reads the BaiduMap inside the opened activity: the later fix must move both the location
		// marker and the camera target.
		BaiduMap shown = host.map();
		assertEquals(39.91, shown.getLocationData().latitude, 0);
		assertEquals(116.41, shown.getMapStatus().target.longitude, 0);
	}

	@Test
	public void searcherAnswersThePageWithDistancesFromTheLastFix() throws Exception {
		fix(39.9, 116.4);
		map("location", false);
		// The ten places match the keyword by address and the eleventh matches by title, which
		// gives 11 hits. The Shanghai place contains no match.
		for (int i = 0; i < 10; i++) {
			StandInData.addPlace("球场" + i, "体育路" + i, 39.95, 116.4, "北京市", "北京市", "", "", "");
		}
		StandInData.addPlace("工人体育场", "工体北路", 40.0, 116.4, "北京市", "北京市", "朝阳区", "", "");
		StandInData.addPlace("虹口足球场", "东江湾路", 31.27, 121.48, "上海市", "上海市", "虹口区", "", "");
		map("searcher", "体育", "北京市", 1);
		JSONObject page = last();
		// Pages hold ten places and the index starts at 0, so page 1 holds only the eleventh hit.
		assertEquals(1032, page.getInt("retCode"));
		assertEquals(1, page.getInt("index"));
		assertEquals(11, page.getInt("totalPoiNum"));
		assertEquals(1, page.getJSONArray("list").length());
		JSONObject item = page.getJSONArray("list").getJSONObject(0);
		assertEquals("工人体育场", item.getString("title"));
		assertEquals("工体北路", item.getString("address"));
		assertEquals("40.0,116.4", item.getString("location"));
		// The distance runs from the last fix at 39.9 to the place at 40.0, a tenth of a degree of
		// latitude, which is about 11119.5 m.
		assertEquals(11119.5, item.getDouble("distance"), 0.1);
	}

	@Test
	public void searchRouteAnswersEachModeAndBusRidesInTheCityOfTheLastFix() throws Exception {
		fix(39.9, 116.4);
		map("location", false);
		map("searchRoute", "bus", "39.9,116.4", "40.0,116.4");
		JSONObject bus = last();
		assertEquals("bus", bus.getString("type"));
		JSONObject route = bus.getJSONArray("list").getJSONObject(0);
		// The bus answer names the city of the last fix (北京市), and its distance is the same 11119
		// m, truncated to an integer.
		assertEquals("[\"北京市直达公交\"]", route.getJSONArray("info").toString());
		assertEquals(11119, route.getInt("distance"));
		assertEquals(1111, route.getInt("waklingDistance"));
		assertEquals(0, route.getInt("index"));
		map("searchRoute", "car", "39.9,116.4", "40.0,116.4");
		assertEquals("car", last().getString("type"));
		assertEquals("驾车11119米到达终点", last().getJSONArray("list").getJSONObject(0).getString("info"));
		map("searchRoute", "foot", "39.9,116.4", "40.0,116.4");
		assertEquals("foot", last().getString("type"));
		assertEquals(9266, last().getJSONArray("list").getJSONObject(0).getInt("time"));
	}

	@Test
	public void badInputAndFailuresAnswerTheirCodes() throws Exception {
		// No fix has been made in this test, so the location request fails with 1031.
		map("location", false);
		assertEquals("{\"retMsg\":\"定位失败\",\"retCode\":1031}", last().toString());
		// A longitude that is not a number returns null and sends a 1009 event.
		assertNull(map("getDistance", "39.9", "east", "31.2", "121.5"));
		assertEquals("{\"retMsg\":\"获取距离，参数错误\",\"retCode\":1009}", last().toString());
		// A start point without a comma is not a coordinate pair, so it answers 1009.
		map("searchRoute", "foot", "39.9", "40.0,116.4");
		assertEquals(1009, last().getInt("retCode"));
		// Page 0 with no fix yet answers a bare 1032 that has no list and no count.
		map("searcher", "体育", "北京市", 0);
		assertEquals("{\"retCode\":1032}", last().toString());
		// Calls the function directly with only "location" and without the boolean, which answers
		// the generic 1009.
		function.call(host.context, AirHost.args(new JSONArray("[\"location\"]")));
		host.settle();
		assertEquals("{\"retMsg\":\"参数错误\",\"retCode\":1009}", last().toString());
		// No location request in this test may have reported success.
		assertFalse(host.events.toString().contains("1027"));
	}
}
