/*
 * Tests app_update against a local HttpServer that serves a 3000-byte APK at /app.apk. A call
 * shows a dialog and reports 1026. Choosing 更新 downloads the file into AppFootballUpdate on
 * external storage, reports 1024, toasts and fires an install intent. Declining reports 1023. A
 * failed download or a file name pointing outside the folder reports 1025 and installs nothing.
 * events() polls because the download runs off the test thread.
 */
package com.jalsatro.afoshare.function;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.jalsatro.example.AirHost;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateFuncTest {
	/**
	 * "0123456789" repeated 300 times gives 3000 bytes, which are compared byte for byte after the
	 * download.
	 */
	private static final byte[] APK = "0123456789".repeat(300).getBytes();
	private HttpServer server;
	private String url;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port, and the URL is then built from the bound
		// address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app.apk", exchange -> {
			exchange.sendResponseHeaders(200, APK.length);
			exchange.getResponseBody().write(APK);
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/** The app_update events, waiting up to ten seconds for there to be n of them. */
	private static List<String> events(AirHost host, int n) throws Exception {
		List<String> events = new ArrayList<String>();
		// Polls every 20 ms and rebuilds the list each pass. After ten seconds it returns what it
		// has, so assertions fail instead of hanging.
		for (long end = System.currentTimeMillis() + 10000; events.size() < n && System.currentTimeMillis() < end;) {
			host.waitFor(20);
			events.clear();
			for (String[] event : host.events) {
				events.add(event[0] + " " + event[1]);
			}
		}
		return events;
	}

	@Test
	public void downloadsTheApkIntoTheUpdateFolderAndAsksToInstallIt() throws Exception {
		AirHost host = new AirHost().start();
		host.call("app_update", url + "/app.apk", "app.apk", "2.9 is out");
		assertEquals("[app_update 1026]", events(host, 1).toString());
		host.click("更新");
		// The dialog's 1026 comes first, then 1024 once the download has finished.
		assertEquals("[app_update 1026, app_update 1024]", events(host, 2).toString());
		File apk = new File(Environment.getExternalStorageDirectory(), "AppFootballUpdate/app.apk");
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
		assertEquals("下载成功！！", ShadowToast.getTextOfLatestToast());
		Intent install = host.started.get(0);
		assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", install.getAction() + " " + install.getType());
		// The install intent points at the downloaded file through a file URI with the APK MIME
		// type.
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	@Test
	public void declineFailedDownloadAndAFileNameOutsideTheFolderReport() throws Exception {
		AirHost host = new AirHost().start();
		host.call("app_update", url + "/app.apk", "app.apk", "2.9 is out");
		host.click("暂不更新");
		// /gone.apk has no handler on the server, so this download fails and reports 1025.
		host.call("app_update", url + "/gone.apk", "gone.apk", "2.9 is out");
		host.click("更新");
		// Lets the failed download report before the third call, which keeps the event order
		// fixed.
		events(host, 4);
		// A name containing ".." must not escape the update folder. It reports 1025 and writes
		// nothing outside it.
		host.call("app_update", url + "/app.apk", "../x.apk", "2.9 is out");
		host.click("更新");
		assertEquals("[app_update 1026, app_update 1023, app_update 1026, app_update 1025, app_update 1026, app_update 1025]",
				events(host, 6).toString());
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "x.apk").exists());
		assertEquals(0, host.started.size());
	}
}
