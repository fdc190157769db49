package com.telrovo.yixiubrother.other.deskFloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.data.SettingData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SysDeskFloatTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void resetSettings() throws Exception {
		Field instance = SettingData.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** The phone's RAM as the kernel reports it, in bytes. */
	private static long totalMemory() throws Exception {
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
			return Long.parseLong(reader.readLine().replaceAll("\\D", "")) * 1024;
		}
	}

	private void availableMemory(long bytes) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.availMem = bytes;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
	}

	@Test
	public void appStartStartsTheFloatOnlyWhileTheSettingIsOn() {
		shadowOf(app).clearStartedServices();
		app.onCreate();
		assertNull(shadowOf(app).getNextStartedService());

		SettingData.getInstance(app).saveStartDeskFloat(true);
		app.onCreate();
		assertEquals(DeskFloatService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void floatShowsUsedMemoryEachSecondUntilStopped() throws Exception {
		long total = totalMemory();
		availableMemory(total / 4);
		ServiceController<DeskFloatService> service = Robolectric.buildService(DeskFloatService.class).create();
		ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		assertEquals(1, windowManager.getViews().size());
		TextView text = (TextView) windowManager.getViews().get(0).findViewById(R.id.txt_desk_float);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("75%", text.getText().toString());
		availableMemory(total / 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("50%", text.getText().toString());

		service.destroy();
		assertTrue(windowManager.getViews().isEmpty());
	}
}
