/*
 * Stand-in for the Baidu map SDK's SDKInitializer: starts the SDK. The constants are the actions of
 * the error broadcasts the SDK sends; the host sends them to play such an error.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR = "permission check error";
	public static final String SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR = "network error";

	/** Nothing to set up here: the stand-ins need no key, tiles or network. */
	public static void initialize(Context context) {
	}
}
