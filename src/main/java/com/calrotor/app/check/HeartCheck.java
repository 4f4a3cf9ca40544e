/*
 * Runs as the periodic timer task that keeps the score connection alive, working only through the
 * static fields of APPScoreListener. While connection is true, it writes a heartbeat frame to
 * every channel registered on the shared selector. While connection is false, it closes the old
 * selector and its channels, opens a new non-blocking connection to host and port, sets
 * connection, and runs APPScoreListener.start on a new thread. Any exception clears connection, so
 * the next run reconnects. Frames are built by getSendContent: version, protocol, a gzip flag
 * byte, the body length, then the body.
 */
package com.calrotor.app.check;

import android.util.Log;

import com.jalsatro.AFOLogTags;
import com.calrotor.app.MathUtil;
import com.calrotor.app.main.APPScoreListener;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Set;
import java.util.TimerTask;
import java.util.zip.GZIPOutputStream;

public class HeartCheck extends TimerTask {

	public void run() {
		Log.d("afo_score_service",
				">>>>>>>>>>>>心跳检测HeartCheck.run<<<<<<<<<<<<<");
		// Once shutdown is set the timer is cancelled, but this run still finishes and takes the
		// outer else branch, closing the selector.
		if (APPScoreListener.shutdown) {
			APPScoreListener.timer.cancel();
		}
		try {
			if (!APPScoreListener.shutdown) {
				if (APPScoreListener.connection) {
					Log.d("afo_score_service",
							">>>>>>>>>>>>心跳检测已经连接<<<<<<<<<<<<<");

					Set<SelectionKey> keys = APPScoreListener.selector.keys();
					for (SelectionKey key : keys) {
						SocketChannel channel = (SocketChannel) key.channel();

						if (APPScoreListener.shutdown)
							channel.close();
						// A channel still waiting on OP_CONNECT, not yet handled by the read loop,
						// is finished here so the write has a connected socket.
						if (channel.isConnectionPending()) {
							channel.finishConnect();
						}
						channel.write(this.getHeartBeatContent());
					}
				} else {
					Log.d("afo_score_service",
							">>>>>>>>>>>>心跳检测，初始连接<<<<<<<<<<<<<");

					// The last connection's channels and selector are closed before a new one.
					if (APPScoreListener.selector.isOpen()) {
						for (SelectionKey key : APPScoreListener.selector.keys()) {
							key.channel().close();
						}
						APPScoreListener.selector.close();
					}
					// A fresh selector is needed because the read loop in APPScoreListener.start
					// stops once the old one is closed.
					APPScoreListener.selector = Selector.open();

					SocketChannel channel = SocketChannel.open();
					channel.configureBlocking(false);
					channel.connect(new InetSocketAddress(
							APPScoreListener.host, APPScoreListener.port));
					channel.socket().setKeepAlive(true);
					channel.register(APPScoreListener.selector,
							SelectionKey.OP_CONNECT);
					// Set before the loop thread starts, so the next timer run sends heartbeats
					// instead of connecting again.
					APPScoreListener.connection = true;

					// start blocks in select, so it gets its own thread; the timer thread must
					// return to keep its schedule.
					Thread t = new Thread() {
						public void run() {
							APPScoreListener.start();
						}
					};
					t.start();

					if (APPScoreListener.shutdown) {
						Log.d("afo_score_service",
								"HeartCheck.run():如果是关闭状态，则关闭"
										+ APPScoreListener.shutdown);
						channel.close();
					}
				}
			} else {
				Log.d("afo_score_service",
						"HeartCheck.run():没有连接上APPScoreListener.selector.close()");
				APPScoreListener.selector.close();
			}
		} catch (Exception e) {
			// Clearing connection makes the next timer run take the reconnect branch.
			APPScoreListener.connection = false;
			Log.d("afo_score_service", "ERROR HeartCheck.run():"
					+ e.toString());
		}
	}

	/**
	 * The heartbeat is protocol 4 with an empty body; with gzip on, the body is still a gzip
	 * stream of an empty payload, so its length field is not zero.
	 */
	protected ByteBuffer getHeartBeatContent() {

		String jsonText = "";

		return this.getSendContent(4, jsonText);
	}

	protected ByteBuffer getSendContent(int protocol, String jsonText) {
		ByteBuffer buffer = null;
		try {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			baos.write(MathUtil.int2bytes(APPScoreListener.version));
			baos.write(MathUtil.int2bytes(protocol));

			boolean useZip = true;

			// Flag byte 1 marks a gzip body and 0 a raw one; the length written is that of the
			// bytes actually sent.
			if (useZip) {

				ByteArrayOutputStream out = new ByteArrayOutputStream();
				GZIPOutputStream gzip = new GZIPOutputStream(out);
				// getBytes uses the platform default charset.
				gzip.write(jsonText.getBytes());

				// finish writes the gzip trailer into out before toByteArray reads it; without it
				// the stream would be cut short.
				gzip.finish();
				gzip.close();
				byte[] content_byte = out.toByteArray();
				baos.write(0x01);
				baos.write(MathUtil.int2bytes(content_byte.length));
				baos.write(content_byte);

			} else {
				baos.write(0x00);
				int length = jsonText.getBytes().length;
				baos.write(MathUtil.int2bytes(length));
				baos.write(jsonText.getBytes());
			}
			buffer = ByteBuffer.wrap(baos.toByteArray());

		} catch (Exception e) {
			AFOLogTags.log("AFOSysMessService", "ERROR getSendContent():" + e.getMessage(),
					3);
			e.printStackTrace();
			buffer = ByteBuffer.wrap(null);
		}

		return buffer;
	}

}
