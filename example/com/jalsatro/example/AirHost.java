package com.jalsatro.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.baidu.mapapi.StandInData;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.jalsatro.afoshare.context.AFOFREExtension;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does AIR's part for the extension under Robolectric: it starts AIR's activity (AppEntry), loads
 * AFOFREExtension, creates its context and calls its functions from a script, printing the status
 * events, return values and what Android shows. It also does what Android does for the app:
 * it starts the services and activities the code asks for and hands finished activities' results
 * back to AppEntry.
 *
 * Run: mvn test -Dtest=AirHost -Dair.script=example/calls.txt
 *
 * Script lines: "function-name [args as a JSON array]" calls that function; strings, ints,
 * doubles and booleans pass as they are, arrays as FREArray, objects as FREObject properties,
 * and {"bitmap":[width,height,"AARRGGBB"]} as an FREBitmapData. Host lines begin with "!":
 * "!click TEXT" (a dialog button or a view), "!wait MS", "!state NAME" (an AIR activity state),
 * "!broadcast ACTION", "!install PACKAGE", "!contacts [{name, phone:[…]}]", "!cert TEXT" (the
 * app's signing certificate), "!media MS" (a recording's duration), "!fix LAT,LNG[,CITY,DISTRICT]"
 * (the device's location), "!places [{name, address, lat, lng, province, city, district, street,
 * number}]" (what the map server knows) and "!tap LAT,LNG" (on the map screen). Lines starting
 * with "#" are comments.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHost {
	public ActivityController<AppEntry> appEntry;
	public FREContext context;
	/** The context's functions, fetched once as AIR fetches them. */
	public Map<String, FREFunction> functions;
	/** Every status event seen so far, in order, as {code, level}. */
	public final List<String[]> events = new ArrayList<String[]>();
	/** Every activity and service intent that the code asked Android to start. */
	public final List<Intent> started = new ArrayList<Intent>();
	public final List<ActivityController<? extends Activity>> activities = new ArrayList<ActivityController<? extends Activity>>();
	private final Map<Intent, Integer> requestCodes = new HashMap<Intent, Integer>();
	private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<String, ServiceController<? extends Service>>();
	private final Map<Integer, String> notifications = new HashMap<Integer, String>();
	private int toastsSeen = 0;
	private Dialog dialogSeen = null;
	private int startId = 0;
	private int awaited = 0;
	/** The context loaded last: a new start, like a new app process, leaves it no listeners. */
	private static FREContext loaded;

	@Test
	public void script() throws Exception {
		start();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("air.script")))) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			run(line);
		}
	}

	/** Starts AIR's activity and loads the extension, as AIR does. */
	public AirHost start() {
		appEntry = Robolectric.buildActivity(AppEntry.class).setup();
		FREExtension extension = new AFOFREExtension();
		extension.initialize();
		if (loaded != null) {
			loaded.dispose();
		}
		context = extension.createContext("");
		functions = context.getFunctions();
		loaded = context;
		settle();
		return this;
	}

	/** Runs one script line. */
	public void run(String line) throws Exception {
		String[] parts = line.split("\\s+", 2);
		String rest = parts.length > 1 ? parts[1] : "";
		if (!parts[0].startsWith("!")) {
			FREObject result = functions.get(parts[0]).call(context, args(rest.isEmpty() ? new JSONArray() : new JSONArray(rest)));
			if (result != null) {
				System.out.println("return " + result.getAsDouble());
			}
			settle();
			return;
		}
		String command = parts[0].substring(1);
		if (command.equals("click")) {
			click(rest);
		} else if (command.equals("wait")) {
			waitFor(Long.parseLong(rest));
		} else if (command.equals("state")) {
			state(rest);
		} else if (command.equals("broadcast")) {
			app().sendBroadcast(new Intent(rest));
		} else if (command.equals("install")) {
			install(rest);
		} else if (command.equals("contacts")) {
			contacts(new JSONArray(rest));
		} else if (command.equals("cert")) {
			certificate(rest.getBytes("UTF-8"));
		} else if (command.equals("media")) {
			mediaDuration(Integer.parseInt(rest));
		} else if (command.equals("fix")) {
			String[] fix = rest.split(",");
			StandInData.setFix(Double.parseDouble(fix[0]), Double.parseDouble(fix[1]), 30f,
					fix.length > 2 ? fix[2] : null, fix.length > 3 ? fix[3] : null);
		} else if (command.equals("places")) {
			places(new JSONArray(rest));
		} else if (command.equals("tap")) {
			String[] point = rest.split(",");
			map().performMapClick(new LatLng(Double.parseDouble(point[0]), Double.parseDouble(point[1])));
		} else {
			throw new IllegalArgumentException("unknown host line " + line);
		}
		settle();
	}

	/** Calls a function with Java values (String, Integer, Double, Boolean, List, Map, FREObject). */
	public FREObject call(String function, Object... values) throws Exception {
		FREObject result = functions.get(function).call(context, args(new JSONArray(values)));
		settle();
		return result;
	}

	public static FREObject[] args(JSONArray values) throws Exception {
		FREObject[] args = new FREObject[values.length()];
		for (int i = 0; i < args.length; i++) {
			args[i] = fre(values.get(i));
		}
		return args;
	}

	private static FREObject fre(Object value) throws Exception {
		if (value instanceof FREObject) {
			return (FREObject) value;
		} else if (value instanceof Boolean) {
			return FREObject.newObject((Boolean) value);
		} else if (value instanceof Integer || value instanceof Long) {
			return FREObject.newObject(((Number) value).intValue());
		} else if (value instanceof Number) {
			return FREObject.newObject(((Number) value).doubleValue());
		} else if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			FREArray result = FREArray.newArray(array.length());
			for (int i = 0; i < array.length(); i++) {
				result.setObjectAt(i, fre(array.get(i)));
			}
			return result;
		} else if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			if (object.has("bitmap")) {
				JSONArray bitmap = object.getJSONArray("bitmap");
				int argb = (int) Long.parseLong(bitmap.getString(2), 16);
				return FREBitmapData.newBitmapData(bitmap.getInt(0), bitmap.getInt(1), true,
						new Byte[] {(byte) (argb >>> 24), (byte) (argb >>> 16), (byte) (argb >>> 8), (byte) argb});
			}
			FREObject result = FREObject.newObject("Object", null);
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				result.setProperty(key, fre(object.get(key)));
			}
			return result;
		}
		return FREObject.newObject(String.valueOf(value));
	}

	/**
	 * Waits up to ten seconds for the next event with this code after the one it last gave,
	 * letting Android run meanwhile.
	 */
	public JSONObject await(String code) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			settle();
			for (int i = awaited; i < events.size(); i++) {
				if (events.get(i)[0].equals(code)) {
					awaited = i + 1;
					return new JSONObject(events.get(i)[1]);
				}
			}
			pass(20);
		}
		throw new AssertionError("no " + code + " event");
	}

	/** Lets background work and the main looper run for a while. */
	public void waitFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			settle();
			pass(20);
		}
	}

	/** Lets this time pass, on Android's clock too, so that delayed tasks come due. */
	private static void pass(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper and starts whatever the code asked Android to start, until all is quiet. */
	public void settle() {
		boolean busy = true;
		for (int round = 0; busy && round < 20; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			busy = startServices() | startActivities() | finishActivities();
		}
		report();
	}

	private boolean startServices() {
		boolean busy = false;
		Intent intent;
		while ((intent = shadowOf(app()).getNextStoppedService()) != null) {
			ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
			if (service != null) {
				System.out.println("stop service " + intent.getComponent().getShortClassName());
				service.destroy();
				busy = true;
				runningServices();
			}
		}
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			System.out.println("start service " + intent.getComponent().getShortClassName() + extras(intent));
			started.add(intent);
			ServiceController<? extends Service> service = services.get(name);
			if (service == null) {
				service = Robolectric.buildService(serviceClass(name), intent).create();
				services.put(name, service);
				runningServices();
			}
			service.withIntent(intent).startCommand(0, ++startId);
			busy = true;
		}
		for (Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext();) {
			ServiceController<? extends Service> service = it.next();
			if (shadowOf(service.get()).isStoppedBySelf()) {
				it.remove();
				service.destroy();
				runningServices();
				busy = true;
			}
		}
		return busy;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Service> serviceClass(String name) {
		try {
			return (Class<? extends Service>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Tells the ActivityManager which services run, as Android would. */
	private void runningServices() {
		List<ActivityManager.RunningServiceInfo> running = new ArrayList<ActivityManager.RunningServiceInfo>();
		for (String name : services.keySet()) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = new ComponentName(app(), name);
			running.add(info);
		}
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
	}

	private boolean startActivities() {
		boolean busy = false;
		ShadowActivity.IntentForResult forResult;
		while ((forResult = shadowOf(app()).getNextStartedActivityForResult()) != null) {
			requestCodes.put(forResult.intent, forResult.requestCode);
		}
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
			started.add(intent);
			System.out.println("start activity" + (intent.getAction() == null ? "" : " " + intent.getAction()) + (intent.getComponent() == null ? "" : " " + intent.getComponent().getShortClassName())
					+ (intent.getData() == null ? "" : " " + intent.getData()) + extras(intent));
			Class<? extends Activity> activity = activityClass(intent);
			if (activity != null && activity != AppEntry.class) {
				activities.add(Robolectric.buildActivity(activity, intent).setup());
				busy = true;
			}
		}
		return busy;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		if (intent.getComponent() == null) {
			return null;
		}
		try {
			Class<?> cls = Class.forName(intent.getComponent().getClassName());
			return Activity.class.isAssignableFrom(cls) ? (Class<? extends Activity>) cls : null;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** Destroys finished activities and hands their results to AIR's activity. */
	private boolean finishActivities() {
		boolean busy = false;
		for (Iterator<ActivityController<? extends Activity>> it = activities.iterator(); it.hasNext();) {
			ActivityController<? extends Activity> controller = it.next();
			Activity activity = controller.get();
			if (!activity.isFinishing()) {
				continue;
			}
			it.remove();
			System.out.println("finish activity " + activity.getClass().getSimpleName());
			controller.pause().stop().destroy();
			Integer requestCode = requestCodes.remove(activity.getIntent());
			if (requestCode != null) {
				ShadowActivity shadow = shadowOf(activity);
				shadowOf(appEntry.get()).callOnActivityResult(requestCode, shadow.getResultCode(), shadow.getResultIntent());
			}
			busy = true;
		}
		return busy;
	}

	/** Prints what arrived since the last report: events, notifications, toasts and dialogs. */
	private void report() {
		String[] event;
		while ((event = context.statusEvents.poll()) != null) {
			events.add(event);
			System.out.println("event " + event[0] + " " + event[1]);
		}
		Map<Integer, String> now = new HashMap<Integer, String>();
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		for (android.service.notification.StatusBarNotification shown : shadowOf(manager).getActiveNotifications()) {
			Notification n = shown.getNotification();
			now.put(shown.getId(), n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		for (Map.Entry<Integer, String> entry : now.entrySet()) {
			if (!entry.getValue().equals(notifications.get(entry.getKey()))) {
				System.out.println("notification #" + entry.getKey() + " " + entry.getValue());
			}
		}
		for (Integer id : notifications.keySet()) {
			if (!now.containsKey(id)) {
				System.out.println("notification #" + id + " cleared");
			}
		}
		notifications.clear();
		notifications.putAll(now);
		List<Toast> toasts = shadowOf(app()).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			System.out.println("toast " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text"));
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog != dialogSeen && dialog.isShowing()) {
			dialogSeen = dialog;
			if (dialog instanceof AlertDialog) {
				StringBuilder buttons = new StringBuilder();
				for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
					TextView button = ((AlertDialog) dialog).getButton(which);
					if (button != null && button.getVisibility() == View.VISIBLE) {
						buttons.append(" [").append(button.getText()).append("]");
					}
				}
				System.out.println("dialog " + shadowOf((AlertDialog) dialog).getTitle() + " | " + shadowOf((AlertDialog) dialog).getMessage() + buttons);
			} else {
				System.out.println("dialog " + dialog.getClass().getSimpleName());
			}
		}
	}

	private static String extras(Intent intent) {
		return intent.getExtras() == null ? "" : " " + intent.getExtras();
	}

	/** Clicks, as a person would, the showing dialog's button or the top activity's view with this text. */
	public void click(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog && dialog.isShowing()) {
			for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
				TextView button = ((AlertDialog) dialog).getButton(which);
				if (button != null && text.contentEquals(button.getText())) {
					button.performClick();
					settle();
					return;
				}
			}
		}
		Activity top = activities.isEmpty() ? appEntry.get() : activities.get(activities.size() - 1).get();
		View view = find(top.getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("nothing to click with the text " + text);
		}
		view.performClick();
		settle();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isClickable()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Moves AIR's activity to a state; DESTROYED ends it and, as a person reopening the app would, starts it anew. */
	public void state(String name) {
		if (name.equals("DESTROYED")) {
			appEntry.pause().stop().destroy();
			settle();
			appEntry = Robolectric.buildActivity(AppEntry.class).setup();
		} else if (name.equals("PAUSED")) {
			appEntry.pause();
		} else if (name.equals("STOPPED")) {
			appEntry.pause().stop();
		} else if (name.equals("RESTARTED")) {
			appEntry.restart();
		} else {
			appEntry.start().resume();
		}
		settle();
	}

	/** Tells the map server of these places. */
	public static void places(JSONArray places) throws Exception {
		for (int i = 0; i < places.length(); i++) {
			JSONObject p = places.getJSONObject(i);
			StandInData.addPlace(p.getString("name"), p.getString("address"), p.getDouble("lat"), p.getDouble("lng"),
					p.optString("province"), p.optString("city"), p.optString("district"), p.optString("street"), p.optString("number"));
		}
	}

	/** The map of the map screen on top. */
	public BaiduMap map() {
		ViewGroup content = (ViewGroup) activities.get(activities.size() - 1).get().findViewById(android.R.id.content);
		return findMap(content).getMap();
	}

	private static MapView findMap(View view) {
		if (view instanceof MapView) {
			return (MapView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			MapView found = findMap(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Installs a package on the device, e.g. WeChat's com.tencent.mm. */
	public static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(app().getPackageManager()).installPackage(info);
	}

	/** Signs the app with a certificate of these bytes. */
	public static void certificate(byte[] certificate) {
		PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
		info.signatures = new Signature[] {new Signature(certificate)};
	}

	/** Gives every media file this duration. */
	public static void mediaDuration(int millis) {
		final ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(millis, 0);
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return info;
			}
		});
	}

	/** Puts these contacts ({name, phone: [...]}) in the device's contacts provider. */
	public static void contacts(final JSONArray people) {
		ContentProvider provider = new ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
				try {
					if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
						MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
						int id = Integer.parseInt(selection.substring(selection.indexOf('=') + 1).trim());
						JSONArray numbers = people.getJSONObject(id - 1).optJSONArray("phone");
						for (int i = 0; numbers != null && i < numbers.length(); i++) {
							phones.addRow(new Object[] {numbers.getString(i)});
						}
						return phones;
					}
					MatrixCursor contacts = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
							ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.SORT_KEY_PRIMARY});
					List<JSONObject> sorted = new ArrayList<JSONObject>();
					for (int i = 0; i < people.length(); i++) {
						sorted.add(people.getJSONObject(i).put("_id", i + 1));
					}
					sorted.sort((a, b) -> a.optString("name").compareTo(b.optString("name")));
					for (JSONObject person : sorted) {
						contacts.addRow(new Object[] {person.getInt("_id"), person.getString("name"), person.getString("name")});
					}
					return contacts;
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] selectionArgs) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
				return 0;
			}
		};
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, provider);
	}
}
