/*
 * Shows the videos found by a bound TelroVoMediaScanService, one row appended per result. onCreate
 * builds the views and presenter, then binds; on connection the presenter is registered as the
 * service's observer and its load calls back into startScan, which starts the service's scan
 * thread. Each found bean goes from the service to presenter.update and through its handler to
 * updateList, which appends it and refreshes the list. Tapping a row hands the file to another app
 * with ACTION_VIEW.
 */
package com.telrovo.yixiubrother.fg.commontools.video.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.YixiubrotherActivity;
import com.telrovo.yixiubrother.common.view.YixiubrotherTitleBar;
import com.telrovo.yixiubrother.fg.commontools.video.model.VideoBean;
import com.telrovo.yixiubrother.fg.commontools.video.presenter.VideoListPresenter;
import com.telrovo.yixiubrother.fg.commontools.video.service.TelroVoMediaScanService;
import com.telrovo.yixiubrother.framework.utils.YixiubrotherLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 
 * 描述：视频列表
 */ 
public class VideoListActivity extends YixiubrotherActivity implements IVideoListView{
	/**
	 * 描述：自定义的标题栏
	 */
	private YixiubrotherTitleBar yixiubrotherTitleBar;

	/**
	 * 描述：视频List
	 */
	private List<VideoBean> videoList;
	private ListView videoListView;
	
	private VideoAdapter mVideoAdapter;

	private VideoListPresenter mVideoListPresenter;
	
	/**
	 * 描述:后台服务
	 */
	private TelroVoMediaScanService mTelroVoMediaScanService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_video);
		initView();
		// Created before binding, because onServiceConnected registers this presenter as the
		// observer.
		mVideoListPresenter = new VideoListPresenter(this);
		Intent intent = new Intent(this,TelroVoMediaScanService.class);
		YixiubrotherLog.d("bindService");
		// BIND_AUTO_CREATE starts the service if needed; onServiceConnected is called later, not
		// within this call.
		bindService(intent, mMediaScannServiceConnection, Context.BIND_AUTO_CREATE);
		
	}
	
	public void initView(){
		yixiubrotherTitleBar = (YixiubrotherTitleBar)findViewById(R.id.lay_video_list_title);
		yixiubrotherTitleBar.setTitle(getResources().getString(
				R.string.video_manager));
		yixiubrotherTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		videoListView = (ListView) findViewById(R.id.list_video);
		videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// getItemAtPosition returns the adapter's VideoBean, and its source path becomes a
				// file Uri.
				VideoBean bean = (VideoBean)videoListView.getItemAtPosition(arg2);
		        Uri uri = Uri.fromFile(new File(bean.getSrc()));  
		        Intent intent = new Intent(Intent.ACTION_VIEW); 
		        YixiubrotherLog.d("bindService"+uri.toString());
		        // The type is always video/mp4 whatever the file; if no installed app handles it,
		        // startActivity throws ActivityNotFoundException.
		        intent.setDataAndType(uri,"video/mp4"); 
		        startActivity(intent); 
		        
				
			}
		});
	}
	
	/**
	 *描述:跟后台服务的连接 
	 */
	private ServiceConnection mMediaScannServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			YixiubrotherLog.d("onServiceDisconnected");
			// Clearing the reference makes later startScan calls do nothing.
			mTelroVoMediaScanService = null;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			YixiubrotherLog.d("onServiceConnected");
			// The cast holds only for the service's own binder class, that is, a binding inside
			// the same process.
			TelroVoMediaScanService.TelroVoMediaScanBinder binder =((TelroVoMediaScanService.TelroVoMediaScanBinder)service);
			mTelroVoMediaScanService = binder.getService();
			// The observer is added before load starts the scan, so the first result already has a
			// receiver.
			mTelroVoMediaScanService.addObserver(mVideoListPresenter);
			//停留证在该页面才开始扫描
			mVideoListPresenter.load();
			
		}
	};

	@Override
	public void onDestroy() 
	{
		// Releases the binding made in onCreate before the activity goes away.
		unbindService(mMediaScannServiceConnection);
		super.onDestroy();
	}
	@Override
	public void showList(List<VideoBean> objList) {
		if (objList == null) {
			objList = new ArrayList<VideoBean>();
		}
		
	}

	@Override
	public void showEmpty() {
		
		
	}
	@Override
	public void updateList(VideoBean bean) {
		
		YixiubrotherLog.d("updateList");
		// The list and adapter are created on the first result, so the ListView has no adapter
		// until one video is found; later results append and refresh.
		if(videoList == null){
			videoList = new ArrayList<VideoBean>();
			videoList.add(bean);
			mVideoAdapter = new VideoAdapter(this, videoList);
			videoListView.setAdapter(mVideoAdapter);
		}else{
			videoList.add(bean);
			mVideoAdapter.notifyDataSetChanged();
		}
	
		
	}

	@Override
	public void startScan() {
		// Does nothing when the service is not connected or has disconnected.
		if (mTelroVoMediaScanService != null) {
			mTelroVoMediaScanService.startMediaScanThread();
		}
	}
	
}
