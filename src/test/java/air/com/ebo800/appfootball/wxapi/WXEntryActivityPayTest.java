package air.com.ebo800.appfootball.wxapi;

import static org.junit.Assert.assertEquals;

import com.jalsatro.AFOGlobalDef;
import com.jalsatro.example.AirHost;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityPayTest {
	private final AirHost host = new AirHost().start();

	@After
	public void tearDown() {
		WXAPIFactory.payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		AFOGlobalDef.wxApi = null;
		host.context.dispose();
	}

	@Test
	public void paidIs1000DeniedIs1013AndOtherCodesAre1014WithTheCode() throws Exception {
		AFOGlobalDef.wxApi = null;
		AirHost.install("com.tencent.mm");
		JSONArray order = new JSONArray("[\"1900000109\",\"wx2016121601\",\"Sign=WXPay\",\"n0nce\",\"1481900000\",\"S1GN\"]");
		int[][] answers = {{BaseResp.ErrCode.ERR_OK, 1000}, {BaseResp.ErrCode.ERR_AUTH_DENIED, 1013}, {BaseResp.ErrCode.ERR_SENT_FAILED, 1014}};
		for (int[] answer : answers) {
			WXAPIFactory.payErrCode = answer[0];
			host.call("wei_chart_pay", order);
			String[] event = host.events.get(host.events.size() - 1);
			assertEquals("wei_chart", event[0]);
			assertEquals(answer[1], new JSONObject(event[1]).getInt("retCode"));
		}
		assertEquals("-3", new JSONObject(host.events.get(2)[1]).getString("retMsg"));
		assertEquals(3, host.events.size());
	}
}
