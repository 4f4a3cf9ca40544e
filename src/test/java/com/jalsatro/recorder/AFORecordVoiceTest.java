/*
 * Drives app_recordVoice through init, record, save, playMode, play and playStop under
 * Robolectric's media shadows. It checks the events and the recorder and player states.
 * AirHost.mediaDuration sets how long shadowed media lasts: save reports it as seconds before "^"
 * and the file path, and idling the main looper for that long ends playback. The function's own
 * mediaPlayer and mediaRecorder fields are read by reflection.
 */
package com.jalsatro.recorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;

import com.jalsatro.example.AirHost;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AFORecordVoiceTest {
	private static String last(AirHost host) throws Exception {
		String[] event = host.events.get(host.events.size() - 1);
		JSONObject level = new JSONObject(event[1]);
		// Formats the last event as "code retCode retMsg", so a single comparison checks all
		// three.
		return event[0] + " " + level.getInt("retCode") + " " + level.getString("retMsg");
	}

	@Test
	public void recordsSavesAndPlaysBackInTheChosenMode() throws Exception {
		AirHost host = new AirHost().start();
		// 3500 ms gives "3" in the save answer, so the seconds are truncated, not rounded.
		AirHost.mediaDuration(3500);
		String folder = host.appEntry.get().getCacheDir().getPath();
		host.call("app_recordVoice", "init", folder, 0);
		host.call("app_recordVoice", "record");
		assertEquals("app_recordVoice 2001 recordStart", last(host));
		host.call("app_recordVoice", "save");
		assertEquals("app_recordVoice 2002 3^" + folder + "/MediaRecorder.amr", last(host));

		// playMode 1 is expected to make the player use STREAM_VOICE_CALL.
		host.call("app_recordVoice", "playMode", 1);
		host.call("app_recordVoice", "play", folder + "/MediaRecorder.amr");
		MediaPlayer player = ReflectionHelpers.getField(host.functions.get("app_recordVoice"), "mediaPlayer");
		assertEquals(AudioManager.STREAM_VOICE_CALL, shadowOf(player).getTheAudioStreamType());
		// Advancing the looper by the full 3500 ms ends playback, which is reported as 2003
		// playStop. That makes three events in all.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		host.settle();
		assertEquals("app_recordVoice 2003 playStop", last(host));
		assertEquals(3, host.events.size());
	}

	@Test
	public void aNewRecordReleasesTheLastRecorderAndSaveReleasesItsPlayer() throws Exception {
		AirHost host = new AirHost().start();
		AirHost.mediaDuration(2000);
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Records every player shadow created, so the first one can be checked to be in END once
		// save returns.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		String folder = host.appEntry.get().getCacheDir().getPath();
		host.call("app_recordVoice", "init", folder, 0);
		host.call("app_recordVoice", "record");
		MediaRecorder first = ReflectionHelpers.getField(host.functions.get("app_recordVoice"), "mediaRecorder");
		// A second record must release the first MediaRecorder.
		host.call("app_recordVoice", "record");
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());
		host.call("app_recordVoice", "save");
		assertEquals("app_recordVoice 2002 2^" + folder + "/MediaRecorder.amr", last(host));
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
	}

	@Test
	public void aRecordingNoPlayerCanOpenIsSavedAsNoSeconds() throws Exception {
		AirHost host = new AirHost().start();
		String folder = host.appEntry.get().getCacheDir().getPath();
		// An IOException on opening the saved file makes save report 0 seconds, but it still
		// returns the path.
		ShadowMediaPlayer.addException(DataSource.toDataSource(folder + "/MediaRecorder.amr"), new IOException("unreadable"));
		host.call("app_recordVoice", "init", folder, 0);
		host.call("app_recordVoice", "record");
		host.call("app_recordVoice", "save");
		assertEquals("app_recordVoice 2002 0^" + folder + "/MediaRecorder.amr", last(host));
	}

	@Test
	public void savingWithoutRecordingAndStoppedPlaybackSendNothing() throws Exception {
		AirHost host = new AirHost().start();
		AirHost.mediaDuration(2000);
		String folder = host.appEntry.get().getCacheDir().getPath();
		host.call("app_recordVoice", "init", folder, 0);
		// save without a record, and play followed by playStop, send no event, even after 5 s of
		// looper time against a 2 s duration.
		host.call("app_recordVoice", "save");
		host.call("app_recordVoice", "play", folder + "/old.amr");
		host.call("app_recordVoice", "playStop");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		host.settle();
		assertEquals(0, host.events.size());
	}
}
