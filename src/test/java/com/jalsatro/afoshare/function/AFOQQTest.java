/*
 * Tests QQ sharing through share_to_qq and the QQ login through app_third_login. setUp clears the
 * AFOGlobalDef statics before starting the host, so the login really runs as the first call, and
 * tearDown clears them again. answer() makes a call and waits for that function's event. The
 * logout test checks the persisted openid and token keys directly.
 */
package com.jalsatro.afoshare.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.jalsatro.AFOGlobalDef;
import com.jalsatro.example.AirHost;
import com.tencent.weibo.sdk.android.api.util.Util;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AFOQQTest {
	private AirHost host;

	@Before
	public void setUp() {
		// The QQ login must work as the first call, with nothing left in AFOGlobalDef.
		clear();
		host = new AirHost().start();
	}

	@After
	public void tearDown() {
		clear();
	}

	private static void clear() {
		AFOGlobalDef.freContext = null;
		AFOGlobalDef.appActivity = null;
		AFOGlobalDef.appContext = null;
		AFOGlobalDef.mTencent = null;
	}

	private JSONObject answer(String function, Object... args) throws Exception {
		host.call(function, args);
		return host.await(function);
	}

	@Test
	public void sharesToQQFriendsAndToQzone() throws Exception {
		// The last argument selects the target. Type 1 carries an image URL and type 2 has an
		// empty one, and both succeed with 1000.
		assertEquals(1000, answer("share_to_qq", "2 : 1", "http://example.org/p.jpg", "http://example.org/match/1", "Derby", 1).getInt("retCode"));
		assertEquals(1000, answer("share_to_qq", "2 : 1", "", "http://example.org/match/1", "Derby", 2).getInt("retCode"));
	}

	@Test
	public void aShareWithoutLinkIs1021() throws Exception {
		// An empty link fails with 1021 before anything is shared.
		JSONObject empty = answer("share_to_qq", "2 : 1", "", "", "Derby", 1);
		assertEquals(1021, empty.getInt("retCode"));
		assertEquals("missing targetUrl", empty.getString("retMsg"));
		// The link is read only from five arguments.
		assertEquals(1021, answer("share_to_qq", "2 : 1", "", "http://example.org/match/1", "Derby").getInt("retCode"));
	}

	@Test
	public void qqLoginAsTheFirstCallReportsOpenidAndTokenThenReusesTheSession() throws Exception {
		// Login type 1 must report non-empty openid and token.
		JSONObject login = answer("app_third_login", 1);
		assertEquals(1000, login.getInt("retCode"));
		assertEquals("QQ", login.getString("logType"));
		assertFalse(login.getString("openid").isEmpty());
		assertFalse(login.getString("token").isEmpty());

		// A second login reuses the stored session, so its event is identical to the first.
		JSONObject again = answer("app_third_login", 1);
		assertEquals(login.toString(), again.toString());
	}

	@Test
	public void logoutClearsTheStoredLoginAndOnlyIntegerTypesAreTaken() throws Exception {
		String token = answer("app_third_login", 1).getString("token");
		// Type 0 logs out and sets both persisted keys to "", so the next login must fetch a
		// different token.
		host.call("app_third_login", 0);
		assertEquals("", Util.getSharePersistent(AirHost.app(), "afoTL_QQ_AccessToken"));
		assertEquals("", Util.getSharePersistent(AirHost.app(), "afoTL_QQ_OpenID"));
		assertNotEquals(token, answer("app_third_login", 1).getString("token"));

		// A string login type is rejected with 1009.
		JSONObject wrong = answer("app_third_login", "QQ");
		assertEquals(1009, wrong.getInt("retCode"));
		int events = host.events.size();
		// Type 2 is an integer but not a known type, and it sends no event at all.
		host.call("app_third_login", 2);
		assertEquals(events, host.events.size());
	}
}
