/*
 * Fixes the RAM, storage, Wi-Fi and uptime figures that the system status page reads. It then
 * opens the page through BaseActivity and reads its list back as "tag=value|bar" strings. Each
 * test sets the external storage state before opening, which decides whether an SD card row
 * exists; the battery row follows the battery broadcast.
 */
package com.telrovo.yixiubrother.fg.systemStatus;

import static com.telrovo.yixiubrother.TestHost.availableMemory;
import static com.telrovo.yixiubrother.TestHost.idle;
import static com.telrovo.yixiubrother.TestHost.resetSettings;
import static com.telrovo.yixiubrother.TestHost.row;
import static com.telrovo.yixiubrother.TestHost.skipSplash;
import static com.telrovo.yixiubrother.TestHost.text;
import static com.telrovo.yixiubrother.TestHost.totalMemory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.fg.main.view.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SysStatusTest {
	private BaseActivity activity;
	private long totalMemory;

	@Before
	public void openMainScreen() throws Exception {
		resetSettings();
		skipSplash();
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

		// RAM: the kernel's total, a quarter of it free
		totalMemory = totalMemory();
		// A quarter free means 75% used, the figure both the RAM row text and its bar show.
		availableMemory(activity, totalMemory / 4);
		// storage in 4096-byte blocks: internal 1000 with 250 free, SD card 2000 with 1000 free
		ShadowStatFs.registerStats("/data", 1000, 300, 250);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 1200, 1000);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// 123 minutes of uptime is the "2 小时3 分钟" the uptime row shows.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(123));
	}

	/** Opens the page as the left menu's system status button does. */
	private void show(String storageState) {
		// Set before the page opens; MEDIA_REMOVED is expected to drop the SD card row.
		ShadowEnvironment.setExternalStorageState(storageState);
		activity.toSystemStatus();
		idle();
	}

	/** The rows that the page shows, as "tag=value|bar". */
	private List<String> rows() {
		ListView list = (ListView) activity.findViewById(R.id.list_system_status);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			SeekBar bar = (SeekBar) row.findViewById(R.id.seekBar_radio);
			rows.add(text(row, R.id.txt_System_info_tag) + "=" + text(row, R.id.txt_system_info_content) + "|"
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
		// RAM is formatted with formatFileSize while storage uses formatShortFileSize, matching
		// what each row shows.
		expected.add("运行内存=" + Formatter.formatFileSize(activity, totalMemory / 4) + "可用，共"
				+ Formatter.formatFileSize(activity, totalMemory) + "，已占用75%|75");
		expected.add("内置存储=" + size(250 * 4096) + "可用，共" + size(1000 * 4096) + "，已使用75%|75");
		expected.add("SD卡=" + size(1000 * 4096) + "可用，共" + size(2000 * 4096) + "，已使用50%|50");
		// With no battery broadcast sent yet, the row reads 0% and has no bar.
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
		// Without the SD card row, the battery row sits at index 2.
		assertEquals("电池=剩余0%|-", rows().get(2));

		// A broadcast with level 80 changes the text to 80% and also shows the bar at 80.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
		idle();
		assertEquals("电池=剩余80%|80", rows().get(2));
	}
}
