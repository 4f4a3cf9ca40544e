/*
 * Stand-in for the QQ SDK's QQToken (com.tencent.connect.auth): the signed-in QQ session
 * (openid, access token, when it expires) that a Tencent instance keeps.
 */
package com.tencent.connect.auth;

public class QQToken {
	private String mOpenId;
	private String mAccessToken;
	private long mExpiresAt;	// ms since the epoch

	public String getOpenId() {
		return mOpenId;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	/** expiresIn: seconds from now, as a decimal string. */
	public void setAccessToken(String token, String expiresIn) {
		mAccessToken = token;
		mExpiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
	}

	/** Seconds left before the token expires (0 or less once expired). */
	public long getExpiresIn() {
		return (mExpiresAt - System.currentTimeMillis()) / 1000;
	}

	public boolean isSessionValid() {
		return mOpenId != null && mOpenId.length() > 0 && mAccessToken != null && mAccessToken.length() > 0
				&& mExpiresAt > System.currentTimeMillis();
	}

	public void clear() {
		mOpenId = null;
		mAccessToken = null;
		mExpiresAt = 0;
	}
}
