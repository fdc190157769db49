package com.google.zxing.client.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;

/**
 * A stand-in for the camera driver of ZXing's Android app (barcode scanner), which no package
 * registry serves. It is written from its callers in this app (QrcodeManager and CaptureActivity)
 * and holds only what they use: one camera, opened on a SurfaceHolder with its preview running,
 * that hands single preview frames to a Handler.
 */
public final class CameraManager {

	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;

	private CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/**
	 * Opens the back camera (the first camera when none faces back), shows its preview on the
	 * holder turned to the screen's rotation, and starts the preview. Does nothing when already open.
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera != null) {
			return;
		}
		int count = Camera.getNumberOfCameras();
		if (count == 0) {
			throw new IOException("no camera");
		}
		int cameraId = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = count - 1; i >= 0; i--) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				cameraId = i;
			}
		}
		Camera.getCameraInfo(cameraId, info);
		// Throws a RuntimeException when the camera is in use or cannot be reached.
		Camera theCamera = Camera.open(cameraId);
		try {
			theCamera.setPreviewDisplay(holder);
		} catch (IOException e) {
			theCamera.release();
			throw e;
		}
		theCamera.setDisplayOrientation(displayOrientation(info));
		theCamera.startPreview();
		camera = theCamera;
	}

	/**
	 * The clockwise turn that shows the sensor's picture upright on the screen, as
	 * Camera.setDisplayOrientation describes it.
	 */
	private int displayOrientation(Camera.CameraInfo info) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int degrees = 0;
		switch (windowManager.getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			return (360 - (info.orientation + degrees) % 360) % 360;
		}
		return (info.orientation - degrees + 360) % 360;
	}

	/**
	 * Stops the preview and releases the camera; does nothing when it is not open.
	 */
	public void closeDriver() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * Asks for the next preview frame: it reaches the handler as message {@code what} with the
	 * frame's width in arg1, its height in arg2 and its bytes (the preview format, NV21 unless set
	 * otherwise) in obj. Does nothing when the camera is not open.
	 */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera == null) {
			return;
		}
		camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera camera) {
				Camera.Size size = camera.getParameters().getPreviewSize();
				handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
			}
		});
	}
}
