package com.telrovo.yixiubrother.fg.lifeAssistant.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.YixiubrotherActivity;
import com.telrovo.yixiubrother.framework.utils.AndroidUtil;
import com.telrovo.yixiubrother.framework.utils.Constants;

/**
 * 二维码扫描：摄像头的预览显示在SurfaceView上，逐帧识别，识别出二维码后打开结果页。
 */
public class CaptureActivity extends YixiubrotherActivity implements SurfaceHolder.Callback {
	private static final int MSG_PREVIEW_FRAME = 1;
	private QrcodeManager qrcodeManager;
	private SurfaceView surfaceView;
	private boolean hasSurface = false;
	private QRCodeReader qrCodeReader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_qr_code);
		surfaceView = (SurfaceView) findViewById(R.id.surface_qr_code);

		qrcodeManager = new QrcodeManager();
		qrcodeManager.initCamera(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// The camera can show its preview only once the surface exists.
		if (hasSurface) {
			startScan(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		handler.removeMessages(MSG_PREVIEW_FRAME);
		qrcodeManager.closeCamera();
		// A surface made while paused must not open the camera.
		if (!hasSurface) {
			surfaceView.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	private void startScan(SurfaceHolder surfaceHolder) {
		if (!qrcodeManager.openCamera(surfaceHolder)) {
			AndroidUtil.showToast(this, "摄像头不可用");
			return;
		}
		CameraManager.get().requestPreviewFrame(handler, MSG_PREVIEW_FRAME);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			startScan(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * Preview frames arrive here on the main looper: width in arg1, height in arg2, bytes in obj.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_PREVIEW_FRAME) {
				decode((byte[]) msg.obj, msg.arg1, msg.arg2);
			}
		}
	};

	/**
	 * The preview's first width x height bytes are its luminance (NV21). Without a code in the
	 * frame the next one is asked for.
	 */
	private void decode(byte[] data, int width, int height) {
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		Result result = null;
		try {
			result = qrCodeReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			//这一帧没有可识别的二维码
		} finally {
			qrCodeReader.reset();
		}

		if (result == null) {
			CameraManager.get().requestPreviewFrame(handler, MSG_PREVIEW_FRAME);
			return;
		}

		// The picture is the frame's grey thumbnail, small enough to travel in the Intent.
		int[] pixels = source.renderThumbnail();
		int thumbnailWidth = source.getThumbnailWidth();
		Bitmap bitmap = Bitmap.createBitmap(pixels, 0, thumbnailWidth, thumbnailWidth, source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);

		Bundle bundle = new Bundle();
		bundle.putString("text", result.getText());
		bundle.putParcelable("bitmap", bitmap);
		Intent intent = new Intent(Constants.INTENT_ACTION_QR_CODE_RESULT);
		intent.putExtra("result", bundle);
		startActivity(intent);
	}
}
