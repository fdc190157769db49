package com.telrovo.yixiubrother.fg.systemStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SysStatusTest {
	private BaseActivity activity;
	private long totalMemory;

	@Before
	public void openMainScreen() throws Exception {
		Field instance = SettingData.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		SettingData.getInstance(RuntimeEnvironment.getApplication()).saveStartSplash(false);
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

		// RAM: the kernel's total, a quarter of it free
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
			totalMemory = Long.parseLong(reader.readLine().replaceAll("\\D", "")) * 1024;
		}
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = totalMemory / 4;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		// storage in 4096-byte blocks: internal 1000 with 250 free, SD card 2000 with 1000 free
		ShadowStatFs.registerStats("/data", 1000, 300, 250);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 1200, 1000);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		ShadowSystemClock.advanceBy(Duration.ofMinutes(123));
	}

	/** Opens the page as the left menu's system status button does. */
	private void show(String storageState) {
		ShadowEnvironment.setExternalStorageState(storageState);
		activity.toSystemStatus();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rows that the page shows, as "tag=value|bar". */
	private List<String> rows() {
		ListView list = (ListView) activity.findViewById(R.id.list_system_status);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			SeekBar bar = (SeekBar) row.findViewById(R.id.seekBar_radio);
			rows.add(((TextView) row.findViewById(R.id.txt_System_info_tag)).getText() + "="
					+ ((TextView) row.findViewById(R.id.txt_system_info_content)).getText() + "|"
					+ (bar.getVisibility() == View.VISIBLE ? bar.getProgress() : "-"));
		}
		return rows;
	}

	private String size(long bytes) {
		return Formatter.formatShortFileSize(activity, bytes);
	}

	@Test
	public void showsMemoryStorageBatteryUptimeAndMac() {
		show(Environment.MEDIA_MOUNTED);
		List<String> expected = new ArrayList<String>();
		expected.add("运行内存=" + Formatter.formatFileSize(activity, totalMemory / 4) + "可用，共"
				+ Formatter.formatFileSize(activity, totalMemory) + "，已占用75%|75");
		expected.add("内置存储=" + size(250 * 4096) + "可用，共" + size(1000 * 4096) + "，已使用75%|75");
		expected.add("SD卡=" + size(1000 * 4096) + "可用，共" + size(2000 * 4096) + "，已使用50%|50");
		expected.add("电池=剩余0%|-");
		expected.add("开机时长=2 小时3 分钟|-");
		expected.add("mac=aa:bb:cc:dd:ee:ff|-");
		assertEquals(expected, rows());
	}

	@Test
	public void sdCardRowOnlyWhileMounted() {
		show(Environment.MEDIA_REMOVED);
		List<String> rows = rows();
		assertEquals(5, rows.size());
		assertFalse(rows.get(2).startsWith("SD卡"));
	}

	@Test
	public void batteryRowFollowsTheBatteryBroadcast() {
		show(Environment.MEDIA_REMOVED);
		assertEquals("电池=剩余0%|-", rows().get(2));

		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("电池=剩余80%|80", rows().get(2));
	}
}
