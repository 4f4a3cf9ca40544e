/*
 * Stand-in for the Sina Weibo SDK's Oauth2AccessToken: a token, its uid and the time it expires.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private String token;
	private String uid;
	private long expiresTime;

	/** expires_in in the bundle is in seconds from now. */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		accessToken.setToken(values.getString("access_token"));
		accessToken.setUid(values.getString("uid"));
		accessToken.setExpiresTime(System.currentTimeMillis() + Long.parseLong(values.getString("expires_in")) * 1000L);
		return accessToken;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
