/*
 * Runs regist_score_service against a PushServerStandIn socket server. It checks the frames the
 * server receives, the notifications posted and the static state of APPScoreListener. register()
 * starts a session and waits for the opening frame of type 9. The server then pushes frames of
 * type SCORE, and shown() polls the notification manager until a given id carries a given text.
 * tearDown stops the service, closes the server and clears the AFONotificationCtrl singleton, so
 * the next test gets a fresh one.
 */
package com.jalsatro.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calrotor.app.check.HeartCheck;
import com.calrotor.app.main.APPScoreListener;
import com.calrotor.server.PushServerStandIn;
import com.calrotor.server.PushServerStandIn.Frame;
import com.jalsatro.example.AirHost;

import java.nio.channels.Selector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AFOScoreServiceTest {
	/**
	 * Passed to the service at registration and used as the type of the score frames the server
	 * sends.
	 */
	static final int SCORE = 278541;
	PushServerStandIn server;
	AirHost host;

	@Before
	public void setUp() throws Exception {
		server = PushServerStandIn.start(0);
		host = new AirHost().start();
	}

	@After
	public void tearDown() throws Exception {
		host.call("regist_score_service", false);
		server.close();
		ReflectionHelpers.setStaticField(AFONotificationCtrl.class, "instance", null);
	}

	void register(String teams) throws Exception {
		// 10000 and 9 return as the opening frame's version and type. The text 比分直播中 becomes the
		// text of notification 0.
		host.call("regist_score_service", true, new JSONArray(teams), "127.0.0.1", server.getPort(),
				10000, 9, SCORE, 0, 1, "足球社区", "比分直播中", "");
		Frame opening = server.next(9);
		assertEquals(10000, opening.version);
		assertEquals(1, new JSONObject(opening.body).getInt("pu"));
	}

	static NotificationManager manager() {
		return (NotificationManager) AirHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Polls for up to five seconds and settles the host on each round so posted work runs. The
	 * failure message shows the last text seen for that id.
	 */
	Notification shown(int id, String text) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		Notification n = null;
		do {
			host.settle();
			n = shadowOf(manager()).getNotification(id);
			if (n != null && text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
				return n;
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("notification #" + id + " is " + (n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT)));
	}

	static String goal(int matid, String score, boolean changed) {
		return "{\"firTeam\":\"Arsenal\",\"secTeam\":\"PSV\",\"latestScore\":\"" + score + "\",\"clubName\":\"EPL\",\"matid\":"
				+ matid + ",\"scoreChanged\":" + changed + "}";
	}

	@Test
	public void aGoalInAFollowedMatchIsNotifiedItsTapOpensTheAppAndFalseStopsTheService() throws Exception {
		register("[\"7\"]");
		shown(0, "比分直播中");
		server.send(SCORE, goal(7, "1:0", true));
		// The notification id is the match id. Arsenal shows as "Arsena." while PSV stays whole.
		Notification n = shown(7, "[EPL] [Arsena. 1 : 0 PSV]");

		// A tap starts AFOScoreActivity, which starts AIR's AppEntry with a callback string as
		// data and leaves no activity open.
		n.contentIntent.send();
		host.settle();
		Intent tap = host.started.get(host.started.size() - 2);
		Intent app = host.started.get(host.started.size() - 1);
		assertEquals(AFOScoreActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("com.adobe.air.AppEntry", app.getComponent().getClassName());
		assertEquals("{'callBackID':'jiShiBiFen','callbackParam':'1'}", app.getDataString());
		assertTrue(host.activities.isEmpty());

		// Stopping removes every notification, sets shutdown and closes the selector.
		host.call("regist_score_service", false);
		assertTrue(shadowOf(manager()).getAllNotifications().isEmpty());
		assertTrue(APPScoreListener.shutdown);
		assertFalse(APPScoreListener.selector.isOpen());
	}

	@Test
	public void onlyChangedScoresOfFollowedMatchesNotifyAndHeartbeatsGoAsType4() throws Exception {
		register("[\"7\",\"9\"]");
		// A HeartCheck run by hand sends a type-4 frame with version 10000 and an empty body.
		new HeartCheck().run();
		Frame beat = server.next(4);
		assertEquals(10000, beat.version);
		assertEquals("", beat.body);

		// Match 8 is not followed and match 7 has scoreChanged false, so only match 9 notifies.
		// "45_2:1" shows as 2 : 1, and the two notifications left are 9 and the ongoing 0.
		server.send(SCORE, goal(8, "1:0", true));
		server.send(SCORE, goal(7, "1:0", false));
		server.send(SCORE, goal(9, "45_2:1", true));
		shown(9, "[EPL] [Arsena. 2 : 1 PSV]");
		assertNull(shadowOf(manager()).getNotification(8));
		assertNull(shadowOf(manager()).getNotification(7));
		assertEquals(2, shadowOf(manager()).size());
	}

	@Test
	public void falseThenTrueStartsASessionThatKeepsReceivingScoresWithHeartbeats() throws Exception {
		register("[\"7\"]");
		// false followed by true must give a session that notifies each change and still answers
		// HeartCheck.
		host.call("regist_score_service", false);
		register("[\"7\"]");
		server.send(SCORE, goal(7, "1:0", true));
		shown(7, "[EPL] [Arsena. 1 : 0 PSV]");
		server.send(SCORE, goal(7, "2:0", true));
		shown(7, "[EPL] [Arsena. 2 : 0 PSV]");
		new HeartCheck().run();
		server.next(4);
	}

	@Test
	public void otherFramesAndScoresWithoutAColonKeepTheSessionAndAHangUpEndsItUntilTheHeartbeat() throws Exception {
		register("[\"7\"]");
		server.send(4, "{\"beat\":1}");
		// A type-4 frame and a score without a colon leave the session open, and the missing side
		// shows as "?".
		server.send(SCORE, goal(7, "1", true));
		shown(7, "[EPL] [Arsena. 1 : ? PSV]");
		server.send(SCORE, goal(7, "2:0", true));
		shown(7, "[EPL] [Arsena. 2 : 0 PSV]");

		int port = server.getPort();
		// When the server closes, the client closes its selector and clears connection. A
		// HeartCheck against a new server on the same port then sends the opening type-9 frame
		// again.
		server.close();
		for (long end = System.currentTimeMillis() + 5000; APPScoreListener.selector.isOpen() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		assertFalse(APPScoreListener.selector.isOpen());
		assertFalse(APPScoreListener.connection);
		server = PushServerStandIn.start(port);
		new HeartCheck().run();
		server.next(9);
	}

	@Test
	public void trueWhileRunningEndsTheSessionAndStartsOneWithTheNewList() throws Exception {
		register("[\"7\"]");
		Selector first = APPScoreListener.selector;
		// Registering while a session runs closes the old selector and follows the new list, so
		// match 9 now notifies.
		register("[\"7\",\"9\"]");
		assertFalse(first.isOpen());
		server.send(SCORE, goal(9, "0:1", true));
		shown(9, "[EPL] [Arsena. 0 : 1 PSV]");
	}
}
