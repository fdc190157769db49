/*
 * Exercises the cache page and the boot-start page of the main screen against a shadow package
 * manager. The OptCacheDeleting shadow keeps a static map of PackageStats by package name, filled
 * by install() and setUp. Clearing a cache zeroes that map's entry, and a package missing from the
 * map makes the size query throw. Each test installs packages first, because the page scans when
 * opened. open() then builds BaseActivity, switches to the cache or boot page, and calls settle()
 * until its loading dialog closes. The assertions read the list rows and the statistics line.
 */
package com.telrovo.yixiubrother.fg.optimize;

import static com.telrovo.yixiubrother.TestHost.addOwnPackage;
import static com.telrovo.yixiubrother.TestHost.assertOpensDetailsOf;
import static com.telrovo.yixiubrother.TestHost.idle;
import static com.telrovo.yixiubrother.TestHost.packageInfo;
import static com.telrovo.yixiubrother.TestHost.packageStats;
import static com.telrovo.yixiubrother.TestHost.resetHost;
import static com.telrovo.yixiubrother.TestHost.shownRow;
import static com.telrovo.yixiubrother.TestHost.shownRows;
import static com.telrovo.yixiubrother.TestHost.skipSplash;
import static com.telrovo.yixiubrother.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.TestHost;
import com.telrovo.yixiubrother.fg.main.view.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp", shadows = OptOptimizeTest.OptCacheDeleting.class)
public class OptOptimizeTest {
	/**
	 * 1024*1024 = 1048576 bytes, computed in int, which fits, then widened to long.
	 */
	private static final long MB = 1024 * 1024;

	/** As on a phone, deleting a package's cache files empties its cache size. */
	@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
	public static class OptCacheDeleting extends ShadowApplicationPackageManager {
		/**
		 * Static, so one map serves every shadow instance; setUp clears it before each test.
		 */
		static final Map<String, PackageStats> stats = new HashMap<String, PackageStats>();

		@Implementation
		protected void deleteApplicationCacheFiles(String packageName, IPackageDataObserver observer) {
			// Zeroes the entry in the map, so the next size query reports no cache; the observer
			// is not called back.
			stats.get(packageName).cacheSize = 0;
		}

		/** A phone that can't give an app's sizes (no stats here) throws from the hidden call. */
		@Implementation
		protected void getPackageSizeInfoAsUser(String packageName, int userId, Object observer) {
			// Packages added to the shadow without going through install() have no entry here, so
			// their size call fails; optCacheScanEndsWhenAnAppsSizeCallFails relies on this.
			if (!stats.containsKey(packageName)) {
				throw new UnsupportedOperationException();
			}
			// Otherwise Robolectric answers from the stats that were given to addPackage.
			super.getPackageSizeInfoAsUser(packageName, userId, observer);
		}
	}

