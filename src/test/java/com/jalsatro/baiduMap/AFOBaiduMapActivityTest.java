/*
 * Exercises the app_baidu_map actions through BaiduMapCase.map. It then inspects the BaiduMap the
 * host shows: its markers, info window and map status, along with toasts, open activities and the
 * last event. A fix and geocoder places are set through StandInData before the actions that need
 * them. Buttons are pressed with host.click by their label, and last() also asserts that the event
 * came from app_baidu_map.
 */
package com.jalsatro.baiduMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.baidu.mapapi.StandInData;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AFOBaiduMapActivityTest extends BaiduMapCase {
	/**
	 * The first target has no icon of its own. The second brings an iconBitmap with iconBitmap_w
	 * and iconBitmap_h of 3, and its marker icon is expected to be 3 pixels wide.
	 */
	private static final String TARGETS = "[{\"latitude\":39.93,\"longitude\":116.447,\"targetName\":\"工人体育场\",\"targetAddress\":\"工体北路\"},"
			+ "{\"latitude\":39.99,\"longitude\":116.39,\"targetName\":\"国家体育场\",\"targetAddress\":\"国家体育场南路1号\","
			+ "\"iconBitmap\":{\"bitmap\":[4,4,\"FFFF0000\"]},\"iconBitmap_w\":3,\"iconBitmap_h\":3}]";

	private Object[] targets() throws Exception {
		JSONArray array = new JSONArray(TARGETS);
		return new Object[] {array.getJSONObject(0), array.getJSONObject(1)};
	}

	/**
	 * Makes taps near these two points reverse-geocode to a result. Without this call, pickup only
	 * toasts that nothing was found.
	 */
	private static void places() {
		StandInData.addPlace("工人体育场", "工体北路", 39.93, 116.447, "北京市", "北京市", "朝阳区", "工体北路", "1号");
		StandInData.addPlace("国家体育场", "国家体育场南路", 39.99, 116.39, "北京市", "北京市", "朝阳区", "国家体育场南路", "1号");
	}

	@Test
	public void showTargetMarksTheTargetsAndGetRouteReportsStartAndEnd() throws Exception {
		// init passes GREEN, and the first target, which has no icon, is then drawn with pixel
		// 0xFF00FF00.
		map("init", 10.0, 0, new JSONObject(GREEN));
		fix(39.9, 116.4);
		map("showTarget", targets());
		BaiduMap shown = host.map();
		Marker first = shown.getMarkers().get(0), second = shown.getMarkers().get(1);
		assertEquals("工人体育场", first.getTitle());
		assertEquals(0xFF00FF00, first.getIcon().getBitmap().getPixel(0, 0));
		assertEquals(3, second.getIcon().getBitmap().getWidth());
		// The map centres on the first target, not on the fix at 39.9.
		assertEquals(39.93, shown.getMapStatus().target.latitude, 0);
		assertTrue(shown.performMarkerClick(second));
		assertEquals("国家体育场南路1号", ((TextView) shown.getInfoWindow().view).getText().toString());
		// The route answer gives the fix as "lat,lng" for the start and the first target for the
		// end, even though the second marker was clicked last. It also closes the map activity.
		host.click("获取路线");
		JSONObject route = last();
		assertEquals(1028, route.getInt("retCode"));
		assertEquals("39.9,116.4", route.getString("sLatlng"));
		assertEquals("工人体育场", route.getString("eName"));
		assertEquals("39.93,116.447", route.getString("eLatlng"));
		assertTrue(host.activities.isEmpty());
	}

	@Test
	public void getRouteWaitsForAFix() throws Exception {
		map("showTarget", targets());
		// showTarget without init or a fix still opens the map and answers 1031. The route button
		// then only toasts, leaving the activity open and adding no event.
		assertEquals(1031, last().getInt("retCode"));
		host.click("获取路线");
		assertEquals("正在获取定位...", ShadowToast.getTextOfLatestToast());
		assertEquals(1, host.activities.size());
		assertEquals(1, host.events.size());
	}

	@Test
	public void pickupReverseGeocodesTheTapAndFinishReportsIt() throws Exception {
		map("init", 10.0, 0, new JSONObject(GREEN));
		places();
		fix(39.9, 116.4);
		// pickup centres on the fix and waits for a tap. settle() lets the reverse-geocode answer
		// arrive, after which a marker in the default green icon is placed.
		map("pickup");
		assertEquals("在地图上点击您需要设置的地点", ShadowToast.getTextOfLatestToast());
		BaiduMap shown = host.map();
		assertEquals(39.9, shown.getMapStatus().target.latitude, 0);
		shown.performMapClick(new LatLng(39.98, 116.4));
		host.settle();
		assertEquals(0xFF00FF00, shown.getMarkers().get(0).getIcon().getBitmap().getPixel(0, 0));
		host.click("完成");
		// retMsg is the tapped latitude and longitude followed by the address pieces registered in
		// places(), all joined by commas.
		assertEquals("{\"retMsg\":\"39.98,116.4,北京市北京市朝阳区国家体育场南路1号,北京市,北京市,朝阳区\",\"retCode\":1030}", last().toString());
		assertTrue(host.activities.isEmpty());
	}

	@Test
	public void getRouteWithoutATargetDoesNothing() throws Exception {
		// location alone sets no target, so the route button neither reports anything nor closes
		// the activity.
		fix(39.9, 116.4);
		map("location", true);
		host.click("获取路线");
		assertEquals(1, host.events.size());
		assertEquals(1, host.activities.size());
	}

	@Test
	public void pickupFinishReportsWhereTheMarkerWasDragged() throws Exception {
		map("init", 10.0, 0, new JSONObject(GREEN));
		places();
		fix(39.9, 116.4);
		map("pickup");
		BaiduMap shown = host.map();
		shown.performMapClick(new LatLng(39.931, 116.447));
		// The drag end replaces the tapped point 39.931,116.447, and the place found for the drag
		// end is the one reported.
		shown.performMarkerDrag(shown.getMarkers().get(0), new LatLng(39.98, 116.4));
		host.settle();
		host.click("完成");
		assertTrue(last().getString("retMsg").startsWith("39.98,116.4,北京市北京市朝阳区国家体育场南路1号,"));
	}

	@Test
	public void pickupFinishesOnlyAfterAPlaceWasFoundAndKeepsOneMarker() throws Exception {
		fix(39.9, 116.4);
		map("pickup");
		int events = host.events.size();
		// Pressing 完成 before any tap, or after a tap that found no place, sends no event; the
		// unchanged count checks this.
		host.click("完成");
		BaiduMap shown = host.map();
		shown.performMapClick(new LatLng(39.98, 116.4));
		host.settle();
		assertEquals("抱歉，未能找到结果", ShadowToast.getTextOfLatestToast());
		host.click("完成");
		assertEquals(events, host.events.size());
		places();
		// Two successful taps leave one marker, at the later point, so each found place replaces
		// the previous marker.
		shown.performMapClick(new LatLng(39.98, 116.4));
		shown.performMapClick(new LatLng(39.931, 116.447));
		host.settle();
		assertEquals(1, shown.getMarkers().size());
		assertEquals(39.931, shown.getMarkers().get(0).getPosition().latitude, 0);
	}

	@Test
	public void showRouteDrawsTheSearchedRouteOnce() throws Exception {
		// showRoute with index 0 draws start and end markers and centres midway, where 39.9 and
		// 40.0 give 39.95. It also leaves routePlanIndex at -1.
		map("searchRoute", "foot", "39.9,116.4", "40.0,116.4");
		map("showRoute", 0, "foot");
		BaiduMap shown = host.map();
		assertEquals("起点", shown.getMarkers().get(0).getTitle());
		assertEquals(40.0, shown.getMarkers().get(1).getPosition().latitude, 0);
		assertEquals(39.95, shown.getMapStatus().target.latitude, 1e-9);
		assertEquals(-1, AFOBaiduMapVar.routePlanIndex);
		// A later showTarget opens a second map activity. Its markers are the two targets only,
		// with none from the route.
		map("showTarget", targets());
		assertEquals(2, host.activities.size());
		assertEquals(2, host.map().getMarkers().size());
		assertEquals("工人体育场", host.map().getMarkers().get(0).getTitle());
	}
}
