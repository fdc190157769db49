/*
 * Connects a media scan to the list screen. load asks the view to start scanning, and each update
 * received as a scan observer is reposted through uiHandler, so the view's updateList runs on the
 * thread that built the presenter. The state argument is not forwarded; only the bean reaches the
 * view.
 */
package com.telrovo.yixiubrother.fg.commontools.video.presenter;

import android.os.Handler;
import android.os.Message;

import com.telrovo.yixiubrother.fg.commontools.video.model.VideoBean;
import com.telrovo.yixiubrother.fg.commontools.video.view.IVideoListView;

public class VideoListPresenter implements ITelroVoMediaScanOberver{
	/**
	 * 描述：UI视频列表显示接口
	 */
	private IVideoListView mVideoListView;
	
	/**
	 * 描述：获取到一个视频的消息
	 */
	private static final int MSG_GET_VIDEO = 1;
	
	public VideoListPresenter(IVideoListView videoListView){
		mVideoListView = videoListView;
	}
	/**
	 * 方法功能描述：加载后的初始化   
	 */
	public void load() {
		if (mVideoListView != null) {
			// Scanning is started by the view, which owns the service connection.
			mVideoListView.startScan();
		}
	}
	
	@Override
	public void update(int state, VideoBean videoBean) {
		Message msg = new Message();
		msg.what = MSG_GET_VIDEO;
		msg.obj = videoBean;
		// Only the bean travels with the message; the state is ignored.
		uiHandler.sendMessage(msg);
	}
	
	/**
	 *描述：消息的代理
	 */
	private final Handler uiHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//获取到list中的一个对象，刷个ui
			case MSG_GET_VIDEO:
				VideoBean videoBean = (VideoBean)msg.obj;
				// A null bean or a missing view ends the message without any update.
				if((null != mVideoListView)&&(null != videoBean)){
					mVideoListView.updateList(videoBean);
				}
				break;
				
			default:
				break;
			}
		};
	};
}
