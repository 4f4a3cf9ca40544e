/*
 * Holds all state of the score-push client as static fields shared with HeartCheck: server
 * address, frame header values, the selector, the connection and shutdown flags, the followed
 * matches and the heartbeat timer. initial stores the settings, opens a non-blocking connection
 * and starts the heartbeat. HeartCheck's reconnect branch runs start, the select loop, on its own
 * thread. On connect, start sends a login frame carrying no and pu; on read, it hands the key to
 * receiveData. receiveData turns frames of protocol sprotocol into score notifications for matches
 * in concernList. shutdown, or listen with an empty list, stops the client.
 */
package com.calrotor.app.main;

import android.util.Log;

import com.jalsatro.score.AFONotificationCtrl;
import com.calrotor.app.MathUtil;
import com.calrotor.app.check.HeartCheck;
import com.calrotor.app.concern.MatchScore;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class APPScoreListener {

	public static String host = "127.0.0.1";
	public static int port = 5233;
	public static int version = 10000;
	public static int protocol = 9;
	public static int sprotocol = 278541;
	public static int no = 0;
	public static int pu = 1;
	/**
	 * True from the moment a connect is issued, not when it completes; HeartCheck reads it to
	 * choose between heartbeat and reconnect.
	 */
	public static boolean connection = false;
	public static boolean shutdown = false;
	public static Selector selector;
	/**
	 * Stays null until listen gets a non-empty list; receiveData iterates it when a score changes.
	 */
	public static List<MatchScore> concernList = null;
	public static Timer timer = new Timer();

	public static void initial(String host, int port, int version,
			int protocol, int sprotocol, int no, int pu) {
		APPScoreListener.host = host;
		APPScoreListener.port = port;
		APPScoreListener.version = version;
		APPScoreListener.protocol = protocol;
		APPScoreListener.sprotocol = sprotocol;
		APPScoreListener.no = no;
		APPScoreListener.pu = pu;
		// A new session: the last one's shutdown flag is not carried over, and startHeartCheck
		// below gives it a new timer.
		APPScoreListener.shutdown = false;

		try {
			APPScoreListener.selector = Selector.open();

			SocketChannel channel = SocketChannel.open();
			channel.configureBlocking(false);
			channel.connect(new InetSocketAddress(host, port));
			channel.socket().setKeepAlive(true);
			// Registered for OP_CONNECT only; start finishes the connect and then switches the
			// interest set.
			channel.register(selector, SelectionKey.OP_CONNECT);
			APPScoreListener.connection = true;

			startHeartCheck();

		} catch (IOException e) {
			e.printStackTrace();
			APPScoreListener.connection = false;
			startHeartCheck();
		}
	}

	protected static void startHeartCheck() {
		Log.i("afo_score_service", "startHeartCheck:APPScoreListener.shutdown="
				+ APPScoreListener.shutdown);
		// Once shut down, the timer is only cancelled and no task is scheduled.
		if (APPScoreListener.shutdown) {
			APPScoreListener.timer.cancel();
		} else {
			// One heartbeat task at a time: a new start replaces the last one's timer.
			APPScoreListener.timer.cancel();
			APPScoreListener.timer = new Timer();
			// First run after 5 seconds, then every 15 seconds.
			APPScoreListener.timer.schedule(new HeartCheck(), 5000, 15000);
		}
	}

	public static void start() {
		try {
			// The loop ends when select returns 0 or throws, for example after shutdown or
			// receiveData closes the selector.
			while (APPScoreListener.selector.select() > 0) {

				Set<SelectionKey> selectedKeys = APPScoreListener.selector
						.selectedKeys();
				Iterator<SelectionKey> ite = selectedKeys.iterator();

				while (ite.hasNext()) {
					SelectionKey key = ite.next();
					// Removing the key before handling it keeps it from being handled again after
					// the next select.
					ite.remove();
					if (key.isConnectable()) {
						SocketChannel channel = (SocketChannel) key.channel();
						if (channel.isConnectionPending()) {
							channel.finishConnect();
						}
						channel.configureBlocking(false);

						// The login frame goes out as soon as the connect completes, before read
						// interest is set.
						channel.write(getWriteContent());

						// Registering again on the same selector updates this key's interest set
						// to read and write.
						channel.register(APPScoreListener.selector,
								SelectionKey.OP_READ | SelectionKey.OP_WRITE);
					} else if (key.isValid() && key.isReadable()) {
						receiveData(key);
					}
				}
				selectedKeys.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends the session: closing the selector stops start's loop, and HeartCheck sees shutdown on
	 * its next run and cancels the timer.
	 */
	public static void shutdown() {
		Log.d("afo_score_service", "APPScoreListener.shutdown()");
		APPScoreListener.connection = false;
		APPScoreListener.shutdown = true;
		try {
			APPScoreListener.selector.close();
		} catch (IOException e) {
			Log.d("afo_score_service", "ERROR shutdown():");
			e.printStackTrace();
		}
	}

	/**
	 * Builds the login frame with the same layout as HeartCheck.getSendContent, using the protocol
	 * field and a JSON body holding no and pu, which are 0 and 1 by default.
	 */
	private static ByteBuffer getWriteContent() {

		ByteBuffer buffer = null;
		try {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			JSONObject obj = new JSONObject();
			obj.put("no", APPScoreListener.no);
			obj.put("pu", APPScoreListener.pu);
			String jsonText = obj.toString();

			baos.write(MathUtil.int2bytes(APPScoreListener.version));
			baos.write(MathUtil.int2bytes(APPScoreListener.protocol));

			boolean useZip = true;
			if (useZip) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				GZIPOutputStream gzip = new GZIPOutputStream(out);
				gzip.write(jsonText.getBytes());
				gzip.finish();
				gzip.close();
				byte[] content_byte = out.toByteArray();
				baos.write(0x01);
				baos.write(MathUtil.int2bytes(content_byte.length));
				baos.write(content_byte);
			} else {
				int length = jsonText.getBytes().length;
				baos.write(0x00);
				baos.write(MathUtil.int2bytes(length));
				baos.write(jsonText.getBytes());
			}

			buffer = ByteBuffer.wrap(baos.toByteArray());

		} catch (Exception e) {
			Log.d("afo_score_service",
					"ERROR getWriteContent():");
			e.printStackTrace();
			buffer = ByteBuffer.wrap(null);
		}

		return buffer;
	}

	public static void listen(List<MatchScore> concernList) {
		// A null or empty list means nothing to follow and shuts the client down.
		if (concernList != null && concernList.size() > 0) {
			APPScoreListener.concernList = concernList;
		} else {
			APPScoreListener.shutdown();
		}
	}

	protected static void receiveData(SelectionKey key) {
		try {
			SocketChannel channel = (SocketChannel) key.channel();
			ByteBuffer buffer = ByteBuffer.allocate(4);
			// count -1 means the server closed the stream; 0 or more goes on to parse a frame.
			int count = channel.read(buffer);
			buffer.flip();
			if (count >= 0) {
				// server version, not used
				MathUtil.bytes2int(buffer.array());
				// When the first read filled all 4 bytes, flip leaves position 0 and limit 4, so
				// this read overwrites the same array with the protocol field.
				channel.read(buffer);
				buffer.flip();
				int protocol = MathUtil.bytes2int(buffer.array());
				boolean hasData = false;
				// Only frames whose protocol equals sprotocol carry score data.
				if (protocol == APPScoreListener.sprotocol) {
					hasData = true;

				}

				String content;
				int zip = 0;
				if (hasData) {

					ByteBuffer zipBuffer = ByteBuffer.allocate(1);
					channel.read(zipBuffer);
					zipBuffer.flip();
					// A zip value of 1 means a gzip body; any other value is read as raw bytes.
					zip = zipBuffer.get();

					ByteBuffer lengthBuffer = ByteBuffer.allocate(4);
					channel.read(lengthBuffer);
					lengthBuffer.flip();

					int contentLength = MathUtil.bytes2int(lengthBuffer.array());
					// A zero or negative length skips the body and the notification.
					if (contentLength > 0) {
						lengthBuffer.clear();

						ByteBuffer contentBuffer = ByteBuffer.allocate(contentLength);
						// A body may come in several segments: read until all of it is here.
						while (contentBuffer.hasRemaining() && channel.read(contentBuffer) >= 0) {
						}
						byte[] contentBytes = contentBuffer.array();

						if (zip == 1) {
							ByteArrayOutputStream out = new ByteArrayOutputStream();
							ByteArrayInputStream in = new ByteArrayInputStream(
									contentBytes);
							GZIPInputStream gunzip = new GZIPInputStream(in);
							byte[] buf = new byte[256];
							int num;
							// Decompresses in 256-byte chunks until read returns -1; out.toString
							// and new String below use the platform default charset.
							while ((num = gunzip.read(buf)) >= 0) {
								out.write(buf, 0, num);
							}
							content = out.toString();
						} else {
							content = new String(contentBytes);
						}

						@SuppressWarnings("unchecked")
						Map<String, Object> map = (Map<String, Object>) JSONValue
								.parse(content);

						String firTeam= (String) map.get("firTeam");
						String secTeam = (String) map.get("secTeam");
						String latestScore = (String) map.get("latestScore");
						String clubName = (String)map.get("clubName");			
						// The JSON parser yields integers as Long; when matid is absent it
						// defaults to 2.
						int matid = (map.get("matid")!=null) ? Integer.parseInt(String.valueOf((Long)map.get("matid"))):2;
						String strMatchID = String.valueOf(matid);

						// A score such as "1_2:0" keeps only the part after the first underscore,
						// "2:0".
						if(latestScore!=null && latestScore.contains("_")){
							String[] split = latestScore.split("_");
							if (split != null && split.length > 1) {
								latestScore = split[1];
							}
						}

						if (latestScore == null) {
							latestScore = "?:?";
						}
						// "2:0" gives fir_shot 2 and sec_shot 0; for "2:" the missing half stays
						// "?".
						String[] scoresplit = latestScore.split(":");

						String fir_shot = "?";					
						if (scoresplit.length > 0) {
							fir_shot = scoresplit[0];
						}
						// Names longer than 5 characters are cut to their first 6 plus a dot, so
						// "Arsenal" becomes "Arsena.".
						if(firTeam.length() > 5){
							firTeam = firTeam.substring(0, 6) + ".";
						}
						String sec_shot = "?";
						if (scoresplit.length > 1) {
							sec_shot = scoresplit[1];
						}
						if(secTeam.length() > 5){
							secTeam = secTeam.substring(0, 6) + ".";
						}

						// Notifies only when the server sets scoreChanged; each followed
						// MatchScore whose ID matches as text gets a notification, so a duplicate
						// entry produces a duplicate notification.
						boolean scoreChanged = (Boolean)map.get("scoreChanged");		
						if(scoreChanged){


							for (MatchScore score : concernList) {
								String attentionMatchID = score.getMatchID();
								if (attentionMatchID.equalsIgnoreCase(strMatchID)) {

									AFONotificationCtrl.getInstance().addNotificationNew(
											matid,"足球社区", "["+clubName+"] ["+firTeam+" "+fir_shot+" : "+sec_shot+" "+secTeam+"]",false, true,
											"{'callBackID':'jiShiBiFen','callbackParam':'1'}",true);
								}
							}


						}
					}

				} else {
					// Any other message, such as a heartbeat reply, is read past: flag, length, body.
					ByteBuffer rest = ByteBuffer.allocate(5);
					channel.read(rest);
					rest.flip();
					rest.get();
					// rest holds the flag byte, then a big-endian length read with getInt; a body
					// of that size is then drained.
					ByteBuffer body = ByteBuffer.allocate(rest.getInt());
					while (body.hasRemaining() && channel.read(body) >= 0) {
					}
				}
				// Under shutdown the channel is closed after this frame.
				if (APPScoreListener.shutdown) {
					Log.i("afo_score_service",
							"receiveData:" + APPScoreListener.shutdown);
					channel.close();
				}
			} else {
				// The server closed the connection: end the read loop, and the heartbeat connects again.
				channel.close();
				APPScoreListener.selector.close();
				APPScoreListener.connection = false;
			}
		} catch (Exception e) {
			Log.d("afo_score_service",
					"ERROR receiveData():");
			e.printStackTrace();
			// Any error closes the selector, which ends the read loop, and restarts the heartbeat
			// timer; connection is left unchanged.
			try {
				APPScoreListener.selector.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			startHeartCheck();
		}
	}

	public static void main(String[] args) throws Exception {

	}
}
