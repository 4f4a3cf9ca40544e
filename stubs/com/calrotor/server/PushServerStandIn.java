/*
 * Stand-in for the score / message push server, which cannot be had. Loopback only: it logs
 * every frame its clients send and sends the frames it is given to every connected client.
 */
package com.calrotor.server;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * A frame is: int version, int type (4 bytes each, big-endian), one zip byte (1 = gzip), int
 * length, then the body. Bodies use the platform charset, as the clients do.
 *
 * Frames sent to a client copy the version and the zip choice of the last frame that client
 * sent: zipped, the frame carries the zip byte 1 and a gzip body; unzipped, it carries NO zip
 * byte and the plain body, because AFOSocketDataHandle reads the zip byte only when its own
 * useZip is on. Before a client has sent anything, version 10000 and zip are used.
 */
public class PushServerStandIn {

	/** One frame got from a client. */
	public static class Frame {
		public final int version;
		public final int type;
		public final String body;

		Frame(int version, int type, String body) {
			this.version = version;
			this.type = type;
			this.body = body;
		}

		@Override
		public String toString() {
			return "version=" + version + " type=" + type + " body=" + body;
		}
	}

	private class Client extends Thread {
		final Socket socket;
		int version = 10000;
		boolean zip = true;

		Client(Socket socket) {
			this.socket = socket;
			setDaemon(true);
		}

		@Override
		public void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					int frameVersion = in.readInt();
					int type = in.readInt();
					int zipByte = in.readByte();
					byte[] body = new byte[in.readInt()];
					in.readFully(body);
					String text = zipByte == 1 ? gunzip(body) : new String(body);
					synchronized (this) {
						version = frameVersion;
						zip = zipByte == 1;
					}
					Frame frame = new Frame(frameVersion, type, text);
					received.add(frame);
					System.out.println("got " + frame);
				}
			} catch (IOException e) {
				// The client closed or the server is closing.
			}
			clients.remove(this);
			closeQuietly(socket);
			System.out.println("client gone " + socket.getRemoteSocketAddress());
		}

		synchronized void send(int type, byte[] body) throws IOException {
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(frame);
			out.writeInt(version);
			out.writeInt(type);
			if (zip) {
				byte[] zipped = gzip(body);
				out.writeByte(1);
				out.writeInt(zipped.length);
				out.write(zipped);
			} else {
				out.writeInt(body.length);
				out.write(body);
			}
			out.flush();
			// One write, so the client's single read per field finds the whole frame.
			OutputStream socketOut = socket.getOutputStream();
			socketOut.write(frame.toByteArray());
			socketOut.flush();
		}
	}

	private final ServerSocket serverSocket;
	private final List<Client> clients = new CopyOnWriteArrayList<Client>();
	private final BlockingQueue<Frame> received = new LinkedBlockingQueue<Frame>();

	private PushServerStandIn(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread acceptor = new Thread("PushServerStandIn-accept") {
			@Override
			public void run() {
				acceptClients();
			}
		};
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** Listens on 127.0.0.1:port (0 = any free port). */
	public static PushServerStandIn start(int port) throws IOException {
		return new PushServerStandIn(port);
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** Every frame got from any client, in the order they came. */
	public BlockingQueue<Frame> received() {
		return received;
	}

	/** Waits up to five seconds for the next frame of this type, passing over the others. */
	public Frame next(int type) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			Frame frame = received.poll(50, TimeUnit.MILLISECONDS);
			if (frame != null && frame.type == type) {
				return frame;
			}
		}
		throw new AssertionError("no frame of type " + type);
	}

	/** Sends the frame to every connected client; returns how many it reached. */
	public int send(int type, String body) {
		byte[] bytes = body.getBytes();
		int count = 0;
		for (Client client : clients) {
			try {
				client.send(type, bytes);
				count++;
			} catch (IOException e) {
				clients.remove(client);
				closeQuietly(client.socket);
			}
		}
		return count;
	}

	public void close() {
		closeQuietly(serverSocket);
		for (Client client : clients) {
			closeQuietly(client.socket);
		}
		clients.clear();
	}

	private void acceptClients() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				Client client = new Client(socket);
				clients.add(client);
				System.out.println("client connected " + socket.getRemoteSocketAddress());
				client.start();
			} catch (IOException e) {
				// Closed by close().
			}
		}
	}

	private static byte[] gzip(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(data);
		gzip.finish();
		gzip.close();
		return out.toByteArray();
	}

	private static String gunzip(byte[] data) throws IOException {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[256];
		int count;
		while ((count = in.read(buffer)) >= 0) {
			out.write(buffer, 0, count);
		}
		return out.toString();
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		try {
			closeable.close();
		} catch (IOException e) {
		}
	}

	/**
	 * java com.calrotor.server.PushServerStandIn PORT
	 * Each line read from standard input, "type JSON-body", is sent to every client. The server
	 * keeps serving after standard input ends, until it is killed.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: PushServerStandIn PORT");
			System.exit(2);
		}
		PushServerStandIn server = start(Integer.parseInt(args[0]));
		System.out.println("listening on 127.0.0.1:" + server.getPort());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			int space = line.indexOf(' ');
			String typeText = space < 0 ? line : line.substring(0, space);
			String body = space < 0 ? "" : line.substring(space + 1).trim();
			try {
				int type = Integer.parseInt(typeText);
				System.out.println("sent type=" + type + " to " + server.send(type, body) + " client(s)");
			} catch (NumberFormatException e) {
				System.out.println("bad line (want: type JSON-body): " + line);
			}
		}
		Thread.currentThread().join();
	}
}
