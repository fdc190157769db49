/*
 * Shows live device status in a list view: RAM, internal storage, an optional SD card, battery,
 * uptime and Wi-Fi MAC. The list is redrawn whenever the battery level changes. A
 * BatteryBroadcastReceiver registered in onActivityCreated stores the level in the shared level
 * field and posts MSG_BATTERY_CHANGED to uiHandler, whose handler calls displaySystemStatus to
 * clear, rebuild and notify the adapter. The same list object stays attached to the adapter, so
 * each rebuild replaces its contents in place. The receiver is unregistered in onDestroy.
 */
package com.telrovo.yixiubrother.fg.systemStatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.fg.main.view.BaseActivity;
import com.telrovo.yixiubrother.fg.systemStatus.utils.SystemStatusUtil;
import com.telrovo.yixiubrother.framework.utils.PublicFun;

import java.util.ArrayList;
import java.util.List;

public class SystemStatusFragment extends Fragment {
	private static final int MSG_BATTERY_CHANGED = 1;
	
	private LinearLayout layoutShowLeft;

	private ListView systemStatusListView;
	private SystemStatusAdapter systemStatusAdapter;
	private List<SystemStatusBean> systemStatusList;
	private Resources res;

	/**
	 * Stays 0 until the first battery broadcast arrives; getSystemStatus reads it to build the
	 * battery row.
	 */
	private int level = 0;// 显示的电池电量，初值为0
	private BatteryBroadcastReceiver batteryBroadcastReceiver = new BatteryBroadcastReceiver();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_system_status, null);
		layoutShowLeft = (LinearLayout) view.findViewById(R.id.layout_showLeft);
		systemStatusListView = (ListView) view.findViewById(R.id.list_system_status);
		res = getResources();

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 用注册的方法监听，当发生电量改变这个事件时就可以收到消息。并且通过BoardcastReceiver接收到，从Intent中获取到电量剩余百分比名叫level的值 getIntExtra是获取整型 
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the current
		// state soon after registering. Its callback runs later on the main thread, after this
		// method has created the list and adapter.
		getActivity().registerReceiver(batteryBroadcastReceiver, filter);

		
		Button btnLeft = (Button) layoutShowLeft.findViewById(R.id.showLeft);
       
        btnLeft.setOnClickListener(new View.OnClickListener(){
        	@Override
			public void onClick(View v){
				((BaseActivity) getActivity()).showLeft();
			}	
		});
        
        systemStatusList = new ArrayList<SystemStatusBean>();
        systemStatusAdapter = new SystemStatusAdapter(getActivity());
		
         //获取系统状态
        displaySystemStatus();
	
        systemStatusAdapter.setList(systemStatusList);
        systemStatusListView.setAdapter(systemStatusAdapter);

	}

	@Override
	public void onDestroy() {
		// Undoes the registration made in onActivityCreated, on the same activity the receiver was
		// registered with.
		getActivity().unregisterReceiver(batteryBroadcastReceiver);
		super.onDestroy();
	}

	// 获取电池信息的广播接收者
		private class BatteryBroadcastReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {

				// 判断它是否是为电量变化的Broadcast Action
				if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
					
					//电池电量，最大值一般为100 
					level = intent.getIntExtra("level", 0);
					
					Message message = new Message();
					message.what = MSG_BATTERY_CHANGED;
					// The update goes through uiHandler, so the list is rebuilt from the handler's
					// message queue rather than inside the broadcast callback.
					uiHandler.sendMessage(message);
				}
			}
		}
		
		//定义一个消息接收者
		private final Handler uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_BATTERY_CHANGED:
					displaySystemStatus();
					break;
				default:
					break;
				}
			}
		};

		
		/**
		 * Clears first because getSystemStatus only appends; without the clear, each battery
		 * change would add another full set of rows.
		 */
		public void displaySystemStatus()
		{
			systemStatusList.clear();
			getSystemStatus();	
			systemStatusAdapter.notifyDataSetChanged();
		
		}

	/**
	 * Appends rows in display order. Each memory row sets a text line and an integer ratio, and
	 * SystemStatusAdapter uses that ratio as the seek bar's progress, so a ratio of 0 hides the
	 * bar.
	 */
	public void getSystemStatus() {
		// 系统运行内存
		SystemStatusBean ramMemoryBean = new SystemStatusBean();
		ramMemoryBean.setTag(res.getString(R.string.systemStatus_ram_memory));
		StringBuffer stringBuffer = new StringBuffer().append(SystemStatusUtil.getAvailableMemory(getActivity()))
				.append("可用，共").append(SystemStatusUtil.getTotalMemory(getActivity())).append("，已占用")
				.append(SystemStatusUtil.getMemoryRatio(getActivity()));
		ramMemoryBean.setContext(stringBuffer.toString());
		ramMemoryBean.setRadio(SystemStatusUtil.getIntMemoryRatio(getActivity()));
		systemStatusList.add(ramMemoryBean);

		// 系统内置存储
		SystemStatusBean romMemoryBean = new SystemStatusBean();
		romMemoryBean.setTag(res.getString(R.string.systemStatus_rom_memory));
		StringBuffer  romMemoryStrBuffer = new StringBuffer().append(SystemStatusUtil.getAvailableMemory2(getActivity())).append("可用，共")             
				.append(SystemStatusUtil.getTotalMemory2(getActivity())).append("，已使用").append(SystemStatusUtil.getMemory2Ratio(getActivity()));
		romMemoryBean.setContext(romMemoryStrBuffer.toString());
		romMemoryBean.setRadio(SystemStatusUtil.getIntMemory2Ratio(getActivity()));
		systemStatusList.add(romMemoryBean);
		
		// SD卡信息
		if(PublicFun.isSDCardExisted()==true)
		{
			SystemStatusBean sdMemoryBean = new SystemStatusBean();
			sdMemoryBean.setTag(res.getString(R.string.systemStatus_sd_memory));
			StringBuffer  sdMemoryStrBuffer = new StringBuffer().append(SystemStatusUtil.getAvailableExternalMemorySize(getActivity())).append("可用，共")             
					.append(SystemStatusUtil.getTotalExternalMemorySize(getActivity())).append("，已使用").append(SystemStatusUtil.getExternalMemoryRatio(getActivity()));
			sdMemoryBean.setContext(sdMemoryStrBuffer.toString());
			sdMemoryBean.setRadio(SystemStatusUtil.getIntExternalMemoryRatio(getActivity()));
			systemStatusList.add(sdMemoryBean);
		}
		
		//电池信息
		SystemStatusBean batteryBean = new SystemStatusBean();
		batteryBean.setTag(res.getString(R.string.systemStatus_battery));
		StringBuffer  batteryStrBuffer = new StringBuffer().append("剩余").append(Integer.toString(level)).append("%");
		batteryBean.setContext(batteryStrBuffer.toString());
		// With level 57 the row reads 剩余57% and the bar shows 57; while level is 0, setRadio is
		// skipped.
		if(level!=0)
		{
			batteryBean.setRadio(level);
		}
		systemStatusList.add(batteryBean);
		
		//启动时间
		SystemStatusBean timeBean = new SystemStatusBean();
		timeBean.setTag(res.getString(R.string.systemStatus_start_time));
		timeBean.setContext(SystemStatusUtil.getSystemRunTime());
		systemStatusList.add(timeBean);
		
		
		//mac地址
		SystemStatusBean macBean = new SystemStatusBean();
		WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// The MAC row is added only when the Wi-Fi connection info returns a non-null address.
		if (wifiInfo.getMacAddress() != null) {
			macBean.setTag("mac");
			macBean.setContext(wifiInfo.getMacAddress());
			systemStatusList.add(macBean);
		}
	}

}
