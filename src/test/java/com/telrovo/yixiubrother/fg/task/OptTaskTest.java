package com.telrovo.yixiubrother.fg.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Debug;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.data.SettingData;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
		Field instance = SettingData.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		app = RuntimeEnvironment.getApplication();
		SettingData.getInstance(app).saveStartSplash(false);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		PackageManager pm = app.getPackageManager();
		// Every package has its stats, as on a phone (the start page asks for them).
		PackageInfo own = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES
				| PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS | PackageManager.GET_PERMISSIONS);
		shadowOf(pm).addPackage(own, new PackageStats(own.packageName));
		install(pm, "com.tencent.mm", "微信");
		install(pm, "com.baidu.map", "百度地图");
		am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
	}

	private static void install(PackageManager pm, String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
		shadowOf(pm).addPackage(info, new PackageStats(packageName));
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

	private void openTaskPage() {
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		idle();
		activity.toTask();
		idle();
		list = (ListView) activity.findViewById(R.id.list_task);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Drawable icon(String packageName) throws Exception {
		return app.getPackageManager().getApplicationIcon(packageName);
	}

	private void tab(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private String count() {
		return ((TextView) activity.findViewById(R.id.txt_statistics_info)).getText().toString();
	}

	/** Each row's texts, joined by "|". */
	private List<String> rows(int... ids) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			StringBuilder row = new StringBuilder();
			for (int id : ids) {
				row.append(row.length() > 0 || id != ids[0] ? "|" : "")
						.append(((TextView) list.getChildAt(i).findViewById(id)).getText());
			}
			rows.add(row.toString());
		}
		return rows;
	}

	private void tap(int position) {
		list.performItemClick(list.getChildAt(position), position, position);
		idle();
	}

	private void assertOpensDetailsOf(String packageName) {
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals(Uri.parse("package:" + packageName), details.getData());
	}

	@Test
	public void optTaskPageShowsTasksProcessesAndServicesAndOpensTheirApps() throws Exception {
		am.setTasks(Arrays.asList(task(11, "com.tencent.mm"), task(12, "com.baidu.map")));
		RunningAppProcessInfo process = new RunningAppProcessInfo("com.tencent.mm:push", 2048, null);
		am.setProcesses(Arrays.asList(process));
		am.setServices(Arrays.asList(service(10086, "com.baidu.map", "com.baidu.map.LocationService")));
		openTaskPage();

		assertEquals(Arrays.asList("微信|11", "百度地图|12"), rows(R.id.txt_task_name, R.id.txt_task_id));
		assertEquals(icon("com.tencent.mm"), ((ImageView) list.getChildAt(0).findViewById(R.id.image_task_application)).getDrawable());
		assertEquals("后台任务：2", count());
		tap(1);
		assertOpensDetailsOf("com.baidu.map");

		tab(R.id.layout_running_app_process);
		assertEquals(Arrays.asList("2048|com.tencent.mm:push|" + Formatter.formatFileSize(app, 2048 * 1024)),
				rows(R.id.txt_process_id, R.id.txt_process_name, R.id.txt_memory_size));
		tap(0);
		assertEquals("APPPROCESS", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		tab(R.id.layout_running_service);
		assertEquals(Arrays.asList(".LocationService|10086|百度地图"),
				rows(R.id.txt_runningservice_name, R.id.txt_service_id, R.id.txt_service_application));
		assertEquals(icon("com.baidu.map"), ((ImageView) list.getChildAt(0).findViewById(R.id.image_service_application)).getDrawable());
		assertEquals("后台任务：2  后台服务：1", count());
		tap(0);
		assertOpensDetailsOf("com.baidu.map");
	}

	@Test
	public void optTaskCountLineShowsOnlyTheCountsAboveZero() {
		am.setServices(Arrays.asList(service(10086, "com.baidu.map", "com.baidu.map.LocationService")));
		openTaskPage();
		assertEquals("", count());
		assertEquals(0, list.getChildCount());

		tab(R.id.layout_running_service);
		assertEquals("后台服务：1", count());
	}
}
