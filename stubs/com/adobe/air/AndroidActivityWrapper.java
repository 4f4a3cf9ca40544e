/*
 * Stand-in for the Adobe AIR runtime's AndroidActivityWrapper (com.adobe.air): it knows AIR's
 * activity and hands its results and lifecycle states to the extension's listeners.
 */
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AndroidActivityWrapper {
	public enum ActivityState {
		STARTED, RESTARTED, RESUMED, PAUSED, STOPPED, DESTROYED
	}

	private static final AndroidActivityWrapper INSTANCE = new AndroidActivityWrapper();
	private final List<ActivityResultCallback> resultListeners = new ArrayList<ActivityResultCallback>();
	private final List<StateChangeCallback> stateListeners = new ArrayList<StateChangeCallback>();
	private Activity activity;

	public static AndroidActivityWrapper GetAndroidActivityWrapper() {
		return INSTANCE;
	}

	public Activity getActivity() {
		return activity;
	}

	void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void addActivityResultListener(ActivityResultCallback listener) {
		resultListeners.add(listener);
	}

	public void removeActivityResultListener(ActivityResultCallback listener) {
		resultListeners.remove(listener);
	}

	public void addActivityStateChangeListner(StateChangeCallback listener) {
		stateListeners.add(listener);
	}

	public void removeActivityStateChangeListner(StateChangeCallback listener) {
		stateListeners.remove(listener);
	}

	void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (ActivityResultCallback listener : resultListeners) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}

	void onStateChanged(ActivityState state) {
		for (StateChangeCallback listener : stateListeners) {
			listener.onActivityStateChanged(state);
		}
	}
}
