/*
 * Runs AlipayThread directly on the test thread for two AliPay.resultStatus values. It checks that
 * the last event maps 9000 to retCode 1000 and 4000 to 1016, with the raw status as retMsg.
 */
package com.jalsatro.alipay;

import static org.junit.Assert.assertEquals;

import com.alipay.android.app.sdk.AliPay;
import com.jalsatro.example.AirHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlipayThreadTest {
	private final AirHost host = new AirHost().start();

	@After
	public void tearDown() {
		// resultStatus is static, so it is reset to 6001, the answer PaymentTest expects.
		AliPay.resultStatus = "6001";
		host.context.dispose();
	}

	@Test
	public void paidAnswerIs1000AndAnotherStatusIs1016() throws Exception {
		for (String[] status : new String[][] {{"9000", "1000"}, {"4000", "1016"}}) {
			AliPay.resultStatus = status[0];
			AlipayThread pay = new AlipayThread();
			pay.orderInfo = "out_trade_no=\"A2\"";
			pay.TAG = "app_alipay";
			pay.freContext = host.context;
			pay.run();
			host.settle();
			JSONObject level = new JSONObject(host.events.get(host.events.size() - 1)[1]);
			assertEquals(status[1], level.get("retCode").toString());
			assertEquals(status[0], level.getString("retMsg"));
		}
	}
}
