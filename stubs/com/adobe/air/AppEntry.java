/*
 * Stand-in for the Adobe AIR runtime's AppEntry (com.adobe.air), the app's launch activity. It
 * hosts no ActionScript; it forwards its activity results and lifecycle states to
 * AndroidActivityWrapper, as AIR does.
 */
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AppEntry extends Activity {
	private static AndroidActivityWrapper wrapper() {
		return AndroidActivityWrapper.GetAndroidActivityWrapper();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wrapper().setActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		wrapper().onStateChanged(AndroidActivityWrapper.ActivityState.STARTED);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		wrapper().onStateChanged(AndroidActivityWrapper.ActivityState.RESTARTED);
	}

	@Override
	protected void onResume() {
		super.onResume();
		wrapper().onStateChanged(AndroidActivityWrapper.ActivityState.RESUMED);
	}

	@Override
	protected void onPause() {
		super.onPause();
		wrapper().onStateChanged(AndroidActivityWrapper.ActivityState.PAUSED);
	}

	@Override
	protected void onStop() {
		super.onStop();
		wrapper().onStateChanged(AndroidActivityWrapper.ActivityState.STOPPED);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		wrapper().onStateChanged(AndroidActivityWrapper.ActivityState.DESTROYED);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		wrapper().onActivityResult(requestCode, resultCode, data);
	}
}
