/*
 * Stand-in for the QQ SDK's QQToken (com.tencent.connect.auth): the signed-in QQ session
 * (openid, access token, when it expires) that a Tencent instance keeps.
 */
package com.tencent.connect.auth;

public class QQToken {
	private String mOpenId;
	private String mAccessToken;
	private long mExpiresAt = 0;	// ms since the epoch

	public String getOpenId() {
		return mOpenId;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	/** expiresIn: seconds from now, as a decimal string; a bad number counts as 0 (expired). */
	public void setAccessToken(String token, String expiresIn) {
		long seconds = 0;
		try {
			seconds = Long.parseLong(expiresIn.trim());
		} catch (Exception e) {
		}
		mAccessToken = token;
		mExpiresAt = System.currentTimeMillis() + seconds * 1000L;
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
