/*
 * Thin wrapper over the ZXing CameraManager: initCamera hands it the application context, and
 * openCamera and closeCamera then act on the shared instance from CameraManager.get().
 */
package com.telrovo.yixiubrother.fg.lifeAssistant.qrcode;

import android.content.Context;
import android.view.SurfaceHolder;

import com.google.zxing.client.android.camera.CameraManager;

import java.io.IOException;

public class QrcodeManager {
	
	   public void initCamera(Context context){		   
		   CameraManager.init(context.getApplicationContext());
	   }
	   

	   /**
	    * Returns false instead of throwing when the driver cannot open, whether it fails with an
	    * IOException or a RuntimeException.
	    */
	   public boolean openCamera(SurfaceHolder surfaceHolder){
		   try {
				CameraManager.get().openDriver(surfaceHolder);
			} catch (IOException ioe) {
				//摄像头不可用
				return false;
			} catch (RuntimeException e) {
				return false;
			}
		   return true;
	   }

	   public void closeCamera(){
		   CameraManager.get().closeDriver();	
	   }
}
