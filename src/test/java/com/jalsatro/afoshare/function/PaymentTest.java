/*
 * Drives the three payment functions, app_alipay, app_uppay and wei_chart_pay, through an AirHost.
 * It checks the events they dispatch and the intents they start. Answers can arrive later than the
 * call, so each test polls host.events through levels() and reads retCode and retMsg from each
 * event's JSON string. setUp and tearDown clear AFOGlobalDef.wxApi and isUPPayResult, because
 * these statics outlive a single test.
 */
package com.jalsatro.afoshare.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalsatro.AFOGlobalDef;
import com.jalsatro.example.AirHost;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	private final AirHost host = new AirHost();

	@Before
	public void setUp() {
		// Cleared before the host starts, so a test never begins with a WeChat API object left by
		// an earlier test.
		AFOGlobalDef.wxApi = null;
		host.start();
	}

	@After
	public void tearDown() {
		host.context.dispose();
		AFOGlobalDef.wxApi = null;
		AFOGlobalDef.isUPPayResult = false;
	}

	/** The levels of the events with this code, once there are count of them (or ten seconds passed). */
	private List<JSONObject> levels(String code, int count) throws Exception {
		List<JSONObject> levels = new ArrayList<JSONObject>();
		// Each pass rebuilds the list from the whole event list, with host.waitFor(20) between
		// passes. If the deadline passes first, the short list is returned as is, so the caller's
		// size or get(0) check fails instead of hanging.
		for (long end = System.currentTimeMillis() + 10000; levels.size() < count && System.currentTimeMillis() < end; host.waitFor(20)) {
			levels.clear();
			for (String[] event : host.events) {
				if (event[0].equals(code)) {
					levels.add(new JSONObject(event[1]));
				}
			}
		}
		return levels;
	}

	@Test
	public void alipayReportsTheOrderThenTheUnpaidAnswer() throws Exception {
		// The first event is expected to echo the order string after "orderInfo = ". The second
		// carries 6001, the status that AlipayThreadTest's tearDown puts back on AliPay.
		host.call("app_alipay", "out_trade_no=\"A1\"&total_fee=\"9.90\"");
		List<JSONObject> got = levels("app_alipay", 2);
		assertEquals(2, got.size());
		assertEquals(1015, got.get(0).getInt("retCode"));
		assertEquals("orderInfo = out_trade_no=\"A1\"&total_fee=\"9.90\"", got.get(0).getString("retMsg"));
		assertEquals(1020, got.get(1).getInt("retCode"));
		assertEquals("6001", got.get(1).getString("retMsg"));
	}

	@Test
	public void uppayRunsPayActivityAndReportsTheCancelledAnswer() throws Exception {
		host.call("app_uppay", "201612160001", "00");
		Intent pay = host.started.get(0);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("201612160001", pay.getStringExtra("tn"));
		assertEquals("00", pay.getStringExtra("mode"));
		assertEquals(1017, levels("app_uppay", 1).get(0).getInt("retCode"));
		assertFalse(AFOGlobalDef.isUPPayResult);
	}

	@Test
	public void weChatPayNeedsWeChatThenAnswersUnpaidThroughWXEntryActivity() throws Exception {
		JSONArray order = new JSONArray("[\"1900000109\",\"wx2016121600\",\"Sign=WXPay\",\"n0nce\",\"1481900000\",\"S1GN\"]");
		host.call("wei_chart_pay", order);
		// Without the com.tencent.mm package installed, the answer comes under the event code
		// app_baidu_map, not wei_chart_pay, and no activity is started.
		assertEquals(1010, levels("app_baidu_map", 1).get(0).getInt("retCode"));
		assertTrue(host.started.isEmpty());

		// Once the package is installed, the same call starts WXEntryActivity and passes the
		// order's second element as the extra _wxresp_pay_prepayid.
		AirHost.install("com.tencent.mm");
		host.call("wei_chart_pay", order);
		Intent answer = host.started.get(0);
		assertEquals("air.com.ebo800.appfootball.wxapi.WXEntryActivity", answer.getComponent().getClassName());
		assertEquals("wx2016121600", answer.getStringExtra("_wxresp_pay_prepayid"));
		assertEquals(1012, levels("wei_chart", 1).get(0).getInt("retCode"));
	}

	@Test
	public void badArgumentsAnswer1009AndStartNoPayment() throws Exception {
		// An order that is not a string, and a UPPay call without its mode, each give one 1009
		// event. The 200 ms wait gives any extra event time to appear before the total of 2 is
		// checked.
		host.call("app_alipay", 42);
		host.call("app_uppay", "201612160001");
		host.waitFor(200);
		assertEquals(1009, levels("app_alipay", 1).get(0).getInt("retCode"));
		assertEquals(1009, levels("app_uppay", 1).get(0).getInt("retCode"));
		assertEquals(2, host.events.size());
		assertTrue(host.started.isEmpty());
		assertFalse(AFOGlobalDef.isUPPayResult);
	}
}
