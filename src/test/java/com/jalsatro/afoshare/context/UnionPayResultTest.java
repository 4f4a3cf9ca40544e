/*
 * Tests how app_uppay maps the payment answer to a retCode. PayActivity.payResult presets the
 * answer that the payment activity gives back. A fresh AirHost is built for each test instance.
 * tearDown restores the static answer and flag and disposes the context so that no listener
 * outlives its test.
 */
package com.jalsatro.afoshare.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalsatro.AFOGlobalDef;
import com.jalsatro.example.AirHost;
import com.unionpay.uppay.PayActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnionPayResultTest {
	private final AirHost host = new AirHost().start();

	@After
	public void tearDown() {
		PayActivity.payResult = "cancel";
		AFOGlobalDef.isUPPayResult = false;
		host.context.dispose();
	}

	@Test
	public void successIs1000AndFailOrAnyOtherAnswerIs1018() throws Exception {
		// Only "success" maps to 1000. Any other answer, such as "FAIL" or "pending", maps to
		// 1018.
		for (String[] answer : new String[][] {{"success", "1000"}, {"FAIL", "1018"}, {"pending", "1018"}}) {
			PayActivity.payResult = answer[0];
			host.call("app_uppay", "201612160002", "00");
			String[] event = host.events.get(host.events.size() - 1);
			assertEquals("app_uppay", event[0]);
			assertEquals(answer[1], new JSONObject(event[1]).get("retCode").toString());
		}
		// Each call raises exactly one event, so three calls leave three events.
		assertEquals(3, host.events.size());
	}

	@Test
	public void leavingPayActivityWithoutDataSendsNothingAndEndsTheWait() {
		AFOGlobalDef.isUPPayResult = true;
		// Leaving with RESULT_CANCELED and null data sends no event, but it still clears the wait
		// flag.
		shadowOf(host.appEntry.get()).callOnActivityResult(10, Activity.RESULT_CANCELED, null);
		host.settle();
		assertEquals(0, host.events.size());
		assertFalse(AFOGlobalDef.isUPPayResult);
	}

	@Test
	public void dataWithoutPayResultIs1018() throws Exception {
		// An empty intent and one carrying an unrelated extra both lack pay_result, and each
		// yields 1018.
		for (Intent data : new Intent[] {new Intent(), new Intent().putExtra("order", "201612160003")}) {
			AFOGlobalDef.isUPPayResult = true;
			shadowOf(host.appEntry.get()).callOnActivityResult(10, Activity.RESULT_OK, data);
			assertEquals(1018, host.await("app_uppay").getInt("retCode"));
		}
	}
}
