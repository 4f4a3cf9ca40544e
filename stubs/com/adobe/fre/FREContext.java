/*
 * Stand-in for the Adobe AIR runtime's FREContext (com.adobe.fre). Status events go to the
 * host's queue, which stands for ActionScript's StatusEvent listener; getActivity gives AIR's
 * activity (AppEntry).
 */
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class FREContext {
	/** Each event as {code, level}, in the order the extension sent them. */
	public final BlockingQueue<String[]> statusEvents = new LinkedBlockingQueue<String[]>();

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
	}

	public void dispatchStatusEventAsync(String code, String level) {
		statusEvents.add(new String[] {code, level});
	}
}
