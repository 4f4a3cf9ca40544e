/*
 * Stand-in for the QQ SDK's UserInfo (com.tencent.connect): the signed-in user's profile, made
 * from the session's openid.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private QQToken mToken;

	public UserInfo(Context context, QQToken token) {
		mToken = token;
	}

	public void getUserInfo(IUiListener listener) {
		if (!mToken.isSessionValid()) {
			listener.onError(new UiError(100030, "not signed in", "get_user_info needs a valid QQ session"));
			return;
		}
		String openId = mToken.getOpenId();
		JSONObject json = new JSONObject();
		try {
			json.put("ret", 0);
			json.put("msg", "");
			json.put("nickname", "QQ" + openId.substring(0, Math.min(8, openId.length())));
			json.put("openid", openId);
		} catch (JSONException e) {
		}
		listener.onComplete(json);
	}
}
