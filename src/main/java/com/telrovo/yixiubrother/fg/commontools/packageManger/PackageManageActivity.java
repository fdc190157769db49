/*
 * Scans external storage for installation packages, lists each one with a checkbox, and deletes
 * the files of checked entries. GetPackageTask runs displayPackage in the background, which hands
 * the storage root to ManageFile with this activity as its IFoundFile listener. Each reported path
 * reaches onFoundPackage, which fills a PackageBean through PackageUtil and posts it to uiHandler.
 * All changes to packageList, the list the adapter shows, happen in handleMessage, so initView
 * must create the lists and adapter before it starts the task.
 */
package com.telrovo.yixiubrother.fg.commontools.packageManger;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrovo.jni.ManageFile;
import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.YixiubrotherActivity;
import com.telrovo.yixiubrother.fg.commontools.file.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 安装包界面
 *
 */
public class PackageManageActivity extends YixiubrotherActivity implements ManageFile.IFoundFile{
	private Context context;
	private Button btnLeft;
	private ListView packageListView;
	private TextView txtPackageCount;
	private Button btnDelPackage;
	/**
	 * Same list object given to the adapter through setList, so adding or removing here plus
	 * notifyDataSetChanged updates the screen.
	 */
	private List<PackageBean> packageList;
	/**
	 * Staging list that each handler case fills and then drains at once, so it is empty between
	 * messages.
	 */
	private List<PackageBean> tempPackageList;
	private PackageManageAdapter packageManageAdapter;
	/**
	 * One task per activity; onFoundPackage also reads its cancelled flag to drop late results.
	 */
	private GetPackageTask getPackageTask;
	private ProgressBar progressBar;
	
	/**
	 *描述：消息的主题
	 */
	private static final int MSG_GET_PACKAGE = 1;
	private static final int MSG_DISPLAY_PACKAGE_COUNT = 2;
	private static final int MSG_DEL_PACKAGE = 3;
	private static final int MSG_DEL_PACKAGE_SUC = 4;
	private static final int MSG_GET_PACKAGE_FINISHED = 5;

