/*
 * Covers the floating memory window. The application starts DeskFloatService on creation only when
 * the saved setting is on. The service adds one window view whose text shows used memory as a
 * percentage, refreshed each second, and removes it when destroyed.
 */
package com.telrovo.yixiubrother.other.deskFloat;

import static com.telrovo.yixiubrother.TestHost.availableMemory;
import static com.telrovo.yixiubrother.TestHost.idleFor;
import static com.telrovo.yixiubrother.TestHost.totalMemory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.TestHost;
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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SysDeskFloatTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void resetSettings() throws Exception {
		TestHost.resetSettings();
	}

	@Test
	public void appStartStartsTheFloatOnlyWhileTheSettingIsOn() {
		// Earlier starts are cleared so a service read afterwards can only come from the onCreate
		// calls below.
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
		// A quarter free, so after one second the text reads 75%; with half free it reads 50%
		// after the next second.
		availableMemory(app, total / 4);
		ServiceController<DeskFloatService> service = Robolectric.buildService(DeskFloatService.class).create();
		ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		assertEquals(1, windowManager.getViews().size());
		TextView text = (TextView) windowManager.getViews().get(0).findViewById(R.id.txt_desk_float);

		idleFor(Duration.ofSeconds(1));
		assertEquals("75%", text.getText().toString());
		availableMemory(app, total / 2);
		idleFor(Duration.ofSeconds(1));
		assertEquals("50%", text.getText().toString());

		service.destroy();
		// Destroying the service must remove its view from the window manager.
		assertTrue(windowManager.getViews().isEmpty());
	}
}
