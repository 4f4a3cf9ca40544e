/*
 * Stand-in for the Baidu location SDK's LocationClient: the device's locator. Its fix is the one the
 * host set in com.baidu.mapapi.StandInData; without one, the fix has no position and no city.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StandInData;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private boolean started = false;
	private final Runnable scan = new Runnable() {
		public void run() {
			deliver();
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Hands the current fix to the listeners at once, then again every scan span while started. */
	public void start() {
		started = true;
		deliver();
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	private void deliver() {
		handler.removeCallbacks(scan);
		StandInData.Fix fix = StandInData.fix;
		BDLocation location;
		if (fix == null) {
			// No fix: the SDK's "no position" value and no address.
			location = new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 0, null, null);
		} else {
			location = new BDLocation(fix.latitude, fix.longitude, fix.radius, fix.city, fix.district);
		}
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
		if (started && option.scanSpan >= 1000) {
			handler.postDelayed(scan, option.scanSpan);
		}
	}
}
