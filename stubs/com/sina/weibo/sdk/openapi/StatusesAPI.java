/*
 * Stand-in for the Sina Weibo SDK's StatusesAPI: posts a status. It answers on the caller's
 * thread as the server would: the new status as JSON, or an error through onWeiboException.
 */
package com.sina.weibo.sdk.openapi;

import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StatusesAPI {
	private static int count = 0;

	private Oauth2AccessToken accessToken;

	public StatusesAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		post("/2/statuses/update.json", content, null, lat, lon, listener);
	}

	/**
	 * picId is ignored here, while the SDK's call sends it to the server along with the image URL.
	 */
	public void uploadUrlText(String status, String imageUrl, String picId, String lat, String lon, RequestListener listener) {
		post("/2/statuses/upload_url_text.json", status, imageUrl, lat, lon, listener);
	}

	/**
	 * Unlike the SDK, which sends the request to the Weibo server, this sends nothing and builds
	 * the reply itself, so no server ever checks the token.
	 */
	private void post(String path, String text, String imageUrl, String lat, String lon, RequestListener listener) {
		try {
			if (TextUtils.isEmpty(text)) {
				listener.onWeiboException(new WeiboException(error(20008, "content is null!", path)));
				return;
			}
			long id = System.currentTimeMillis() * 1000 + (++count % 1000);
			JSONObject body = new JSONObject();
			body.put("id", id);
			body.put("idstr", String.valueOf(id));
			body.put("text", text);
			if (imageUrl != null) {
				body.put("original_pic", imageUrl);
			}
			if (lat != null) {
				JSONObject geo = new JSONObject();
				geo.put("type", "Point");
				geo.put("coordinates", new JSONArray().put(Double.parseDouble(lat)).put(Double.parseDouble(lon)));
				body.put("geo", geo);
			}
			JSONObject user = new JSONObject();
			user.put("idstr", accessToken.getUid());
			body.put("user", user);
			// created_at comes first, as in the server's replies.
			String createdAt = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date());
			listener.onComplete("{\"created_at\":" + JSONObject.quote(createdAt) + "," + body.toString().substring(1));
		} catch (JSONException e) {
			listener.onWeiboException(new WeiboException(e.getMessage()));
		}
	}

	private static String error(int code, String message, String path) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("error", message);
		json.put("error_code", code);
		json.put("request", path);
		return json.toString();
	}
}
