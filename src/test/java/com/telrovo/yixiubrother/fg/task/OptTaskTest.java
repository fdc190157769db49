/*
 * Tests the task page's three tabs: running tasks, processes and services. Setup installs two
 * packages with labels and icons. Each test feeds the activity manager shadow its tasks, processes
 * and services before BaseActivity is built and switched to the task page. Rows are read as texts
 * joined by "|" and tapped by list position. A task or service row is expected to open its app's
 * details, a process row only shows a toast. The count line lists only counts above zero.
 */
package com.telrovo.yixiubrother.fg.task;

import static com.telrovo.yixiubrother.TestHost.addOwnPackage;
import static com.telrovo.yixiubrother.TestHost.assertOpensDetailsOf;
import static com.telrovo.yixiubrother.TestHost.click;
import static com.telrovo.yixiubrother.TestHost.idle;
import static com.telrovo.yixiubrother.TestHost.packageInfo;
import static com.telrovo.yixiubrother.TestHost.resetHost;
import static com.telrovo.yixiubrother.TestHost.shownRows;
import static com.telrovo.yixiubrother.TestHost.skipSplash;
import static com.telrovo.yixiubrother.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Debug;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp", shadows = OptTaskTest.OptProcessMemory.class)
public class OptTaskTest {
	/** A phone answers each pid's memory; here a process uses as many KB as its pid. */
	@Implements(ActivityManager.class)
	public static class OptProcessMemory extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo info = new Debug.MemoryInfo();
			info.dalvikPrivateDirty = pids[0];
			return new Debug.MemoryInfo[] { info };
		}
	}

	private Context app;
	private ShadowActivityManager am;
	private BaseActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		resetHost();
		app = RuntimeEnvironment.getApplication();
		skipSplash();
		PackageManager pm = app.getPackageManager();
		// Every package has its stats, as on a phone (the start page asks for them).
		addOwnPackage(0, 0, 0);
		install(pm, "com.tencent.mm", "微信");
		install(pm, "com.baidu.map", "百度地图");
		am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
	}

	/**
	 * Registers the package with its stats and gives it its own icon, a ColorDrawable coloured by
	 * the label's length (2 for 微信, 4 for 百度地图).
	 */
	private static void install(PackageManager pm, String packageName, String label) {
		shadowOf(pm).addPackage(packageInfo(packageName, label, 0), new PackageStats(packageName));
		shadowOf(pm).setApplicationIcon(packageName, new ColorDrawable(label.length()));
	}

	private static RunningTaskInfo task(int id, String packageName) {
		RunningTaskInfo task = new RunningTaskInfo();
		task.id = id;
		task.baseActivity = new ComponentName(packageName, packageName + ".Main");
		return task;
	}

	private static RunningServiceInfo service(int uid, String packageName, String className) {
		RunningServiceInfo service = new RunningServiceInfo();
		service.uid = uid;
		service.service = new ComponentName(packageName, className);
		return service;
	}

	/**
	 * The main activity is built and idled, then switched to the task page and idled again, so
	 * work posted by the switch has run before the list is looked up.
	 */
	private void openTaskPage() {
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		idle();
		activity.toTask();
		idle();
		list = (ListView) activity.findViewById(R.id.list_task);
	}

	private Drawable icon(String packageName) throws Exception {
		return app.getPackageManager().getApplicationIcon(packageName);
	}

	private String count() {
		return text(activity, R.id.txt_statistics_info);
	}

	private void tap(int position) {
		TestHost.tap(list, list.getChildAt(position));
	}

	@Test
	public void optTaskPageShowsTasksProcessesAndServicesAndOpensTheirApps() throws Exception {
		am.setTasks(Arrays.asList(task(11, "com.tencent.mm"), task(12, "com.baidu.map")));
		RunningAppProcessInfo process = new RunningAppProcessInfo("com.tencent.mm:push", 2048, null);
		am.setProcesses(Arrays.asList(process));
		am.setServices(Arrays.asList(service(10086, "com.baidu.map", "com.baidu.map.LocationService")));
		openTaskPage();

		// Tasks show label and task id in the order the activity manager returned them.
		assertEquals(Arrays.asList("微信|11", "百度地图|12"), shownRows(list, R.id.txt_task_name, R.id.txt_task_id));
		assertEquals(icon("com.tencent.mm"), ((ImageView) list.getChildAt(0).findViewById(R.id.image_task_application)).getDrawable());
		assertEquals("后台任务：2", count());
		tap(1);
		assertOpensDetailsOf(activity, "com.baidu.map");

		click(activity, R.id.layout_running_app_process);
		assertEquals(Arrays.asList("2048|com.tencent.mm:push|" + Formatter.formatFileSize(app, 2048 * 1024)),
				shownRows(list, R.id.txt_process_id, R.id.txt_process_name, R.id.txt_memory_size));
		tap(0);
		// Tapping a process row shows a toast reading APPPROCESS and starts no activity.
		assertEquals("APPPROCESS", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		click(activity, R.id.layout_running_service);
		// The service name is shown without its package prefix, next to the uid and the owning
		// app's label.
		assertEquals(Arrays.asList(".LocationService|10086|百度地图"),
				shownRows(list, R.id.txt_runningservice_name, R.id.txt_service_id, R.id.txt_service_application));
		assertEquals(icon("com.baidu.map"), ((ImageView) list.getChildAt(0).findViewById(R.id.image_service_application)).getDrawable());
		// Once the services tab has been opened, the count line holds both counts, separated by
		// two spaces.
		assertEquals("后台任务：2  后台服务：1", count());
		tap(0);
		assertOpensDetailsOf(activity, "com.baidu.map");
	}

	@Test
	public void optTaskRowStillOpensItsAppAfterTheServiceTabFindsNoService() throws Exception {
		am.setTasks(Arrays.asList(task(11, "com.tencent.mm")));
		openTaskPage();
		click(activity, R.id.layout_running_service);
		// Opening the service tab with no services leaves the task rows shown, and tapping one
		// still opens that task's app.
		assertEquals(Arrays.asList("微信|11"), shownRows(list, R.id.txt_task_name, R.id.txt_task_id));
		tap(0);
		assertOpensDetailsOf(activity, "com.tencent.mm");
	}

	@Test
	public void optTaskCountLineShowsOnlyTheCountsAboveZero() {
		am.setServices(Arrays.asList(service(10086, "com.baidu.map", "com.baidu.map.LocationService")));
		openTaskPage();
		// With no tasks the count line is empty and the list has no rows, even though one service
		// exists; the service count appears only after its tab is opened.
		assertEquals("", count());
		assertEquals(0, list.getChildCount());

		click(activity, R.id.layout_running_service);
		assertEquals("后台服务：1", count());
	}
}
