package com.telrovo.yixiubrother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrovo.yixiubrother.data.SettingData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The tests' phone: fresh settings, installed packages, started screens and what they show. */
public final class TestHost {
	private TestHost() {
	}

	/** SettingData keeps one static instance; a new test starts from new settings. */
	public static void resetSettings() throws Exception {
		Field instance = SettingData.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** New settings; background tasks run at once, so their results wait in the main looper. */
	public static void resetHost() throws Exception {
		resetSettings();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** The app starts on its main screen, without the splash. */
	public static void skipSplash() {
		SettingData.getInstance(RuntimeEnvironment.getApplication()).saveStartSplash(false);
	}

	/** A package's stats with these code, data and cache sizes in bytes. */
	public static PackageStats packageStats(String packageName, long code, long data, long cache) {
		PackageStats stats = new PackageStats(packageName);
		stats.codeSize = code;
		stats.dataSize = data;
		stats.cacheSize = cache;
		return stats;
	}

	/** Re-adds the app's own package with stats of these sizes (as a phone has them); returns the stats. */
	public static PackageStats addOwnPackage(long code, long data, long cache) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		PackageStats stats = packageStats(app.getPackageName(), code, data, cache);
		shadowOf(pm).addPackage(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES
				| PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS | PackageManager.GET_PERMISSIONS), stats);
		return stats;
	}

	/** An installed package with this label and flags (besides FLAG_INSTALLED), still to be added. */
	public static PackageInfo packageInfo(String packageName, String label, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
		return info;
	}

	/** Lets the system create the service when an app binds it, as the phone would. */
	public static void provideService(Class<? extends Service> cls) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, cls);
		Service service = Robolectric.buildService(cls, intent).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, cls), service.onBind(intent));
	}

	/** The activity that the phone resolves for the intent (resolveActivity with these flags), set up. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> setup(Intent intent, int flags) throws Exception {
		String name = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, flags).activityInfo.name;
		return Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup();
	}

	/** Starts the screen of the intent as the launcher or a menu does, then idles the main looper. */
	public static <T extends Activity> T start(Intent intent) throws Exception {
		T activity = TestHost.<T>setup(intent, 0).get();
		idle();
		return activity;
	}

	/** Runs what waits in the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the clock pass by this time, running what falls due in the main looper. */
	public static void idleFor(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	/**
	 * Runs the main looper, letting the clock pass, while the app's own threads go on, until the
	 * condition holds; 20 s at most.
	 */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idleFor(Duration.ofMillis(20));
		}
		assertTrue(done.getAsBoolean());
	}

	/** Clicks the activity's view of this id, then idles the main looper. */
	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** The text of the TextView of this id in the view (a row, a window). */
	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The text of the activity's TextView of this id. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The view that the list's adapter makes for the row at the position. */
	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The text that view id shows in each row of the list's adapter. */
	public static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(text(row(list, i), id));
		}
		return texts;
	}

	/** Each shown row's texts of these view ids, joined by "|". */
	public static List<String> shownRows(ListView list, int... ids) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			List<String> texts = new ArrayList<String>();
			for (int id : ids) {
				texts.add(text(list.getChildAt(i), id));
			}
			rows.add(String.join("|", texts));
		}
		return rows;
	}

	/** The shown row whose view id shows this text. */
	public static View shownRow(ListView list, int id, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(list.getChildAt(i), id).equals(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(text + " not shown in " + shownRows(list, id));
	}

	/** Clicks the list's item at the position, with the row view that the adapter makes for it. */
	public static void clickRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
	}

	/** Taps a shown row (the list's item click at its position), then idles the main looper. */
	public static void tap(ListView list, View row) {
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		idle();
	}

	/** The next screen that the activity started is the system's details page of the package. */
	public static void assertOpensDetailsOf(Activity activity, String packageName) {
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals(Uri.parse("package:" + packageName), details.getData());
	}

	/** How many launcher shortcuts the app has asked for. */
	public static int shortcutRequests() {
		int count = 0;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				count++;
			}
		}
		return count;
	}

	/** The phone's RAM as the kernel reports it, in bytes. */
	public static long totalMemory() throws Exception {
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
			return Long.parseLong(reader.readLine().replaceAll("\\D", "")) * 1024;
		}
	}

	/** The free memory that the context's ActivityManager reports. */
	public static void availableMemory(Context context, long bytes) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.availMem = bytes;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
	}

	/** The phone has a back-facing camera, id 0. */
	public static void addBackCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, info);
	}
}
