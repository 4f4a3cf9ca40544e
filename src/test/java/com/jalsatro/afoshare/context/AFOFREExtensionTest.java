/*
 * Starts the extension the way the AIR runtime would and checks that it registers 17 functions and
 * that one of them, getDistance, answers at once. It then checks that an activity result arriving
 * while isUPPayResult is set reaches app_uppay as event 1000. After dispose, the same result must
 * be ignored: the flag stays set and no second event appears. tearDown resets the static flag for
 * the next test.
 */
package com.jalsatro.afoshare.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalsatro.AFOGlobalDef;
import com.jalsatro.example.AirHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AFOFREExtensionTest {
	@After
	public void tearDown() {
		AFOGlobalDef.isUPPayResult = false;
	}

	@Test
	public void startsAsAirStartsItAndDisposeReleasesTheActivityListeners() throws Exception {
		AirHost host = new AirHost().start();
		assertEquals(17, host.context.getFunctions().size());
		// The delta of 0 requires this exact double, so any change to the distance formula or to
		// its rounding fails here.
		assertEquals(1071285.779594334, host.call("app_baidu_map", "getDistance",
				new org.json.JSONArray("[\"39.9\",\"116.4\",\"31.2\",\"121.5\"]")).getAsDouble(), 0);

		AFOGlobalDef.isUPPayResult = true;
		shadowOf(host.appEntry.get()).callOnActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		assertEquals(1000, host.await("app_uppay").getInt("retCode"));

		// Dispose has to unhook the activity-result listener, so this second identical result must
		// reach nobody.
		host.context.dispose();
		AFOGlobalDef.isUPPayResult = true;
		shadowOf(host.appEntry.get()).callOnActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		host.settle();
		assertTrue(AFOGlobalDef.isUPPayResult);
		assertEquals(1, host.events.size());
	}
}
