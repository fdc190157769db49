/*
 * Wraps the android.hardware.Camera API to drive the flash as a torch. init must run first: it
 * opens a camera into the camera field, which the other methods read. isSupportFlashLight checks
 * that camera for torch mode, openFlashLight and closeFlashLight switch the flash mode and the
 * preview, and closeCamera releases the camera.
 */
package com.telrovo.yixiubrother.fg.lifeAssistant.flashlight;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Build;

import java.util.List;

/**
 * 手电筒工具类
 *
 */
public class FlashLightUtils {
	private Camera camera;
	/**
	 * Tracks whether the flash was last switched on; closeFlashLight acts only while it is true.
	 */
	private boolean isOpen = true;
	
	
	public void init() {
		try {
        // With two or more cameras the first back-facing one is chosen; with one, Camera.open()
        // takes the default.
        if (getCameraCount() > 1) {
            openBackCamera();
        } else {
            openCamera();
        }
		} catch (RuntimeException e) {
			// The camera is held by another app: no camera, so no torch.
			camera = null;
		}
	}
	
	public boolean isSupportFlashLight(){
		if (camera == null) {
			return false;
		}
		// 获取相机参数
        Camera.Parameters params = camera.getParameters();
        // 检查参数是否支持闪光灯
        List<String> list = params.getSupportedFlashModes();
        boolean isSupport = false;
        // Support means the supported flash modes include torch; a null or empty list gives false.
        if (list != null && list.size() > 0) {
            if (list.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                isSupport = true;
            }
        }
        return isSupport;
	}

    // 打开相机
    public void openCamera() {
        camera = Camera.open();
    }

    // 打开后置相机
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void openBackCamera() {
        // FindBackCamera gives -1 when no camera faces back.
        int CammeraIndex = FindBackCamera();
        camera = Camera.open(CammeraIndex);
    }

    // 返回相机数量
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public int getCameraCount() {
        int numberOfCam = 1;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        numberOfCam = Camera.getNumberOfCameras();
        return numberOfCam;
    }

    // 查找后置相机
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private int FindBackCamera() {
        int cameraCount = 0;
        int cameraId = -1;
        cameraCount = getCameraCount();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Walks the ids from 0 upward and stops at the first back-facing one, e.g. id 0 front and
        // id 1 back yield 1.
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = camIdx;
                break;
            }
        }
        return cameraId;
    }

    // 打开闪光灯
    public void openFlashLight() {
        // Does nothing when there is no camera or no torch mode, so isOpen keeps its value.
        if (isSupportFlashLight()) {
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH); // 开启
            camera.setParameters(params);
            camera.startPreview(); // 开始亮灯
            isOpen = true;
        }
    }

    // 关闭闪光灯
    public void closeFlashLight() {
        if (isOpen) {
            Camera.Parameters closepParameters = camera.getParameters();
            closepParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF); // 关闭
            camera.setParameters(closepParameters);
            camera.stopPreview(); // 停止亮灯
            isOpen = false;
        }
    }

    // 关闭相机
    public void closeCamera() {
        if (camera != null) {
            camera.release();
            // Nulling the field makes later closeCamera calls do nothing and makes
            // isSupportFlashLight return false.
            camera = null;
        }
    }
}
