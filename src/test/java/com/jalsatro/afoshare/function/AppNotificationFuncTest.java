/*
 * Tests app_notification. It posts one ongoing and one auto-cancel notification and reads them
 * back from the shadow NotificationManager, under ids 1 and 0. The arguments are title, text, icon
 * path, click URI, sound URI and the ongoing flag. The test then checks each notification's flags,
 * icon, sound or vibration, and the click intent to AppEntry. Finally the "deleteAll" call must
 * cancel every notification.
 */
package com.jalsatro.afoshare.function;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.adobe.air.AppEntry;
import com.jalsatro.example.AirHost;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AppNotificationFuncTest {
	@Test
	public void postsOngoingAndAutoCancelNotificationsThenDeletesAll() throws Exception {
		AirHost host = new AirHost().start();
		// Writes a 12x8 PNG into the cache so that the large icon can be loaded from a real file
		// path.
		File icon = new File(host.appEntry.get().getCacheDir(), "badge.png");
		try (FileOutputStream out = new FileOutputStream(icon)) {
			Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		host.call("app_notification", "Goal", "Derby 2 : 1", icon.getPath(), "afo://match/7", "", true);
		host.call("app_notification", "Full time", "Derby 3 : 1", "", "afo://match/8", "content://sounds/horn", false);

		ShadowNotificationManager manager = shadowOf((NotificationManager) AirHost.app().getSystemService(Context.NOTIFICATION_SERVICE));
		Notification ongoing = manager.getNotification(1), once = manager.getNotification(0);
		assertEquals("Goal Derby 2 : 1", ongoing.extras.getString(Notification.EXTRA_TITLE) + " " + ongoing.extras.getString(Notification.EXTRA_TEXT));
		// Masks both flags, so the ongoing notification must have only FLAG_ONGOING_EVENT and not
		// auto-cancel.
		assertEquals(Notification.FLAG_ONGOING_EVENT, ongoing.flags & (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL));
		assertEquals(12, ongoing.getLargeIcon().loadDrawable(AirHost.app()).getIntrinsicWidth());
		// An empty sound argument falls back to the default sound.
		assertEquals(Notification.DEFAULT_SOUND, ongoing.defaults);
		// Clicking opens AppEntry with the given URI as the intent data.
		Intent click = shadowOf(ongoing.contentIntent).getSavedIntent();
		assertEquals(AppEntry.class.getName() + " afo://match/7", click.getComponent().getClassName() + " " + click.getDataString());

		assertEquals("Full time", once.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(Notification.FLAG_AUTO_CANCEL, once.flags & (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL));
		// With a sound URI given, this notification gets the vibration pattern and that sound, and
		// its empty icon path leaves no large icon.
		assertArrayEquals(new long[] {300, 100, 300, 100}, once.vibrate);
		assertEquals(Uri.parse("content://sounds/horn"), once.sound);
		assertNull(once.getLargeIcon());
		assertEquals("afo://match/8", shadowOf(once.contentIntent).getSavedIntent().getDataString());

		host.call("app_notification", "deleteAll");
		assertEquals(0, manager.size());
	}
}
