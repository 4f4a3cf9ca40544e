/*
 * Checks that app_soft_keyboard reports the keyboard height only when it changes, and 0 when the
 * keyboard hides. Global layout passes are dispatched by hand while the display height is shrunk
 * by 300 px and then restored. Four passes therefore produce two events: 300, then 0.
 */
package com.jalsatro.afoshare.function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.jalsatro.example.AirHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class AFOSoftKeyBoardRegistTest {
	@Test
	public void reportsTheKeyboardHeightWhenItChangesAndZeroWhenItHides() throws Exception {
		AirHost host = new AirHost().start();
		host.call("app_soft_keyboard");
		View decor = host.appEntry.get().getWindow().getDecorView();
		// Robolectric's visible display frame is the display: a keyboard of 300 px leaves that much less of it
		ShadowDisplay display = shadowOf(host.appEntry.get().getWindowManager().getDefaultDisplay());
		// The full decor height is the baseline that both the shrunk and the restored display are
		// measured from.
		int full = decor.getHeight();
		// The first pass at full height sets the baseline and must not report anything.
		decor.getViewTreeObserver().dispatchOnGlobalLayout();
		display.setHeight(full - 300);
		decor.getViewTreeObserver().dispatchOnGlobalLayout();
		// A repeated pass at the same height is not a change, so it sends nothing.
		decor.getViewTreeObserver().dispatchOnGlobalLayout();
		display.setHeight(full);
		// Restoring the full height reports 0, which is the hide event.
		decor.getViewTreeObserver().dispatchOnGlobalLayout();
		host.settle();
		assertEquals(2, host.events.size());
		assertEquals("{\"retMsg\":\"300\",\"retCode\":1000}", host.events.get(0)[1]);
		assertEquals("app_soft_keyboard {\"retMsg\":\"0\",\"retCode\":1000}", host.events.get(1)[0] + " " + host.events.get(1)[1]);
	}
}