	private Context app;
	private PackageManager pm;
	private ActivityController<BaseActivity> controller;
	private BaseActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		resetHost();
		app = RuntimeEnvironment.getApplication();
		skipSplash();
		OptCacheDeleting.stats.clear();
		pm = app.getPackageManager();
		// The app's own package is registered with zero sizes, and its stats go into the map so
		// its size query doesn't throw.
		OptCacheDeleting.stats.put(app.getPackageName(), addOwnPackage(0, 0, 0));
	}

	/**
	 * The same PackageStats instance goes into the map and to addPackage, so a cleared cache size
	 * is read from that object.
	 */
	private PackageInfo install(String packageName, String label, int flags, long cacheSize) {
		PackageInfo info = packageInfo(packageName, label, flags);
		PackageStats stats = packageStats(packageName, 0, 0, cacheSize);
		OptCacheDeleting.stats.put(packageName, stats);
		shadowOf(pm).addPackage(info, stats);
		return info;
	}

	/** An app whose receivers (with the given enabled states) take BOOT_COMPLETED. */
	private void installBootApp(String packageName, String label, boolean holdsPermission, int... states) {
		PackageInfo info = install(packageName, label, 0, 0);
		if (holdsPermission) {
			// requestedPermissionsFlags runs parallel to requestedPermissions and marks the one
			// permission as granted.
			info.requestedPermissions = new String[] { "android.permission.RECEIVE_BOOT_COMPLETED" };
			info.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
		}
		for (int i = 0; i < states.length; i++) {
			// One receiver per state, named BootReceiver0, BootReceiver1 and so on, each given a
			// BOOT_COMPLETED filter and then its enabled state.
			ComponentName receiver = new ComponentName(packageName, packageName + ".BootReceiver" + i);
			shadowOf(pm).addReceiverIfNotPresent(receiver);
			shadowOf(pm).addIntentFilterForReceiver(receiver, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
			pm.setComponentEnabledSetting(receiver, states[i], PackageManager.DONT_KILL_APP);
		}
	}

	private void open(int listId, boolean cache) throws Exception {
		// setup() takes the activity through create, start and resume; the page is chosen only
		// after the main screen has settled.
		controller = Robolectric.buildActivity(BaseActivity.class).setup();
		activity = controller.get();
		settle();
		if (cache) {
			activity.toCache();
		} else {
			activity.toBoot();
		}
		settle();
		list = (ListView) activity.findViewById(listId);
	}

	/** Lets the scan's threads and messages run until the page's loading dialog is released. */
	private static void settle() throws InterruptedException {
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Polls at most 500 times at 10 ms, about 5 seconds, while the latest dialog is showing;
		// with no dialog the loop ends at once, and the final idle() runs what was posted as the
		// dialog closed.
		for (int i = 0; i < 500 && dialog != null && dialog.isShowing(); i++) {
			Thread.sleep(10);
			idle();
		}
		idle();
	}

	private String count() {
		return text(activity, R.id.txt_statistics_info);
	}

	/** The rows as "name|second text", sorted. */
	private List<String> rows(int nameId, int textId) {
		List<String> rows = shownRows(list, nameId, textId);
		// Sorted, so the order in which the scan fills the list doesn't matter.
		Collections.sort(rows);
		return rows;
	}

	private List<String> cacheRows() {
		return rows(R.id.txt_cache_application, R.id.txt_cache_applicationsize);
	}

	private View row(String name) {
		return shownRow(list, R.id.txt_cache_application, name);
	}

	private void tap(String name) {
		TestHost.tap(list, row(name));
	}

	private void clear() throws InterruptedException {
		activity.findViewById(R.id.btn_application_cache_right).performClick();
		settle();
	}

	private String size(long bytes) {
		// Formatted with the app's context, so the expected text matches the row's; 2*MB is
		// 2097152 bytes.
		return Formatter.formatFileSize(app, bytes);
	}

	@Test
	public void optCachePageListsUserAppsWithCacheAndClearsTheTickedOnes() throws Exception {
		install("com.tencent.mm", "微信", 0, 2 * MB);
		install("com.iqiyi", "爱奇艺", 0, 5 * MB);
		install("com.baidu.map", "百度地图", 0, 0);
		install("com.android.settings", "设置", ApplicationInfo.FLAG_SYSTEM, MB);
		open(R.id.list_cache_application, true);
		// Four apps are installed but only two are listed: the system app and the app with no
		// cache are left out, so the count reads 2.
		assertEquals(Arrays.asList("微信|" + size(2 * MB), "爱奇艺|" + size(5 * MB)), cacheRows());
		assertEquals("有缓存的应用：2", count());

		row("微信").findViewById(R.id.btn_clear_is_checked).performClick();
		clear();
		// Only the ticked app's cache is cleared; the other keeps its 5 MB.
		assertEquals(0, OptCacheDeleting.stats.get("com.tencent.mm").cacheSize);
		assertEquals(5 * MB, OptCacheDeleting.stats.get("com.iqiyi").cacheSize);
		assertEquals(Arrays.asList("爱奇艺|" + size(5 * MB)), cacheRows());
		assertEquals("有缓存的应用：1", count());

		tap("爱奇艺");
		assertOpensDetailsOf(activity, "com.iqiyi");
	}

	@Test
	public void optCacheRescansOnceBackFromDetailsAndEmptiesWhenAllIsCleared() throws Exception {
		install("com.tencent.mm", "微信", 0, 2 * MB);
		install("com.iqiyi", "爱奇艺", 0, 5 * MB);
		open(R.id.list_cache_application, true);

		// On WeChat's details screen the user clears its cache, then comes back.
		tap("微信");
		OptCacheDeleting.stats.get("com.tencent.mm").cacheSize = 0;
		// A full leave-and-return cycle; the page must rescan on return, so the app whose cache
		// was cleared on the details screen drops out.
		controller.pause().stop().restart().start().resume();
		settle();
		assertEquals(Arrays.asList("爱奇艺|" + size(5 * MB)), cacheRows());
		assertEquals("有缓存的应用：1", count());

		row("爱奇艺").findViewById(R.id.btn_clear_is_checked).performClick();
		clear();
		assertEquals(Arrays.asList(), cacheRows());
		// With nothing left, the count line shows its prefix with no number.
		assertEquals("有缓存的应用：", count());
	}

	@Test
	public void optCacheRowReusedForAnotherAppShowsAndTicksThatApp() throws Exception {
		install("com.tencent.mm", "微信", 0, 2 * MB);
		install("com.iqiyi", "爱奇艺", 0, 5 * MB);
		open(R.id.list_cache_application, true);
		// Scrolling binds the row of the ticked first app to the second app, whose box is then ticked.
		View row = TestHost.row(list, 0);
		CheckBox box = (CheckBox) row.findViewById(R.id.btn_clear_is_checked);
		box.performClick();
		// The first app's row is rebound to position 1; its box must show the second app's own
		// unticked state, not the leftover tick. The first app's tick stays in the data, so after
		// the second is ticked the clear empties the list.
		list.getAdapter().getView(1, row, list);
		assertEquals(false, box.isChecked());
		box.performClick();
		clear();
		assertEquals(Arrays.asList(), cacheRows());
	}

	@Test
	public void optCacheScanEndsWhenAnAppsSizeCallFails() throws Exception {
		install("com.tencent.mm", "微信", 0, 2 * MB);
		// Added without stats, so its size call throws; the scan must still end, with the dialog
		// closed, and list the app whose size was read.
		shadowOf(pm).addPackage(packageInfo("com.baidu.map", "百度地图", 0));
		open(R.id.list_cache_application, true);
		assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Arrays.asList("微信|" + size(2 * MB)), cacheRows());
	}

	@Test
	public void optBootPageListsAppsWithBootReceiverAndPermissionWithFirstReceiversStateAndCounts()
			throws Exception {
		// The row shows only the first receiver's state, so the first app reads as disabled
		// despite its enabled second receiver.
		installBootApp("com.tencent.mm", "微信", true, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
		installBootApp("com.baidu.map", "百度地图", true, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
		installBootApp("com.iqiyi", "爱奇艺", true, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT);
		// No boot permission, so this app is not listed even with an enabled receiver; the count
		// is 3, with one app in each state.
		installBootApp("us.zoom", "Zoom", false, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
		open(R.id.list_boot_application, false);
		assertEquals(Arrays.asList("微信|不可用状态", "爱奇艺|默认状态", "百度地图|可用状态"),
				rows(R.id.txt_boot_application, R.id.txt_boot_status));
		assertEquals("开机启动应用：3 (可用：1 不可用：1 默认：1 )", count());
	}
}
