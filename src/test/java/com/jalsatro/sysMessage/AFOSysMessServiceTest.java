/*
 * Drives app_MessagePush. initListener takes the connection and frame-type settings, startService
 * runs AFOSysMessService, and unRegistListener stops it. The service registers with
 * PushServerStandIn and turns pushed frames into notifications that depend on configValue.
 * tearDown clears the static background instance, configValue, the log level and the notification
 * controller, so each test starts from a service that has not been initialised.
 */
package com.jalsatro.sysMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calrotor.server.PushServerStandIn;
import com.calrotor.server.PushServerStandIn.Frame;
import com.jalsatro.AFOLogTags;
import com.jalsatro.afoshare.function.AFOSysMessagePushBackGround;
import com.jalsatro.example.AirHost;
import com.jalsatro.score.AFONotificationCtrl;
import com.tencent.weibo.sdk.android.api.util.Util;

import java.nio.channels.Selector;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AFOSysMessServiceTest {
	static final String MESS = "app_MessagePush";
	PushServerStandIn server;
	AirHost host;

	@Before
	public void setUp() throws Exception {
		server = PushServerStandIn.start(0);
		host = new AirHost().start();
	}

	@After
	public void tearDown() throws Exception {
		host.call(MESS, "unRegistListener");
		server.close();
		AFOSysMessagePushBackGround.instance = null;
		AFOSettingConfig.configValue = 0;
		AFOLogTags.DEBUG_LEVEL = AFOLogTags.LVL_INFO;
		ReflectionHelpers.setStaticField(AFONotificationCtrl.class, "instance", null);
	}

	void init(int configValue) throws Exception {
		// In the tests below, 101 carries the opening setting frame, 103 the registration, 102
		// live scores, 104 messages and 105 a forced logout.
		JSONObject param = new JSONObject().put("uID", "u42").put("serverIP", "127.0.0.1").put("serverPort", server.getPort())
				.put("soundUri", "").put("connectVersion", 10001).put("p_PushDataSwitch", 101).put("p_PUSH_LS_LIVE_DATA_CHANGE", 102)
				.put("p_REGIST_SYS_MESS_PUSH", 103).put("p_SYS_MESS_PUSH", 104).put("p_FORCE_LOGOUT", 105).put("useZip", true)
				.put("attentionTeamList", new org.json.JSONArray("[\"7\"]")).put("configValue", configValue);
		host.call(MESS, "initListener", param.toString(), 1);
	}

	static NotificationManager manager() {
		return (NotificationManager) AirHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Waits for a notification with this text and returns its id. */
	int shown(String text) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		do {
			host.settle();
			// Matches on the text, not the id, because the service assigns ids; the caller can
			// then compare the returned id.
			for (android.service.notification.StatusBarNotification n : shadowOf(manager()).getActiveNotifications()) {
				if (text.equals(String.valueOf(n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)))) {
					return n.getId();
				}
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("no notification " + text + " among " + shadowOf(manager()).size());
	}

	/** The stopped service closes its socket, so the server soon reaches no client. */
	void noClientLeft() throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (server.send(4, "") > 0 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(0, server.send(4, ""));
	}

	static String live(int matid, String score, boolean changed, String goTime) {
		return "{\"firTeam\":\"Ajax\",\"secTeam\":\"PSV\",\"latestScore\":\"" + score + "\",\"clubName\":\"Ere\",\"matid\":" + matid
				+ ",\"scoreChanged\":" + changed + ",\"goTime\":\"" + goTime + "\"}";
	}

	@Test
	public void pushServiceRegistersAndNotifiesMessagesGoalsAndMatchEndsAndReregistersOnForcedLogout() throws Exception {
		init(AFOSettingConfig.MESS_RECIVER);
		host.call(MESS, "startService");
		// startService stores the uID under messPushUID. It then sends the setting frame with
		// version 10001, followed by a registration that carries the uid.
		assertEquals("u42", Util.getSharePersistent(AirHost.app(), "messPushUID"));
		Frame setting = server.next(101);
		assertEquals(10001, setting.version);
		assertEquals("{\"no\":0,\"pu\":1}", setting.body);
		assertEquals("{\"uid\":\"u42\",\"devCode\":1,\"type\":1}", server.next(103).body);

		server.send(104, "{\"msgType\":\"1\",\"content\":\"Derby tonight\"}");
		shown("Derby tonight");
		// Under MESS_RECIVER, a changed score of followed match 7 notifies. A later unchanged
		// frame with goTime 完 updates the same id and adds the goTime in brackets.
		server.send(102, live(7, "1:0", true, "30"));
		int goal = shown("[Ere] [Ajax 1 : 0 PSV]");
		server.send(102, live(7, "2:0", false, "完"));
		assertEquals(goal, shown("[Ere] [完] [Ajax 2 : 0 PSV]"));

		// A forced logout clears the stored uID and registers again without a uid.
		server.send(105, "{}");
		assertEquals("{\"devCode\":1,\"type\":1}", server.next(103).body);
		assertEquals("", Util.getSharePersistent(AirHost.app(), "messPushUID"));

		host.call(MESS, "unRegistListener");
		noClientLeft();
	}

	@Test
	public void aScoreWithoutAColonKeepsTheConnectionAndAHangUpEndsTheReadLoop() throws Exception {
		init(AFOSettingConfig.MESS_RECIVER);
		host.call(MESS, "startService");
		server.next(103);
		// A score without a colon shows "?" and keeps the connection, as the next message still
		// arrives.
		server.send(102, live(7, "1", true, "30"));
		shown("[Ere] [Ajax 1 : ? PSV]");
		server.send(104, "{\"msgType\":\"1\",\"content\":\"still here\"}");
		shown("still here");

		// The running service's socketListener is reached by reflection, so its selector can be
		// watched closing after the server hangs up.
		Map<String, ServiceController<?>> services = ReflectionHelpers.getField(host, "services");
		Object listener = ReflectionHelpers.getField(services.get(AFOSysMessService.class.getName()).get(), "socketListener");
		server.close();
		Selector selector = ReflectionHelpers.getField(listener, "selector");
		for (long end = System.currentTimeMillis() + 5000; selector.isOpen() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		assertFalse(selector.isOpen());
	}

	@Test
	public void framesNotifyOnlyAsConfiguredAndUpdateParamsTakesEffectOnTheNextStart() throws Exception {
		// With configValue 0, the msgType 1 message stays hidden. Match 8 is not followed, match 7
		// is unchanged, and only the msgType 13 message appears.
		init(0);
		host.call(MESS, "startService");
		server.next(103);
		server.send(104, "{\"msgType\":\"1\",\"content\":\"hidden\"}");
		server.send(102, live(8, "1:0", true, "30"));
		server.send(102, live(7, "1:0", false, "60"));
		server.send(104, "{\"msgType\":\"13\",\"content\":\"always\"}");
		shown("always");
		assertEquals(1, shadowOf(manager()).size());

		// The new value 4 is applied through a restart. Under it, two msgType 12 messages leave a
		// single notification showing the later text.
		host.call(MESS, "updateParams", "{\"uAction\":\"configValue\",\"uValue\":4}");
		host.call(MESS, "unRegistListener");
		host.call(MESS, "startService");
		server.next(103);
		server.send(104, "{\"msgType\":\"12\",\"content\":\"Ajax-PSV，kicks off in 1h\"}");
		server.send(104, "{\"msgType\":\"12\",\"content\":\"Ajax-PSV，kicks off now\"}");
		shown("Ajax-PSV，kicks off now");
		assertEquals(1, shadowOf(manager()).size());

		// Without uAction, updateParams is refused with a 1009 event.
		host.call(MESS, "updateParams", "{\"uValue\":4}");
		assertEquals(1009, new JSONObject(host.events.get(host.events.size() - 1)[1]).getInt("retCode"));
	}

	@Test
	public void theNotificationActionReusesTheIdOfItsKey() throws Exception {
		init(0);
		// Ids start at 10000 and are handed out in order of a key's first use. Repeating match5
		// reuses 10000 and replaces its text.
		host.call(MESS, "notification", "match5", "Kick-off", false, "{\"callBackID\":\"messPush\"}", false);
		host.call(MESS, "notification", "match5", "Half-time", false, "{\"callBackID\":\"messPush\"}", false);
		host.call(MESS, "notification", "match6", "Kick-off", false, "{\"callBackID\":\"messPush\"}", false);
		assertEquals(10000, shown("Half-time"));
		assertEquals(10001, shown("Kick-off"));
		assertEquals(2, shadowOf(manager()).size());
	}

	@Test
	public void destroyedRestartsTheServiceOnceInitialisedAndTimeTickOnlyChecksARunningOne() throws Exception {
		// Before init, DESTROYED starts nothing. After init it starts AFOSysMessService, which
		// connects and registers.
		host.state("DESTROYED");
		assertTrue(host.started.isEmpty());
		init(0);
		host.state("DESTROYED");
		assertEquals(AFOSysMessService.class.getName(), host.started.get(0).getComponent().getClassName());
		assertEquals(10001, server.next(101).version);
		server.next(103);

		// The time tick starts the service with jsonParam checkService. While the service is
		// already connected, only type-4 frames reach the server within the 300 ms wait.
		AirHost.app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		host.settle();
		assertEquals(2, host.started.size());
		assertEquals("checkService", host.started.get(1).getStringExtra("jsonParam"));
		host.waitFor(300);
		for (Frame frame; (frame = server.received().poll()) != null;) {
			assertEquals(4, frame.type);
		}
	}

	@Test
	public void destroyedWhileRunningKeepsOneListenerThatUnRegistListenerCloses() throws Exception {
		init(0);
		host.call(MESS, "startService");
		server.next(103);
		// DESTROYED while the service runs must not leave a second connection behind: after
		// unRegistListener the server reaches no client.
		host.state("DESTROYED");
		host.waitFor(300);
		host.call(MESS, "unRegistListener");
		noClientLeft();
	}
}
