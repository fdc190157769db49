/*
 * Opens the main screen with a fixed manufacturer, model and Android version, sets the phone's
 * IMEI and IMSI, then reads the system info list back as "tag=value" strings. One test checks all
 * seven rows in order; the other checks that ids the phone does not report get no row.
 */
package com.telrovo.yixiubrother.fg.systemInfo;

import static com.telrovo.yixiubrother.TestHost.idle;
import static com.telrovo.yixiubrother.TestHost.resetSettings;
import static com.telrovo.yixiubrother.TestHost.row;
import static com.telrovo.yixiubrother.TestHost.skipSplash;
import static com.telrovo.yixiubrother.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.fg.main.view.BaseActivity;
import com.telrovo.yixiubrother.fg.systemStatus.utils.SystemStatusUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SysInfoTest {
	private BaseActivity activity;

	@Before
	public void openMainScreen() throws Exception {
		resetSettings();
		skipSplash();
		ShadowBuild.setManufacturer("Xiaomi");
		ShadowBuild.setModel("MI 8");
		ShadowBuild.setVersionRelease("9");
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
	}

	/** The rows of the page that the left menu's system info button opens, as "tag=value". */
	private List<String> rows(String imei, String imsi) {
		// The ids go on the telephony shadow before the page is opened; a null id stands for one
		// the phone does not report.
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId(imei);
		shadowOf(telephony).setSubscriberId(imsi);
		activity.toSystemInfo();
		idle();
		ListView list = (ListView) activity.findViewById(R.id.list_system_info);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			rows.add(text(row, R.id.txt_System_info_tag) + "=" + text(row, R.id.txt_system_info_content));
		}
		return rows;
	}

	@Test
	public void showsThePhonesDetails() {
		List<String> expected = new ArrayList<String>();
		expected.add("手机厂商=Xiaomi");
		expected.add("手机型号=MI 8");
		// The CPU row is expected to equal the first entry of SystemStatusUtil.getCpu2(), whatever
		// the machine reports.
		expected.add("CPU=" + SystemStatusUtil.getCpu2()[0]);
		expected.add("屏幕分辨率=720x1280");
		expected.add("imei=860000000000001");
		expected.add("imsi=460001234567890");
		expected.add("Android版本=9");
		assertEquals(expected, rows("860000000000001", "460001234567890"));
	}

	@Test
	public void idsThePhoneDoesNotReportHaveNoRow() {
		List<String> rows = rows(null, null);
		// Without either id the seven rows shrink to five, and the Android version moves from
		// index 6 to index 4.
		assertEquals(5, rows.size());
		assertEquals("Android版本=9", rows.get(4));
	}
}
