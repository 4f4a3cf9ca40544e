/*
 * Stand-in for the Tencent Weibo SDK's Authorize: the web sign-in page. Here the sign-in succeeds
 * as soon as the activity is created; the token is saved in Util's store and the activity finishes.
 */
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.weibo.sdk.android.api.util.Util;

public class Authorize extends Activity {
	// A token lives for 7 days, in seconds.
	private static final long EXPIRES_IN = 7L * 24 * 3600;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String clientId = Util.getConfig().getProperty("APP_KEY");
		long now = System.currentTimeMillis();
		// The open id follows the app key; the tokens also follow the time they were given.
		String openId = Long.toHexString(clientId.hashCode() & 0xffffffffL);
		Util.saveSharePersistent(this, "ACCESS_TOKEN", openId + Long.toHexString(now));
		Util.saveSharePersistent(this, "EXPIRES_IN", String.valueOf(EXPIRES_IN));
		Util.saveSharePersistent(this, "OPEN_ID", openId);
		Util.saveSharePersistent(this, "REFRESH_TOKEN", Long.toHexString(now) + openId);
		Util.saveSharePersistent(this, "CLIENT_ID", clientId);
		Util.saveSharePersistent(this, "AUTHORIZETIME", String.valueOf(now / 1000L));
		finish();
	}
}
