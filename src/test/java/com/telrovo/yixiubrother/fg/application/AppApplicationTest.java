/*
 * Robolectric tests of the applications screen against a fixed phone: setUp installs five user
 * packages, one system package and the app itself, each with 10 MB code, 3 MB data and 2 MB cache,
 * one of them requesting a grouped camera permission. Each test calls start() first, which sets
 * activity and list; the helpers then find rows by their shown name among the list's laid-out
 * children, and read or tap them. Tests cover order and headers, sizes, permissions, tabs, the
 * letter column, batch uninstall and reloading after a removal.
 */
package com.telrovo.yixiubrother.fg.application;

import static com.telrovo.yixiubrother.TestHost.addOwnPackage;
import static com.telrovo.yixiubrother.TestHost.assertOpensDetailsOf;
import static com.telrovo.yixiubrother.TestHost.click;
import static com.telrovo.yixiubrother.TestHost.idle;
import static com.telrovo.yixiubrother.TestHost.packageInfo;
import static com.telrovo.yixiubrother.TestHost.packageStats;
import static com.telrovo.yixiubrother.TestHost.resetHost;
import static com.telrovo.yixiubrother.TestHost.shownRow;
import static com.telrovo.yixiubrother.TestHost.skipSplash;
import static com.telrovo.yixiubrother.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.TestHost;
import com.telrovo.yixiubrother.data.SettingData;
import com.telrovo.yixiubrother.fg.application.widget.RightLetters;
import com.telrovo.yixiubrother.framework.utils.GetPackageSize;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The tall screen matters because rows() and shownRow see only laid-out child views, so every row
 * of the longest list must fit at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class AppApplicationTest {
	private static final long MB = 1024 * 1024;
	private PackageManager pm;
	private Activity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		// Reset first: skipSplash writes into the SettingData instance created after the reset, so
		// the setting cannot leak into the next test.
		resetHost();
		skipSplash();
		pm = RuntimeEnvironment.getApplication().getPackageManager();
		ShadowPackageManager spm = shadowOf(pm);
		PermissionInfo camera = new PermissionInfo();
		camera.name = "com.tencent.mm.permission.CAMERA";
		camera.group = "com.tencent.mm.permission-group.MEDIA";
		camera.nonLocalizedDescription = "拍照";
		spm.addPermissionInfo(camera);
		PermissionGroupInfo group = new PermissionGroupInfo();
		group.name = camera.group;
		// Registering the group lets the camera permission resolve with one; a later test covers a
		// permission without a group.
		spm.addPermissionGroupInfo(group);
		// The app itself is installed too, as "一休哥"; every package has its stats, as on a phone.
		addOwnPackage(10 * MB, 3 * MB, 2 * MB);
		// Expected order: Chinese labels sort by their pinyin among Latin labels, so the first two
		// both fall under A with the Chinese one first; the app itself sorts under Y; the label
		// starting with a digit ends the list under #.
		install("com.iqiyi", "爱奇艺", 0);
		install("com.amazon", "Amazon", 0);
		install("com.tencent.mm", "微信", 0, camera.name);
		install("us.zoom", "Zoom", 0);
		install("com.qihoo360", "360手机卫士", 0);
		// The only system package, so it shows on the system tab alone and stays out of the user
		// count of 6.
		install("com.android.settings", "设置", ApplicationInfo.FLAG_SYSTEM);
	}

	private void install(String packageName, String label, int flags, String... permissions) {
		PackageInfo info = packageInfo(packageName, label, flags);
		// The version follows the label length, e.g. a two-character label gives 2.2.
		info.versionName = "2." + label.length();
		info.requestedPermissions = permissions;
		// Every package totals 10 + 3 + 2 = 15 MB, the size a row shows while cache is counted.
		shadowOf(pm).addPackage(info, packageStats(packageName, 10 * MB, 3 * MB, 2 * MB));
	}

	/** Starts the launcher's action; the start page is the applications page. */
	private void start() throws Exception {
		activity = TestHost.start(new Intent("com.telrovo.yixiubrother.base"));
		list = (ListView) activity.findViewById(R.id.list_user_application);
	}

	/** Each shown row as "header|name", the header only where it shows. */
	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only the first row of a letter group shows its header, so rows() prefixes header
			// text only there, e.g. "A|" on the first A row and nothing on the second.
			View title = list.getChildAt(i).findViewById(R.id.txt_title);
			rows.add((title.getVisibility() == View.VISIBLE ? text(list.getChildAt(i), R.id.txt_title) + "|" : "")
					+ text(list.getChildAt(i), R.id.txt_user_application_name));
		}
		return rows;
	}

	private View row(String name) {
		return shownRow(list, R.id.txt_user_application_name, name);
	}

	private void tap(String name) {
		TestHost.tap(list, row(name));
	}

	private List<Intent> startedActivities() {
		List<Intent> intents = new ArrayList<Intent>();
		// getNextStartedActivity removes each intent it returns, so the loop drains the queue and
		// a later call finds none.
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
			intents.add(intent);
		}
		return intents;
	}

	@Test
	public void appUserListIsSortedByPinyinWithHeadersSizesPermissionsAndCount() throws Exception {
		start();
		assertEquals(Arrays.asList("A|爱奇艺", "Amazon", "W|微信", "Y|一休哥", "Z|Zoom", "#|360手机卫士"), rows());
		View wechat = row("微信");
		assertEquals("2.2", text(wechat, R.id.txt_user_application_version));
		assertEquals(Formatter.formatFileSize(activity, 15 * MB), text(wechat, R.id.txt_user_application_size));
		assertEquals("拍照", text(wechat, R.id.txt_user_application_permission));
		assertEquals("暂无", text(row("Zoom"), R.id.txt_user_application_permission));
		assertEquals("用户应用：6", text(activity, R.id.txt_statistics_info));

		tap("微信");
		assertOpensDetailsOf(activity, "com.tencent.mm");
	}

	@Test
	public void appNameIsOnlyTrimmedOfItsLeadingSpaceAndPermissionsWithoutGroupAreShown() throws Exception {
		PermissionInfo boot = new PermissionInfo();
		boot.name = "com.tencent.qq.permission.BOOT";
		boot.nonLocalizedDescription = "开机启动";
		shadowOf(pm).addPermissionInfo(boot);
		// The label starts with a space and the row is found under the name without it; the first
		// permission has no group, yet its description shows, joined to the camera's by a comma in
		// requested order.
		install("com.tencent.qq", " QQ", 0, boot.name, "com.tencent.mm.permission.CAMERA");
		start();
		assertEquals("开机启动,拍照", text(row("QQ"), R.id.txt_user_application_permission));
	}

	@Test
	public void appTabTappedTwiceQuicklyListsEachAppOnce() throws Exception {
		start();
		// Both clicks land before any idle, so two loads are queued together; each app must still
		// appear once, 6 rows, with the count unchanged.
		activity.findViewById(R.id.layout_user_application).performClick();
		activity.findViewById(R.id.layout_user_application).performClick();
		idle();
		assertEquals(6, list.getCount());
		assertEquals("用户应用：6", text(activity, R.id.txt_statistics_info));
		activity.findViewById(R.id.layout_system_application).performClick();
		activity.findViewById(R.id.layout_system_application).performClick();
		idle();
		assertEquals(1, list.getCount());
	}

	@Test
	public void appRowReusedAtAnOddPositionTakesTheDeepBackground() throws Exception {
		start();
		View row = TestHost.row(list, 0);
		// Row 0's view is handed back as the recycled view for position 1, which must switch it to
		// the deep background; drawables are compared by ConstantState since getDrawable may
		// return a new instance on each call.
		list.getAdapter().getView(1, row, list);
		assertEquals(activity.getDrawable(R.drawable.list_item_deep_bg).getConstantState(),
				row.findViewById(R.id.lay_list_item).getBackground().getConstantState());
	}

	@Test
	public void appPackageSizeIsThatPackagesOwnTotal() throws Exception {
		// Asked off the main thread, where the size answer comes.
		String[] size = new String[1];
		// A one-element array carries the result out of the lambda, which can capture only
		// effectively final locals; waitFor keeps idling the main looper meanwhile, so an answer
		// delivered through it can reach the waiting thread.
		new Thread(() -> size[0] = GetPackageSize.getPacageSize(RuntimeEnvironment.getApplication(), "us.zoom")).start();
		TestHost.waitFor(() -> size[0] != null);
		assertEquals(Formatter.formatShortFileSize(RuntimeEnvironment.getApplication(), 15 * MB), size[0]);
	}

	@Test
	public void appSizeLeavesCacheOutWhileTheSettingSaysSo() throws Exception {
		// Saved before start so the first load already leaves cache out: 10 + 3 = 13 MB.
		SettingData.getInstance(RuntimeEnvironment.getApplication()).saveIsContainCache(false);
		start();
		assertEquals(Formatter.formatFileSize(activity, 13 * MB), text(row("Zoom"), R.id.txt_user_application_size));
	}

	@Test
	public void appSystemTabListsSystemAppsWithoutLettersOrUninstall() throws Exception {
		start();
		click(activity, R.id.layout_system_application);
		// No header shows on the system tab; the statistics line adds both counts, 1 + 6 = 7.
		assertEquals(Arrays.asList("设置"), rows());
		assertEquals("系统应用：1 用户应用：6 总计：7", text(activity, R.id.txt_statistics_info));
		assertEquals(View.GONE, activity.findViewById(R.id.btn_application_right).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.right_letter_application).getVisibility());
	}

	private void touch(int action, String letter) {
		View letters = activity.findViewById(R.id.right_letter_application);
		// Aims at the middle of the letter's band when the column's height is split evenly among
		// lettersArray: index i lands at height × (i + 0.5) / length, e.g. index 2 of 10 letters
		// at a quarter of the height.
		float y = letters.getHeight() * (Arrays.asList(RightLetters.lettersArray).indexOf(letter) + 0.5f)
				/ RightLetters.lettersArray.length;
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, y, 0));
		idle();
	}

	@Test
	public void appLetterColumnSelectsFirstRowAtOrAfterTheLetterAndToastsIt() throws Exception {
		start();
		// No app sorts under X, so the first row at or after it is selected: the app itself under
		// Y, at position 3.
		touch(MotionEvent.ACTION_DOWN, "X");
		assertEquals(3, list.getSelectedItemPosition());
		assertEquals("X", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		// A move selects as well; # leads to the last group, at position 5.
		touch(MotionEvent.ACTION_MOVE, "#");
		assertEquals(5, list.getSelectedItemPosition());
		assertEquals("#", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}

	@Test
	public void appBatchUninstallSendsOneDeleteRequestPerTickedApp() throws Exception {
		start();
		TextView mode = (TextView) activity.findViewById(R.id.btn_application_right);
		click(activity, R.id.btn_application_right);
		assertEquals("取消", mode.getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.right_letter_application).getVisibility());
		assertEquals(View.VISIBLE, row("Zoom").findViewById(R.id.btn_uninstall_is_checked).getVisibility());
		tap("微信");
		tap("Zoom");
		// A second tap on the same row unticks it, so only two rows stay ticked and the button
		// counts 2.
		tap("爱奇艺");
		tap("爱奇艺");
		assertEquals(true, ((CheckBox) row("微信").findViewById(R.id.btn_uninstall_is_checked)).isChecked());
		assertEquals("卸载(2)", text(activity, R.id.btn_uninstall_patch));

		// No idle is needed because started activities are recorded at once; the requests are
		// sorted because their order is not part of the check.
		activity.findViewById(R.id.btn_uninstall_patch).performClick();
		List<String> requests = new ArrayList<String>();
		for (Intent intent : startedActivities()) {
			requests.add(intent.getAction() + " " + intent.getData());
		}
		Collections.sort(requests);
		assertEquals(Arrays.asList(Intent.ACTION_DELETE + " package:com.tencent.mm",
				Intent.ACTION_DELETE + " package:us.zoom"), requests);

		click(activity, R.id.btn_application_right);
		assertEquals("卸载", mode.getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.right_letter_application).getVisibility());
		assertEquals(View.GONE, row("Zoom").findViewById(R.id.btn_uninstall_is_checked).getVisibility());
	}

	@Test
	public void appSelectAllTicksEveryUserAppAndASecondTapClearsThem() throws Exception {
		start();
		activity.findViewById(R.id.btn_application_right).performClick();
		click(activity, R.id.btn_uninstall_select_all);
		assertEquals("卸载(6)", text(activity, R.id.btn_uninstall_patch));
		assertEquals(true, ((CheckBox) row("360手机卫士").findViewById(R.id.btn_uninstall_is_checked)).isChecked());
		click(activity, R.id.btn_uninstall_select_all);
		assertEquals("卸载", text(activity, R.id.btn_uninstall_patch));
		assertEquals(false, ((CheckBox) row("360手机卫士").findViewById(R.id.btn_uninstall_is_checked)).isChecked());
	}

	@Test
	public void appPackageRemovedBroadcastReloadsTheUserList() throws Exception {
		start();
		// Removing the package before the broadcast means the reload no longer finds it; with the
		// only Z app gone, its header goes too.
		shadowOf(pm).removePackage("us.zoom");
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:us.zoom")));
		idle();
		assertEquals(Arrays.asList("A|爱奇艺", "Amazon", "W|微信", "Y|一休哥", "#|360手机卫士"), rows());
		assertEquals("用户应用：5", text(activity, R.id.txt_statistics_info));
	}
}
