/*
 * Lets bound clients reach this service. Every bind returns the same binder, and its getService
 * hands back this service instance.
 */
package com.telrovo.yixiubrother.fg.player.audio.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 音频播放服务
 */
public class TelrovoAudioPlayService extends Service {
	
	private final IBinder mBinder = new TelrovoAudioPlayBinder();
	
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	public class TelrovoAudioPlayBinder extends Binder{
		public TelrovoAudioPlayService getService() {
			return TelrovoAudioPlayService.this;
		}
	}
}
