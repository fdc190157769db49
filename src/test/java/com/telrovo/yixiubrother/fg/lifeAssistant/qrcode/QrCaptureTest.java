/*
 * Drives the QR capture screen under Robolectric with one shadow back camera. capture() builds the
 * activity and fires the surface callbacks by hand, which makes the app open its camera; camera()
 * reads that camera back out of CameraManager by reflection; frame() paints an NV21 preview frame
 * with an optional QR code; deliver() feeds one frame through the app's preview callback. The
 * tests check three cases. A decoded code starts the result screen, whose share button builds a
 * chooser. A blank frame starts nothing, yet the next frame still decodes, and pausing releases
 * the camera. With no camera, a toast appears and the screen stays open.
 */
package com.telrovo.yixiubrother.fg.lifeAssistant.qrcode;

import static com.telrovo.yixiubrother.TestHost.addBackCamera;
import static com.telrovo.yixiubrother.TestHost.idle;
import static com.telrovo.yixiubrother.TestHost.setup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.framework.utils.Constants;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QrCaptureTest {
	/**
	 * Preview size forced onto the camera in capture(); frame() lays out its buffer with the same
	 * W and H, so the two must change together.
	 */
	private static final int W = 320, H = 240;

	@Before
	public void setUp() throws Exception {
		// CameraManager keeps its instance in a static field; nulling it before each test keeps an
		// earlier test's manager, and the camera it held, from carrying over.
		Field field = CameraManager.class.getDeclaredField("cameraManager");
		field.setAccessible(true);
		field.set(null, null);
		// Each test starts with exactly one back camera; phoneWithoutCameraKeepsScreenOpen clears
		// it again to have none.
		ShadowCamera.clearCameraInfo();
		addBackCamera();
	}

	@After
	public void tearDown() {
		// Leaves no shadow camera info behind for test classes that run later.
		ShadowCamera.clearCameraInfo();
	}

	/** The capture screen with its surface made, as the system makes it after the first layout. */
	private ActivityController<CaptureActivity> capture() throws Exception {
		ActivityController<CaptureActivity> controller = setup(new Intent(Constants.INTENT_ACTION_QR_CODE), 0);
		SurfaceView surfaceView = (SurfaceView) controller.get().findViewById(R.id.surface_qr_code);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surfaceView).getFakeSurfaceHolder();
		// No real layout happens here, so surfaceCreated is called on each registered callback by
		// hand; the list is copied first so a callback that changes the holder's callbacks can't
		// disturb the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		Camera camera = camera();
		// camera() is null when no camera info was registered, and then the preview size is left
		// alone.
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setPreviewSize(W, H);
			camera.setParameters(parameters);
		}
		return controller;
	}

	/** The camera that the app opened through CameraManager, null when none is open. */
	private static Camera camera() throws Exception {
		Field field = CameraManager.class.getDeclaredField("camera");
		field.setAccessible(true);
		return (Camera) field.get(CameraManager.get());
	}

	/** An NV21 preview frame, white, with the QR code of text (when not null) in it. */
	private static byte[] frame(String text) throws Exception {
		// NV21 is a full W×H luma plane followed by a half-height interleaved chroma plane:
		// 320*240 = 76800 luma bytes plus 38400 chroma bytes, 115200 in all; 0xFF makes the luma
		// white.
		byte[] frame = new byte[W * H * 3 / 2];
		Arrays.fill(frame, (byte) 0xFF);
		if (text != null) {
			// The 200×200 code is drawn into the luma plane with its top-left at x=60, y=20, so it
			// ends at x=259, y=219, inside 320×240; module pixel (0,0) lands at index 20*320+60 =
			// 6460.
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
			for (int y = 0; y < 200; y++)
				for (int x = 0; x < 200; x++)
					if (code.get(x, y))
						frame[(y + 20) * W + x + 60] = 0;
		}
		return frame;
	}

	/** Hands one frame to the screen; like a phone, the one-shot callback is then dropped. */
	private static void deliver(byte[] frame) throws Exception {
		Camera camera = camera();
		// After the callback runs, it is cleared, so a later deliver() reaches the app only if the
		// app registered a callback again, as a one-shot callback on a phone requires.
		shadowOf(camera).invokePreviewCallback(frame);
		camera.setOneShotPreviewCallback(null);
		idle();
	}

	@Test
	public void scannedCodeReachesResultScreenWhichShares() throws Exception {
		CaptureActivity activity = capture().get();
		// The preview must already be running before the first frame is handed in.
		assertTrue(shadowOf(camera()).isPreviewing());
		deliver(frame("http://example.com/a"));

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Constants.INTENT_ACTION_QR_CODE_RESULT, started.getAction());
		Bundle bundle = started.getBundleExtra("result");
		assertEquals("http://example.com/a", bundle.getString("text"));
		Bitmap picture = bundle.getParcelable("bitmap");
		// The bundled picture is half the preview in each direction: 160×120 for a 320×240 frame.
		assertEquals(W / 2, picture.getWidth());
		assertEquals(H / 2, picture.getHeight());

		Activity result = setup(started, 0).get();
		TextView text = (TextView) result.findViewById(R.id.txt_scan_result);
		assertEquals("http://example.com/a", text.getText().toString());
		// The shown text carries a link span whose URL is the scanned text.
		assertEquals("http://example.com/a", text.getUrls()[0].getURL());
		ImageView image = (ImageView) result.findViewById(R.id.img_scan_result);
		// Compared with ==, so the screen must show the very Bitmap object passed in the bundle.
		assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap() == picture);

		result.findViewById(R.id.btn_qr_code_share).performClick();
		Intent chooser = shadowOf(result).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(result.getString(R.string.app_name), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("http://example.com/a", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void blankFrameAsksForNextAndPauseClosesCamera() throws Exception {
		ActivityController<CaptureActivity> controller = capture();
		Camera camera = camera();
		// No code in the frame, so nothing starts. The second frame decoding shows that the screen
		// registered a new preview callback after the failure, since deliver() dropped the old
		// one.
		deliver(frame(null));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());

		deliver(frame("second frame"));
		Intent started = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals("second frame", started.getBundleExtra("result").getString("text"));

		// The camera stays open until the activity pauses.
		assertFalse(shadowOf(camera).isReleased());
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void phoneWithoutCameraKeepsScreenOpen() throws Exception {
		// Removes the back camera added in setUp, so the app finds no camera to open.
		ShadowCamera.clearCameraInfo();
		ActivityController<CaptureActivity> controller = capture();
		assertNull(camera());
		// The toast text is compared as written in the app.
		assertEquals("摄像头不可用", ShadowToast.getTextOfLatestToast());
		controller.pause();
		assertFalse(controller.get().isFinishing());
	}
}
