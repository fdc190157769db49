/*
 * Links the audio scan to the list view. load asks the view to start scanning, and each track the
 * scanner reports through update is posted to a Handler, which hands it to updateList.
 */
package com.telrovo.yixiubrother.fg.commontools.audio.presenter;

import android.os.Handler;
import android.os.Message;

import com.telrovo.yixiubrother.fg.commontools.audio.model.AudioBean;
import com.telrovo.yixiubrother.fg.commontools.audio.view.IAudioListView;

/**
 * 音频列表呈现器
 */
public class AudioListPresenter implements ITelroVoAudioScanOberver{
	private static final int MSG_GET_AUDIO = 1;
	
	private IAudioListView mIAudioListView;
	
	public AudioListPresenter(IAudioListView iAudioListView) {
		mIAudioListView = iAudioListView;
	}
	
	/**
	 * 加载音频列表
	 */
	public void load() {
		if(mIAudioListView != null) {
			mIAudioListView.startScan();
		}
	}
	
	/**
	 * The Handler is bound to the Looper of the thread that constructs the presenter, so
	 * updateList runs there and not on the scan thread.
	 */
	private final Handler uiHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_AUDIO:
				AudioBean audio = (AudioBean)msg.obj;
				if (mIAudioListView != null && audio != null) {
					mIAudioListView.updateList(audio);
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	@Override
	public void update(int result, AudioBean audio) {
		Message msg = new Message();
		msg.what = MSG_GET_AUDIO;
		msg.obj = audio;
		uiHandler.sendMessage(msg);
	}
}
