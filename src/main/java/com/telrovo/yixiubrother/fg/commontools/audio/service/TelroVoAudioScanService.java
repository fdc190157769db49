/*
 * Bound service that reads audio entries from the external MediaStore on a background thread and
 * reports each one to a single registered observer. A client binds, gets the service from the
 * binder, and calls addObserver and then startAudioScanThread. scan walks the cursor, builds an
 * AudioBean from the title, file path and duration, and passes it to the observer. It then closes
 * the cursor and calls stopSelf.
 */
package com.telrovo.yixiubrother.fg.commontools.audio.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Binder;
import android.os.IBinder;
import android.provider.MediaStore;

import com.telrovo.yixiubrother.fg.commontools.audio.model.AudioBean;
import com.telrovo.yixiubrother.fg.commontools.audio.presenter.ITelroVoAudioScanOberver;
import com.telrovo.yixiubrother.framework.utils.YixiubrotherLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描音频的服务
 */
public class TelroVoAudioScanService extends Service {
	
	public static final int SCAN_STATUS_NORMAL = -1;
	public static final int SCAN_STATUS_START = 0;
	public static final int SCAN_STATUS_RUNNING = 1;
	public static final int SCAN_STATUS_END = 2;
	
	
	private volatile int mServiceStatus = SCAN_STATUS_NORMAL;
	private ITelroVoAudioScanOberver mTelroVoAudioScanOberver;
	
	class AudioScanThread implements Runnable{
		@Override
		public void run() {
			scan();
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		YixiubrotherLog.d("onBind");
		// This is a local binder: the client casts it and calls getService to reach this instance
		// directly.
		return new TelroVoAudioScanBinder();
	}
	
	public class TelroVoAudioScanBinder extends Binder{
		public TelroVoAudioScanService getService() {
			return TelroVoAudioScanService.this;
		}
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		YixiubrotherLog.d("onUnbind");
		return super.onUnbind(intent);
	}
	
	// 在新线程中执行扫描
	public void startAudioScanThread() {
		// The observer is called on this thread; the presenter hands each track to the UI thread.
		new Thread(new AudioScanThread()).start();
	}
	
	private void scan() {
		// A null projection, selection and sort order return all columns and all rows in the
		// provider's default order. A null cursor skips straight to stopSelf.
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		if (cursor != null) {
			List<AudioBean> audios = new ArrayList<AudioBean>();
			try {
				while (cursor.moveToNext()) {
					int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
					String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
					int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
					String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
					
					AudioBean audio = new AudioBean();
					audio.setTitle(title);
					audio.setUrl(data);
					audio.setTime(duration);
					
					YixiubrotherLog.d("scan title"+ title);
					if(mTelroVoAudioScanOberver != null) {
						YixiubrotherLog.d("scan title mTelroVoMediaScanOberver"+ title);
						mTelroVoAudioScanOberver.update(0, audio);
					}
					audios.add(audio);
				}
			} catch (Exception e) {
			} finally {
				// The cursor is closed in finally, so it is released even when a column lookup
				// throws.
				cursor.close();
			}
			
		}
		// stopSelf is called after every scan, even with a null cursor, but the service ends only
		// once no client is still bound.
		stopSelf();
	}
	
	/**
	 * The service holds one observer: a later call replaces it, and a null argument is ignored.
	 */
	public void addObserver(ITelroVoAudioScanOberver telroVoAudioScanOberver) {
		if(telroVoAudioScanOberver != null) {
			mTelroVoAudioScanOberver = telroVoAudioScanOberver;
		}
	}
}
