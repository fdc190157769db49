/*
 * Screen that lists the audio tracks found on the device as the scan reports them, and opens a
 * tapped track in another app. onCreate builds the views and the presenter, then binds the scan
 * service. Once the service is connected, the presenter is registered and load leads to startScan,
 * which starts the scan thread. Each track comes back through the presenter to updateList, and the
 * binding is released in onDestroy.
 */
package com.telrovo.yixiubrother.fg.commontools.audio.view;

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
import com.telrovo.yixiubrother.fg.commontools.audio.model.AudioBean;
import com.telrovo.yixiubrother.fg.commontools.audio.presenter.AudioListPresenter;
import com.telrovo.yixiubrother.fg.commontools.audio.service.TelroVoAudioScanService;
import com.telrovo.yixiubrother.framework.utils.YixiubrotherLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频列表界面
 */
public class AudioListActivity extends YixiubrotherActivity implements
		IAudioListView {
	private AudioListPresenter mAudioListPresenter;
	private TelroVoAudioScanService mTelroVoAudioScanService;

	private AudioAdapter mAudioAdapter;
	private ListView audioListView;
	private YixiubrotherTitleBar yixiubrotherTitleBar;
	private List<AudioBean> audioList;

	private ServiceConnection mAudioScannServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			YixiubrotherLog.d("onServiceDisconnected");
			// After this, startScan finds null and starts no scan.
			mTelroVoAudioScanService = null;

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			YixiubrotherLog.d("onServiceConnected");
			TelroVoAudioScanService.TelroVoAudioScanBinder binder = (TelroVoAudioScanService.TelroVoAudioScanBinder) service;
			mTelroVoAudioScanService = binder.getService();
			// Register before load(): the scan starts inside load(), so an observer added
			// afterwards could miss tracks.
			mTelroVoAudioScanService.addObserver(mAudioListPresenter);
			mAudioListPresenter.load();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, or Android throws when the window feature is
		// requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video);
		initView();
		// The presenter is built before bindService, so onServiceConnected, which runs later on
		// the main thread, finds it already set.
		mAudioListPresenter = new AudioListPresenter(this);

		Intent scanServiceIntent = new Intent(this,
				TelroVoAudioScanService.class);
		YixiubrotherLog.d("bindService");
		bindService(scanServiceIntent, mAudioScannServiceConnection,
				Context.BIND_AUTO_CREATE);
	}

	public void initView() {

		yixiubrotherTitleBar = (YixiubrotherTitleBar) findViewById(R.id.lay_video_list_title);
		yixiubrotherTitleBar.setTitle(getResources().getString(
				R.string.audio_manager));
		yixiubrotherTitleBar.setLeftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		audioListView = (ListView) findViewById(R.id.list_video);
		audioListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// getItemAtPosition goes through the adapter, so this is the AudioBean shown in
				// the tapped row.
				AudioBean mediaBean = (AudioBean) audioListView
						.getItemAtPosition(arg2);
				YixiubrotherLog.d("setOnItemClickListener " + mediaBean.getUrl());
				// The track's file path from the MediaStore DATA column becomes a file Uri for the
				// player.
				Uri uri = Uri.fromFile(new File(mediaBean
						.getUrl()));
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.putExtra("oneshot", 0);
				intent.putExtra("configchange", 0);
				YixiubrotherLog.d("bindService" + uri.toString());
				intent.setDataAndType(uri, "audio/*");
				startActivity(intent);
			}
		});
	}

	@Override
	public void onDestroy() {
		// This releases the binding made in onCreate; a scan thread that is already running is not
		// stopped by it.
		unbindService(mAudioScannServiceConnection);
		super.onDestroy();
	}

	@Override
	public void startScan() {
		// The field is null before the connection is made or after onServiceDisconnected, and in
		// that case no scan runs.
		if (mTelroVoAudioScanService != null)
			mTelroVoAudioScanService.startAudioScanThread();

	}

	@Override
	public void showEmpty() {

	}

	@Override
	public void showList(List<AudioBean> medias) {
		if (medias == null) {
			new ArrayList<AudioBean>();
		}

	}

	@Override
	public void updateList(AudioBean mediaBean) {
		YixiubrotherLog.d("updateList");
		// The first track creates the list and the adapter and attaches them to the ListView.
		// Later tracks are appended to that same shared list, and notifyDataSetChanged redraws it.
		if (audioList == null) {
			audioList = new ArrayList<AudioBean>();
			audioList.add(mediaBean);
			mAudioAdapter = new AudioAdapter(this, audioList);
			audioListView.setAdapter(mAudioAdapter);
		} else {
			audioList.add(mediaBean);
			mAudioAdapter.notifyDataSetChanged();
		}

	}
}
