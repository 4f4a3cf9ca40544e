/*
 * Robolectric tests for how WXEntryActivity turns WeChat SDK responses into events. setUp starts
 * an AirHost and makes one wei_chart call so the API object that the activity reads exists, and
 * tearDown clears the AFOGlobalDef statics so the next test starts bare. Each test builds an SDK
 * response, and answer() delivers it by starting the activity with the response as intent extras.
 * A share response always becomes a wei_chart event carrying a mapped retCode. A login response
 * becomes an app_third_login event only when it is granted and carries a code.
 */
package air.com.ebo800.appfootball.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.jalsatro.AFOGlobalDef;
import com.jalsatro.example.AirHost;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	private AirHost host;

	@Before
	public void setUp() throws Exception {
		host = new AirHost().start();
		// WeChat is missing (1010), but the call makes the API WXEntryActivity uses.
		host.call("wei_chart", "", "", "", "", 1, 1);
	}

	@After
	public void tearDown() {
		AFOGlobalDef.wxApi = null;
		AFOGlobalDef.freContext = null;
		AFOGlobalDef.appActivity = null;
		AFOGlobalDef.appContext = null;
	}

	/** WeChat answers: starts WXEntryActivity with the answer and gives the event it sends, or null. */
	private String[] answer(BaseResp resp) {
		Bundle extras = new Bundle();
		resp.toBundle(extras);
		// Records the event count first, so that only an event raised by this answer is returned
		// and older ones are ignored.
		int from = host.events.size();
		AirHost.app().startActivity(new Intent(AirHost.app(), WXEntryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(extras));
		host.settle();
		// Whatever the answer is, the activity must have finished itself by the time the host
		// settles.
		assertTrue(host.activities.isEmpty());
		return host.events.size() > from ? host.events.get(from) : null;
	}

	@Test
	public void shareAnswersMapToWeiChartCodes() throws Exception {
		// Each pair holds an SDK error code and the retCode the wei_chart event must carry for it.
		int[][] codes = {{BaseResp.ErrCode.ERR_OK, 1000}, {BaseResp.ErrCode.ERR_USER_CANCEL, 1012},
				{BaseResp.ErrCode.ERR_AUTH_DENIED, 1013}, {BaseResp.ErrCode.ERR_SENT_FAILED, 1014}};
		for (int[] code : codes) {
			SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
			resp.errCode = code[0];
			String[] event = answer(resp);
			assertEquals("wei_chart", event[0]);
			assertEquals(code[1], new JSONObject(event[1]).getInt("retCode"));
		}
		// The loop's last answer was ERR_SENT_FAILED, and its event's retMsg holds that SDK code
		// as text, "-3", next to the mapped 1014.
		assertEquals("-3", new JSONObject(host.events.get(host.events.size() - 1)[1]).getString("retMsg"));
	}

	@Test
	public void loginCodeGoesToAppThirdLoginAndOnlyWhenGranted() throws Exception {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = "081xYz";
		String[] event = answer(resp);
		assertEquals("app_third_login", event[0]);
		JSONObject login = new JSONObject(event[1]);
		assertEquals(1000, login.getInt("retCode"));
		assertEquals("WEICHAT", login.getString("logType"));
		assertEquals("081xYz", login.getString("code"));

		// A denied answer sends no event even though it still has a code, and an OK answer with a
		// null code also sends none.
		resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
		assertEquals(null, answer(resp));
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.code = null;
		assertEquals(null, answer(resp));
	}
}
