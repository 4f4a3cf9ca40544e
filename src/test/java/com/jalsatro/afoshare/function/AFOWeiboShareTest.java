/*
 * Tests tencent_weibo, sina_weibo and clean_access_token. webSignIns counts the Authorize
 * activities started, which is how a web sign-in shows up. A stored token spares the next post a
 * sign-in. A Sina post is read back from the AFOSocialBase log, where the created status is logged
 * as JSON. clean_access_token clears only the account it names.
 */
package com.jalsatro.afoshare.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalsatro.AFOGlobalDef;
import com.jalsatro.AccessTokenKeeper;
import com.jalsatro.example.AirHost;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AFOWeiboShareTest {
	private AirHost host;

	@Before
	public void setUp() {
		host = new AirHost().start();
	}

	@After
	public void tearDown() {
		AFOGlobalDef.freContext = null;
		AFOGlobalDef.appActivity = null;
		AFOGlobalDef.appContext = null;
		AFOGlobalDef.mSsoHandler = null;
	}

	/**
	 * Counts Authorize intents among every intent started, so each Tencent web sign-in adds one.
	 */
	private int webSignIns() {
		int n = 0;
		for (Intent intent : host.started) {
			n += Authorize.class.getName().equals(intent.getComponent().getClassName()) ? 1 : 0;
		}
		return n;
	}

	private JSONObject answer(String function, Object... args) throws Exception {
		host.call(function, args);
		return host.await(function);
	}

	@Test
	public void tencentSignsInOnTheWebThenPostsAndAnEmptyTextIs1007() throws Exception {
		// The first post has no token yet, so it signs in once on the web and then succeeds.
		assertEquals(1000, answer("tencent_weibo", "Derby 2 : 1", "").getInt("retCode"));
		assertEquals(1, webSignIns());

		// An empty text fails with 1007, and the token already kept means no second sign-in.
		JSONObject empty = answer("tencent_weibo", "", "http://example.org/p.jpg");
		assertEquals(1007, empty.getInt("retCode"));
		assertEquals("content is empty", empty.getString("retMsg"));
		assertEquals(1, webSignIns());
	}

	@Test
	public void sinaSignsInKeepsTheTokenAndAppendsTheShortenedLink() throws Exception {
		assertEquals(1000, answer("sina_weibo", "Derby ", "http://example.org/p.jpg", "http://example.org/match/1").getInt("retCode"));
		assertTrue(AccessTokenKeeper.readAccessToken(AirHost.app()).isSessionValid());
		String posted = null;
		// Keeps the text of the last logged line that starts with a created status, so a later
		// post wins over an earlier one.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AFOSocialBase")) {
			posted = item.msg.startsWith("{\"created_at\"") ? new JSONObject(item.msg).getString("text") : posted;
		}
		// The posted text is the given text followed by a shortened link of seven word characters.
		// The raw link is not posted.
		assertTrue(posted, posted.matches("Derby http://t\\.cn/\\w{7}"));
	}

	@Test
	public void sinaPostsAnImageWithAnUnreadableLinkAtOnce() throws Exception {
		// A link that is not a string cannot be read, so the image is posted at once and the
		// answer is still 1000.
		assertEquals(1000, answer("sina_weibo", "Derby", "http://example.org/p.jpg", 1).getInt("retCode"));
	}

	@Test
	public void sinaRequestErrorIs1001() throws Exception {
		// All-empty arguments make the request itself fail, and the request error answers 1001.
		JSONObject error = answer("sina_weibo", "", "", "");
		assertEquals(1001, error.getInt("retCode"));
		assertTrue(error.getString("retMsg").contains("content is null!"));
	}

	@Test
	public void cleanAccessTokenClearsOnlyTheNamedAccount() throws Exception {
		answer("tencent_weibo", "a", "");
		answer("sina_weibo", "b", "", "");
		String sina = AccessTokenKeeper.readAccessToken(AirHost.app()).getToken();

		// Clearing Tencent empties its persisted ACCESS_TOKEN but leaves the Sina token as it was,
		// so the next Tencent post signs in again.
		host.call("clean_access_token", "tencent_weibo");
		assertEquals("", Util.getSharePersistent(AirHost.app(), "ACCESS_TOKEN"));
		assertEquals(sina, AccessTokenKeeper.readAccessToken(AirHost.app()).getToken());
		assertEquals(1000, answer("tencent_weibo", "c", "").getInt("retCode"));
		assertEquals(2, webSignIns());

		// Clearing Sina invalidates its session, while the Tencent token from the re-sign-in stays
		// stored.
		host.call("clean_access_token", "sina_weibo");
		assertFalse(AccessTokenKeeper.readAccessToken(AirHost.app()).isSessionValid());
		assertFalse(Util.getSharePersistent(AirHost.app(), "ACCESS_TOKEN").isEmpty());
	}
}
