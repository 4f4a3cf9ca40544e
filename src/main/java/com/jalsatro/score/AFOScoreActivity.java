package com.jalsatro.score;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by a tap on a score or message notification: it brings up the app's launch activity
 * with the notification's params as data, so AIR hands them to ActionScript, and finishes.
 */
public class AFOScoreActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		intent.setData(getIntent().getData());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
}
