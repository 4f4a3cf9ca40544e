/*
 * Stand-in for the Tencent Weibo SDK's SharePersistent: removes values from the store Util keeps.
 */
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

public class SharePersistent {
	private static final SharePersistent instance = new SharePersistent();

	public static SharePersistent getInstance() {
		return instance;
	}

	public void clear(Context context, String key) {
		Util.prefs(context).edit().remove(key).commit();
	}
}
