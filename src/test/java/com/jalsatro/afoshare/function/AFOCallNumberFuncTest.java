/*
 * Tests system_operation on the Robolectric Android layer. getContacts sends contacts in sort
 * order, in pages of a requested size, and drops contacts without phones. callNumber, sendSMS and
 * showToast must each produce their Android intent or toast. getMetaStr toasts the SHA1
 * fingerprint of the signing certificate joined to the package name, and the fingerprint part is
 * empty when the bytes are not a certificate. Events arrive from another thread, so pages() polls
 * for them.
 */
package com.jalsatro.afoshare.function;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.util.Base64;

import com.jalsatro.example.AirHost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AFOCallNumberFuncTest {
	/**
	 * Base64 certificate bytes, which are handed to AirHost.certificate as the app's signing
	 * certificate.
	 */
	private static final String CERT = "MIIBMzCB26ADAgECAggZu+sfDU1kpjAKBggqhkjOPQQDAjAOMQwwCgYDVQQDEwNhZm8wIBcNMjYxMjE2MTUwMjIyWhgPMjEyNjExMjIxNTAyMjJa"
			+ "MA4xDDAKBgNVBAMTA2FmbzBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABNYz+OqQiIzDXW5/EgEW9FZSPyzCj3/EXKS+YDBW37hOtXHkF7swHhBeliRY5d5C"
			+ "8p1fVcfyN5FUH3l+27dyZDujITAfMB0GA1UdDgQWBBRMf/ReSoxYjS5AsTXEOusyiS2hwTAKBggqhkjOPQQDAgNHADBEAiAhNs348ywCGwCqjIQRmGOWID9B"
			+ "UCKjumZ5rTDnuo4vTQIgJIfZbZr7C8+WZo7SRoB0xnH+bdvE1brPGpCIQKk3Wp4=";

	/** The events' levels, waiting up to ten seconds for there to be n of them. */
	private static List<String> pages(AirHost host, int n) throws Exception {
		List<String> pages = new ArrayList<String>();
		// Polls every 20 ms and rebuilds the list from scratch, because events can grow between
		// passes. After ten seconds it returns whatever it has, so a missing page fails an
		// assertion instead of hanging.
		for (long end = System.currentTimeMillis() + 10000; pages.size() < n && System.currentTimeMillis() < end;) {
			host.waitFor(20);
			pages.clear();
			for (String[] event : host.events) {
				pages.add(event[1]);
			}
		}
		return pages;
	}

	@Test
	public void getContactsSendsPagesInSortOrderWithoutPhonelessContacts() throws Exception {
		AirHost host = new AirHost().start();
		// Ids follow insertion order: Dan 1, Bai 2, Ann 3, Cao 4. Bai has no phone.
		AirHost.contacts(new JSONArray("[{name:Dan,phone:['4']},{name:Bai},{name:Ann,phone:['1','2']},{name:Cao,phone:['3']}]"));
		host.call("system_operation", "getContacts", new JSONArray("[2]"));
		// A page size of 2 counts sorted rows before phoneless contacts are dropped: [Ann, Bai]
		// becomes [Ann], then [Cao, Dan] follows.
		List<String> pages = pages(host, 2);
		assertEquals("{\"retCode\":1000,\"retMsg\":\"getContacts\",\"list\":[{\"name\":\"Ann\",\"sortKey\":\"Ann\",\"contactId\":\"3\",\"phone\":[\"1\",\"2\"]}]}", pages.get(0));
		assertEquals("[{\"name\":\"Cao\",\"sortKey\":\"Cao\",\"contactId\":\"4\",\"phone\":[\"3\"]},{\"name\":\"Dan\",\"sortKey\":\"Dan\",\"contactId\":\"1\",\"phone\":[\"4\"]}]",
				new JSONObject(pages.get(1)).getJSONArray("list").toString());

		// a negative size stops the read instead of starting one; no contacts at all give an empty list
		host.call("system_operation", "getContacts", new JSONArray("[-1]"));
		AirHost.contacts(new JSONArray());
		host.call("system_operation", "getContacts", new JSONArray("[5]"));
		// The two earlier pages plus this single empty page make three events, because the -1 call
		// sends none.
		assertEquals("{\"retCode\":1000,\"retMsg\":\"getContacts\",\"list\":[]}", pages(host, 3).get(2));
		// Waits a further 300 ms to prove that no late page follows.
		host.waitFor(300);
		assertEquals(3, host.events.size());
	}

	@Test
	public void callSmsAndToastReachAndroid() throws Exception {
		AirHost host = new AirHost().start();
		host.call("system_operation", "callNumber", new JSONArray("['10086']"));
		host.call("system_operation", "sendSMS", new JSONArray("['Come at 8','10010']"));
		host.call("system_operation", "showToast", new JSONArray("['Saved']"));
		// host.started keeps the intents in the order they were fired, so the call comes first and
		// the SMS second.
		Intent call = host.started.get(0), sms = host.started.get(1);
		assertEquals(Intent.ACTION_CALL + " tel:10086", call.getAction() + " " + call.getDataString());
		assertEquals(Intent.ACTION_VIEW + " vnd.android-dir/mms-sms", sms.getAction() + " " + sms.getType());
		assertEquals("Come at 8 10010", sms.getStringExtra("sms_body") + " " + sms.getStringExtra("address"));
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void getMetaStrToastsTheSigningFingerprintOrNothingForABadCertificate() throws Exception {
		AirHost host = new AirHost().start();
		// The toast must show the colon-separated uppercase SHA1, then ";" and then the package
		// name.
		AirHost.certificate(Base64.decode(CERT, Base64.DEFAULT));
		host.call("system_operation", "getMetaStr", new JSONArray());
		// keytool -printcert gives this SHA1 for the certificate
		assertEquals("C3:28:13:86:72:9A:D6:69:44:D5:3E:D0:57:33:0F:19:EA:19:03:05;air.com.ebo800.appfootball",
				ShadowToast.getTextOfLatestToast());
		// Three bytes cannot be parsed as a certificate, so only the separator and the package
		// name remain.
		AirHost.certificate(new byte[] {1, 2, 3});
		host.call("system_operation", "getMetaStr", new JSONArray());
		assertEquals(";air.com.ebo800.appfootball", ShadowToast.getTextOfLatestToast());
	}
}
