package com.telrovo.yixiubrother.fg.systemInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.data.SettingData;
import com.telrovo.yixiubrother.fg.main.view.BaseActivity;
import com.telrovo.yixiubrother.fg.systemStatus.utils.SystemStatusUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SysInfoTest {
	private BaseActivity activity;

	@Before
	public void openMainScreen() throws Exception {
		Field instance = SettingData.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		SettingData.getInstance(RuntimeEnvironment.getApplication()).saveStartSplash(false);
		ShadowBuild.setManufacturer("Xiaomi");
		ShadowBuild.setModel("MI 8");
		ShadowBuild.setVersionRelease("9");
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
	}

	/** The rows of the page that the left menu's system info button opens, as "tag=value". */
	private List<String> rows(String imei, String imsi) {
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId(imei);
		shadowOf(telephony).setSubscriberId(imsi);
		activity.toSystemInfo();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.list_system_info);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			android.view.View row = adapter.getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.txt_System_info_tag)).getText() + "="
					+ ((TextView) row.findViewById(R.id.txt_system_info_content)).getText());
		}
		return rows;
	}

	@Test
	public void showsThePhonesDetails() {
		List<String> expected = new ArrayList<String>();
		expected.add("手机厂商=Xiaomi");
		expected.add("手机型号=MI 8");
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
		assertEquals(5, rows.size());
		assertEquals("Android版本=9", rows.get(4));
	}
}