	/**
	 * A Handler built with no Looper argument binds to the thread constructing the activity, so
	 * every case below runs there and not on the scan thread.
	 */
	private final Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			//找到一个安装包
			case MSG_GET_PACKAGE:
				// Example: one bean arrives, the staging list holds 1, the loop copies it and
				// clear empties it, so packageList grows by exactly one.
				tempPackageList.add((PackageBean) msg.obj);
				//将临时列表中的安装包移到可以显示的列表中
				for(int i=0;i<tempPackageList.size();i++){
					packageList.add(tempPackageList.get(i));
				}
				tempPackageList.clear();
				packageManageAdapter.notifyDataSetChanged();
				// The count is refreshed by a separate message queued behind this one instead of
				// inline.
				Message message = new Message();
				message.what = MSG_DISPLAY_PACKAGE_COUNT;
				uiHandler.sendMessage(message);
				break;
			//显示安装包总数
			case MSG_DISPLAY_PACKAGE_COUNT:
				int count = packageList.size();
				// The count is passed as the format argument of the package_scan_count string.
				txtPackageCount.setText(context.getString(R.string.package_scan_count, count));
				break;
			//删除
			case MSG_DEL_PACKAGE:
				// PackageBean does not override equals, so this removes by identity; it works
				// because the deletion copy holds the same bean objects as packageList.
				packageList.remove(msg.obj);
				packageManageAdapter.notifyDataSetChanged();
				Message msgCount = new Message();
				msgCount.what = MSG_DISPLAY_PACKAGE_COUNT;
				uiHandler.sendMessage(msgCount);
				break;
			case MSG_DEL_PACKAGE_SUC:
				getPackageTask.execute();
				break;
			//扫描完成
			case MSG_GET_PACKAGE_FINISHED:
				//将临时列表中的安装包移到可以显示的列表中
				for(int i=0;i<tempPackageList.size();i++){
					packageList.add(tempPackageList.get(i));
				}
				tempPackageList.clear();
				packageManageAdapter.notifyDataSetChanged();
				// The progress bar is hidden only here, once scanPackage has returned.
				progressBar.setVisibility(View.GONE);
				Message mgmsg = new Message();
				mgmsg.what = MSG_DISPLAY_PACKAGE_COUNT;
				uiHandler.sendMessage(mgmsg);
				txtPackageCount.setText(context.getString(R.string.package_scan_count, packageList.size()));
				break;
			default:
				break;
			}
		};
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_package);
		initView();
	}
	
	public void initView(){
		btnLeft = (Button) findViewById(R.id.showLeft);
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		packageListView = (ListView) findViewById(R.id.list_package_manage);
		txtPackageCount = (TextView) findViewById(R.id.txt_package_count);
		btnDelPackage = (Button) findViewById(R.id.btn_package_delete);
		progressBar = (ProgressBar) findViewById(R.id.progress_small);
		btnDelPackage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Deleting files runs on its own thread, over a copy of the list; each removal is
				// reported back through uiHandler, which takes the entry off the shown list.
				final List<PackageBean> shownList = new ArrayList<PackageBean>(packageList);
				new Thread(){
					public void run() {
					
						pathDelPackage(shownList);
					};
				}.start();
			}
		});
		// Both lists and the adapter exist before the task starts, so handler messages never meet
		// a null list.
		packageList = new ArrayList<PackageBean>();
		tempPackageList = new ArrayList<PackageBean>();
		
		packageManageAdapter = new PackageManageAdapter(this);
		packageManageAdapter.setList(packageList);
		packageListView.setAdapter(packageManageAdapter);
		getPackageTask = new GetPackageTask();
		getPackageTask.execute();
	}
	
	@Override
	protected void onDestroy() {
		// cancel(true) sets the flag that onFoundPackage checks, so packages reported after this
		// are not posted to the destroyed screen.
		getPackageTask.cancel(true);
		super.onDestroy();
	}
	
	private class GetPackageTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// The whole scan runs on the task's worker thread; the null result is not used.
			displayPackage();
			return null;
		}
		
	}
	
	public void getPackage(){
		File sdCardRoot = Environment.getExternalStorageDirectory();
		// The activity itself is the IFoundFile listener, so scan results arrive in
		// onFoundPackage.
		ManageFile mf = new ManageFile(this);
		mf.scanPackage(sdCardRoot.toString());
	}
	
	public void displayPackage(){
		getPackage();
		Message msg = new Message();
		msg.what = MSG_GET_PACKAGE_FINISHED;
		uiHandler.sendMessage(msg);
	}
	@Override
	public void onFoundPackage(String path) {
		// Results that arrive after onDestroy cancelled the task are dropped.
		if (getPackageTask.isCancelled()) return;
		PackageBean packageBean = new PackageBean();
		packageBean.path = path;
		// getApplicationFromApk never returns null; an unreadable archive gives empty name and
		// version, so the row still shows its path.
		PackageBean apkBean = PackageUtil.getApplicationFromApk(getApplicationContext(), path);
		if(null!=apkBean){
			packageBean.applicationName = apkBean.applicationName;
			packageBean.applicationVersionName = apkBean.applicationVersionName;
		}
		Message msg = new Message();
		msg.what = MSG_GET_PACKAGE;
		msg.obj = packageBean;
		uiHandler.sendMessage(msg);
	}
	/**
	 * Removes checked entries from the given copy and deletes their files, sending one
	 * MSG_DEL_PACKAGE per removal.
	 */
	public void pathDelPackage(List<PackageBean> packageList){
		// Works on the copy, so removing here never touches packageList while the ListView reads
		// it. Example with [A checked, B checked, C]: i=0 removes A, i-- makes -1, the loop raises
		// it to 0, B is now at 0 and is removed too, then C is kept.
		for(int i=0;i<packageList.size();i++){
			PackageBean packageBean = packageList.get(i);
			if(packageBean.isChecked){
				String path = packageBean.path;
				File file = new File(path);
				// Nothing from deleteFile is checked; the entry is removed and reported either
				// way.
				FileUtil.deleteFile(file);
				packageList.remove(packageBean);
				//删除后下一项移到当前位置
				i--;
				Message msg = new Message();
				msg.what = MSG_DEL_PACKAGE;
				// The same bean object is sent, which is what the identity-based remove in
				// MSG_DEL_PACKAGE needs.
				msg.obj = packageBean;
				uiHandler.sendMessage(msg);
			}
		}
	}
	
}
