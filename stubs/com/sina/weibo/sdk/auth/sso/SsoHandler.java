/*
 * Stand-in for the Sina Weibo SDK's SsoHandler: single sign-on through the Weibo app. Here the
 * sign-in succeeds at once and the listener gets the token bundle before authorize returns.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
	// A token lives for 30 days, in seconds.
	private static final long EXPIRES_IN = 30L * 24 * 3600;

	private WeiboAuth weiboAuth;

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
		this.weiboAuth = weiboAuth;
	}

	public void authorize(WeiboAuthListener listener) {
		String appKey = weiboAuth.getAppKey();
		// The uid follows the app key; the token also follows the time it was given.
		long uid = (appKey.hashCode() & 0x7fffffffL) + 1000000000L;
		long now = System.currentTimeMillis();
		Bundle values = new Bundle();
		values.putString("access_token", "2.00" + Long.toHexString(uid) + Long.toHexString(now));
		values.putString("expires_in", String.valueOf(EXPIRES_IN));
		values.putString("uid", String.valueOf(uid));
		listener.onComplete(values);
	}

	/** The sign-in never leaves the app, so there is no result to take. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
