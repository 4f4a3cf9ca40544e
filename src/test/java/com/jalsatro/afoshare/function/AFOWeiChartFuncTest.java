/*
 * Tests wei_chart sharing. A share needs six arguments: title, image path, link, description, a
 * type and a final integer. Without the WeChat package installed the call answers 1010 and starts
 * nothing. Once it is installed, WXEntryActivity is started and finishes itself. setUp starts a
 * fresh host, and tearDown clears the AFOGlobalDef statics that a call leaves behind.
 */
package com.jalsatro.afoshare.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import air.com.ebo800.appfootball.wxapi.WXEntryActivity;

import com.jalsatro.AFOGlobalDef;
import com.jalsatro.example.AirHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AFOWeiChartFuncTest {
	private AirHost host;

	@Before
	public void setUp() {
		host = new AirHost().start();
	}

	@After
	public void tearDown() {
		AFOGlobalDef.wxApi = null;
		AFOGlobalDef.freContext = null;
		AFOGlobalDef.appActivity = null;
		AFOGlobalDef.appContext = null;
	}

	private JSONObject answer(String function, Object... args) throws Exception {
		host.call(function, args);
		return host.await(function);
	}

	@Test
	public void sharesAWebPageOnceWeChatIsInstalled() throws Exception {
		Object[] page = {"2 : 1", "", "http://example.org/match/1", "Derby", 1, 1};
		// WeChat is not installed yet, so the answer is 1010 and no activity may have been
		// started.
		assertEquals(1010, answer("wei_chart", page).getInt("retCode"));
		assertTrue(host.started.isEmpty());

		// Registers the package, after which the same page share answers 1000 and launches
		// WXEntryActivity.
		AirHost.install("com.tencent.mm");
		assertEquals(1000, answer("wei_chart", page).getInt("retCode"));
		assertEquals(WXEntryActivity.class.getName(), host.started.get(0).getComponent().getClassName());
		assertTrue(host.activities.isEmpty());
	}

	@Test
	public void sharesAnImageAndAnUnknownTypeSendsNothing() throws Exception {
		AirHost.install("com.tencent.mm");
		// Type 2 shares the image path and needs no link.
		assertEquals(1000, answer("wei_chart", "2 : 1", "/sdcard/derby.jpg", "", "Derby", 2, 0).getInt("retCode"));
		// Type 3 is unknown: no second event is sent and no second activity is started.
		host.call("wei_chart", "2 : 1", "", "http://example.org/match/1", "Derby", 3, 1);
		assertEquals(1, host.events.size());
		assertEquals(1, host.started.size());
	}

	@Test
	public void wrongArgumentCountIs1009() throws Exception {
		// Five arguments instead of six fail with 1009.
		assertEquals(1009, answer("wei_chart", "2 : 1", "", "http://example.org/match/1", "Derby", 1).getInt("retCode"));
	}
}
