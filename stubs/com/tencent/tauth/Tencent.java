/*
 * Stand-in for the QQ SDK's Tencent (com.tencent.tauth): QQ sign-in and sharing. Sign-in succeeds
 * at once with a new access token; a share succeeds when the Bundle has a title and a targetUrl.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	/** Seconds a new sign-in stays valid (90 days). */
	private static final long EXPIRES_IN = 7776000;

	private QQToken mToken = new QQToken();

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/**
	 * Signs in at once. The openid already set (same user) is kept, else a new one is made; the
	 * access token is new on every sign-in.
	 */
	public void login(Activity activity, String scope, IUiListener listener) {
		String openId = mToken.getOpenId();
		if (openId == null) {
			openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		}
		String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		mToken.setOpenId(openId);
		mToken.setAccessToken(token, String.valueOf(EXPIRES_IN));

		JSONObject json = new JSONObject();
		try {
			json.put("ret", 0);
			json.put("openid", openId);
			json.put("access_token", token);
			json.put("expires_in", EXPIRES_IN);
			json.put("scope", scope);
		} catch (JSONException e) {
		}
		listener.onComplete(json);
	}

	public void logout(Context context) {
		mToken.clear();
	}

	public String getOpenId() {
		return mToken.getOpenId();
	}

	public void setOpenId(String openId) {
		mToken.setOpenId(openId);
	}

	public String getAccessToken() {
		return mToken.getAccessToken();
	}

	public void setAccessToken(String token, String expiresIn) {
		mToken.setAccessToken(token, expiresIn);
	}

	/** Seconds left before the access token expires. */
	public long getExpiresIn() {
		return mToken.getExpiresIn();
	}

	public QQToken getQQToken() {
		return mToken;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share("QQ", params, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share("Qzone", params, listener);
	}

	/** Sign-in and sharing answer at once, so no activity result is waited for. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void share(String where, Bundle params, IUiListener listener) {
		String missing = "";
		if (isEmpty(params, "title")) {
			missing = "title";
		}
		if (isEmpty(params, "targetUrl")) {
			missing = missing.length() > 0 ? missing + ", targetUrl" : "targetUrl";
		}
		if (missing.length() > 0) {
			listener.onError(new UiError(-6, "missing " + missing, "share to " + where + " needs title and targetUrl"));
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("ret", 0);
			json.put("to", where);
			json.put("targetUrl", params.getString("targetUrl"));
		} catch (JSONException e) {
		}
		listener.onComplete(json);
	}

	private static boolean isEmpty(Bundle params, String key) {
		return TextUtils.isEmpty(params.getString(key));
	}
}
