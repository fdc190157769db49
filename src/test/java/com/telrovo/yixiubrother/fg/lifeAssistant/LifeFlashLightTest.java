/*
 * Tests of the flashlight screen against Robolectric's camera shadow. Before each test a back
 * camera is added and its Parameters object is captured; per the helper's comment, the app's
 * camera gets the same object, so the asserts read the flash mode the screen sets. tap sends a
 * real down and up, and drawable resource ids show which pictures are shown. The cases cover
 * switching the torch on and off, a phone without torch mode, a camera held by another app, and
 * the wake lock following resume and pause.
 */
package com.telrovo.yixiubrother.fg.lifeAssistant;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.fg.lifeAssistant.flashlight.FlashLightActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import static com.telrovo.yixiubrother.TestHost.addBackCamera;
import static com.telrovo.yixiubrother.TestHost.idle;
import static com.telrovo.yixiubrother.TestHost.setup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LifeFlashLightTest {
	private Camera.Parameters params;

	@Before
	public void backCamera() {
		addBackCamera();
		// the host keeps one parameter set per camera id, the one the app's camera gets
		Camera camera = Camera.open(0);
		params = camera.getParameters();
		// Released so that the activity can open the camera itself.
		camera.release();
	}

	private ActivityController<FlashLightActivity> start() throws Exception {
		return setup(new Intent("com.telrovo.yixiubrother.FLASH_LIGHT"), PackageManager.MATCH_DEFAULT_ONLY);
	}

	private static void assertPictures(FlashLightActivity a, int bg, int btn) {
		View layout = a.findViewById(R.id.bg_image);
		// getCreatedFromResId identifies the drawable resource a view shows.
		assertEquals(bg, shadowOf(layout.getBackground()).getCreatedFromResId());
		assertEquals(btn, shadowOf(((ImageView) a.findViewById(R.id.btn_image)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void switchTurnsTorchOnAndOff() throws Exception {
		// Torch is added to the supported modes. The test without torch leaves this list unset and
		// expects the warning toast.
		shadowOf(params).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
		FlashLightActivity a = start().get();
		View button = a.findViewById(R.id.btn_image);

		tap(button);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, params.getFlashMode());
		assertPictures(a, R.drawable.bg_flashlight_on, R.drawable.btn_flash_light_on);

		tap(button);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, params.getFlashMode());
		assertPictures(a, R.drawable.bg_flashlight_off, R.drawable.btn_flash_light_off);
	}

	@Test
	public void withoutTorchToastsAndSwitchIsInert() throws Exception {
		FlashLightActivity a = start().get();
		assertEquals("您的手机不支持手电筒。。", ShadowToast.getTextOfLatestToast());

		tap(a.findViewById(R.id.btn_image));
		// NotEquals is used because the mode may be off or unset. All that matters is that it is
		// not torch.
		assertNotEquals(Camera.Parameters.FLASH_MODE_TORCH, params.getFlashMode());
		assertPictures(a, R.drawable.bg_flashlight_off, R.drawable.btn_flash_light_off);
	}

	/** Another app holds the camera: opening it fails, as Camera.open does on a phone. */
	@Implements(Camera.class)
	public static class ShadowCameraInUse extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	@Config(shadows = ShadowCameraInUse.class)
	public void cameraHeldElsewhereToastsAndSwitchIsInert() throws Exception {
		// Launching with this shadow still has to succeed; the failure shows up as the same toast.
		ActivityController<FlashLightActivity> controller = start();
		assertEquals("您的手机不支持手电筒。。", ShadowToast.getTextOfLatestToast());
		tap(controller.get().findViewById(R.id.btn_image));
		assertPictures(controller.get(), R.drawable.bg_flashlight_off, R.drawable.btn_flash_light_off);
		// A full teardown must also run without a camera ever having opened.
		controller.pause().stop().destroy();
	}

	@Test
	public void screenKeptOnOnlyWhileResumed() throws Exception {
		ActivityController<FlashLightActivity> controller = start();
		// The screen is expected to hold a wake lock while resumed, release it on pause, and take
		// it again on resume.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	/** A finger tap: down and up on the view, then the posted click runs. */
	private static void tap(View view) {
		// obtain takes down time, event time, action, x, y and meta state. Up comes 10 ms after
		// down, which makes it a short tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
		// The click triggered by ACTION_UP is posted, so idle runs it.
		idle();
	}
}
