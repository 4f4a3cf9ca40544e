/*
 * Checks that GetVersionCode.main prints just the version name. Standard output is swapped for an
 * in-memory buffer while main runs, and it is restored in a finally block so that a throwing main
 * cannot leave System.out redirected.
 */
package air.com.ebo800.appfootball;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GetVersionCodeTest {
	@Test
	public void printsTheVersionName() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			GetVersionCode.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("2.9", printed.toString().trim());
	}
}
