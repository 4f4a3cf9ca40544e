/*
 * Stand-in for the Sina Weibo SDK's RequestListener: receives the server's reply to an open API call.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
