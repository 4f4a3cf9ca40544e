/*
 * Stand-in for the Tencent Weibo SDK's AuthHelper: SSO sign-in through the Tencent Weibo app.
 * No such app is on the device here, so auth tells the registered listener so and returns false.
 */
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

public class AuthHelper {
	private static OnAuthListener listener;

	public static void register(Context context, long appid, String appSecret, OnAuthListener onAuthListener) {
		listener = onAuthListener;
	}

	public static void unregister(Context context) {
		listener = null;
	}

	public static boolean auth(Context context, String extra) {
		listener.onWeiBoNotInstalled();
		return false;
	}
}
