/*
 * Prints a fixed version name string to standard output when run.
 */
package air.com.ebo800.appfootball;

public class GetVersionCode {
	public static void main(String[] args) {
		String versionName = "2.9";
		System.out.println(versionName);
	}
}
