/*
 * Stand-in for the Tencent Weibo SDK's WeiboAPI: posts a status, with or without a picture URL.
 * It answers on the caller's thread as the server would, through HttpCallback.onResult.
 */
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboAPI {
	private static int count = 0;

	public WeiboAPI(AccountModel account) {
	}

	public void addWeibo(Context context, String content, String format, double longitude, double latitude,
			int syncflag, int compatibleflag, HttpCallback callback, Class<?> targetClass, int resultType) {
		post(content, null, longitude, latitude, callback);
	}

	public void addPicUrl(Context context, String content, String format, double longitude, double latitude,
			String picUrl, int syncflag, int compatibleflag, HttpCallback callback, Class<?> targetClass, int resultType) {
		post(content, picUrl, longitude, latitude, callback);
	}

	private void post(String content, String picUrl, double longitude, double latitude, HttpCallback callback) {
		if (TextUtils.isEmpty(content)) {
			callback.onResult(new ModelResult(false, "content is empty", null));
			return;
		}
		try {
			long time = System.currentTimeMillis() / 1000;
			JSONObject data = new JSONObject();
			data.put("id", String.valueOf(time * 1000 + (++count % 1000)));
			data.put("time", time);
			data.put("text", content);
			if (picUrl != null) {
				data.put("pic_url", picUrl);
			}
			if (longitude != 0 || latitude != 0) {
				data.put("longitude", longitude);
				data.put("latitude", latitude);
			}
			JSONObject body = new JSONObject();
			body.put("ret", 0);
			body.put("errcode", 0);
			body.put("msg", "ok");
			body.put("data", data);
			callback.onResult(new ModelResult(true, "", body));
		} catch (JSONException e) {
			callback.onResult(new ModelResult(false, e.getMessage(), null));
		}
	}
}
