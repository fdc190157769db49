/*
 * Reads every video in the external media store on a background thread and reports each one to a
 * single registered observer. A client binds, gets the service through the binder's getService,
 * registers an observer with addObserver and then calls startMediaScanThread. The scan builds one
 * VideoBean per row, formats its duration with DateUtil, and stops the service once the cursor is
 * done.
 */
package com.telrovo.yixiubrother.fg.commontools.video.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Binder;
import android.os.IBinder;
import android.provider.MediaStore;

import com.telrovo.yixiubrother.fg.commontools.video.model.VideoBean;
import com.telrovo.yixiubrother.fg.commontools.video.presenter.ITelroVoMediaScanOberver;
import com.telrovo.yixiubrother.framework.utils.DateUtil;
import com.telrovo.yixiubrother.framework.utils.YixiubrotherLog;

/**
 * 扫描视频的服务
 */
public class TelroVoMediaScanService extends Service {
	
	private ITelroVoMediaScanOberver mTelroVoMediaScanOberver;
	
	class MediaScanThread implements Runnable{
		@Override
		public void run() {
			scan();
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		YixiubrotherLog.d("onBind");
		// Each bind returns a new binder object, and every one of them points back to this same
		// service.
		return new TelroVoMediaScanBinder();
	}
	
	public class TelroVoMediaScanBinder extends Binder{
		public TelroVoMediaScanService getService() {
			return TelroVoMediaScanService.this;
		}
	}
	
	// 在新线程中执行扫描
	public void startMediaScanThread() {
		// The observer is called on this thread; the presenter hands each video to the UI thread.
		new Thread(new MediaScanThread()).start();
	}
	
	private void scan() {
		String[] projection = new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
				MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA };
		Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
		// With a null cursor no video is reported, but the service still stops.
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
					String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
					int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
					String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
					
					VideoBean video = new VideoBean();
					video.setTitle(title);
					video.setDuration(DateUtil.toTime(duration));
					video.setSrc(data);
					
					YixiubrotherLog.d("scan video " + id + " " + title);
					// Every video is sent to the observer with the code 0.
					if(mTelroVoMediaScanOberver != null) {
						mTelroVoMediaScanOberver.update(0, video);
					}
				}
			} finally {
				// Closing the cursor in finally releases it even when a column lookup throws.
				cursor.close();
			}
		}
		// stopSelf is called on the scan thread after the last row has been reported.
		stopSelf();
	}
	
	/**
	 * 只保留一个观察者，空值忽略
	 */
	public void addObserver(ITelroVoMediaScanOberver telroVoMediaScanOberver) {
		if(telroVoMediaScanOberver != null) {
			mTelroVoMediaScanOberver = telroVoMediaScanOberver;
		}
	}
}
