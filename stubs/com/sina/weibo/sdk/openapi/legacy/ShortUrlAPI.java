/*
 * Stand-in for the Sina Weibo SDK's ShortUrlAPI: shortens long URLs. The short form is made
 * from a CRC32 of the long URL, so one URL always gets the same short one.
 */
package com.sina.weibo.sdk.openapi.legacy;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public class ShortUrlAPI {
	private static final String DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	public ShortUrlAPI(Oauth2AccessToken accessToken) {
	}

	public void shorten(String[] url_long, RequestListener listener) {
		try {
			JSONArray urls = new JSONArray();
			for (String longUrl : url_long) {
				JSONObject url = new JSONObject();
				url.put("url_short", "http://t.cn/" + shortKey(longUrl));
				url.put("url_long", longUrl);
				url.put("type", 0);
				url.put("result", true);
				urls.put(url);
			}
			JSONObject body = new JSONObject();
			body.put("urls", urls);
			listener.onComplete(body.toString());
		} catch (JSONException e) {
			listener.onWeiboException(new WeiboException(e.getMessage()));
		}
	}

	private static String shortKey(String longUrl) {
		CRC32 crc = new CRC32();
		crc.update(longUrl.getBytes(StandardCharsets.UTF_8));
		long value = crc.getValue();
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < 7; i++) {
			key.append(DIGITS.charAt((int) (value % DIGITS.length())));
			value /= DIGITS.length();
		}
		return key.toString();
	}
}
