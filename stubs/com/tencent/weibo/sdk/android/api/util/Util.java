/*
 * Stand-in for the Tencent Weibo SDK's Util: values kept in SharedPreferences, the device's last
 * known location, and the app's configuration (APP_KEY, APP_KEY_SEC).
 */
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import java.util.Properties;

public class Util {
	private static Properties config;

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("tencent_weibo_sdk", Context.MODE_PRIVATE);
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void saveSharePersistent(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	/** "" when nothing is kept under the key. */
	public static String getSharePersistent(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	/** 0 when nothing is kept under the key. */
	public static long getSharePersistentLong(Context context, String key) {
		return prefs(context).getLong(key, 0);
	}

	public static void clearSharePersistent(Context context) {
		prefs(context).edit().clear().commit();
	}

	/** The newest last known location of any provider, or null. */
	public static Location getLocation(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : manager.getAllProviders()) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}

	public static synchronized Properties getConfig() {
		if (config == null) {
			config = new Properties();
			config.setProperty("APP_KEY", "801000000");
			config.setProperty("APP_KEY_SEC", "tencent_weibo_app_secret");
		}
		return config;
	}
}
