/*
 * Shows a fixed set of device facts in a list view: manufacturer, model, CPU, screen size, IMEI,
 * IMSI and Android release. A button opens the hosting activity's left panel. onCreateView
 * inflates the layout and caches the views and resources. onActivityCreated then builds the list
 * once through getSystemIno and hands it to a SystemInfoAdapter, and the list is not refreshed
 * afterwards.
 */
package com.telrovo.yixiubrother.fg.systemInfo;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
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

public class SystemInfoFragment extends Fragment {
	private LinearLayout layoutShowLeft;

	private ListView systemInfoListView;
	private SystemInfoAdapter systemInfoAdapter;
	private List<SystemInfoBean> systemInfoList;
	private Resources res;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_system_info, null);
		layoutShowLeft = (LinearLayout) view.findViewById(R.id.layout_showLeft);
		systemInfoListView = (ListView) view.findViewById(R.id.list_system_info);
		// Cached here because getSystemIno reads its labels later, so onCreateView must run before
		// it.
		res = getResources();

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Button btnLeft = (Button) layoutShowLeft.findViewById(R.id.showLeft);
       
        // The hosting activity must be a BaseActivity, or the cast in the click handler fails.
        btnLeft.setOnClickListener(new View.OnClickListener(){
        	@Override
			public void onClick(View v){
				((BaseActivity) getActivity()).showLeft();
			}	
		});
        
        systemInfoList = new ArrayList<SystemInfoBean>();
		systemInfoAdapter = new SystemInfoAdapter(getActivity());
		
         //获取系统信息
		getSystemIno();
	
		// The list is filled before it is handed over, so the first layout of the view already
		// sees every row.
		systemInfoAdapter.setList(systemInfoList);
		systemInfoListView.setAdapter(systemInfoAdapter);

	}


	/**
	 * Appends rows in display order. Each row takes its label from string resources, except IMEI
	 * and IMSI, which use literal tags.
	 */
	public void getSystemIno() {
		TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		
		//手机生产厂商:
		SystemInfoBean manufactureNameBean = new SystemInfoBean();
		manufactureNameBean.setTag(res.getString(R.string.systeminfo_manufactureName));
		manufactureNameBean.setContext(PublicFun.getManufactureName());
		systemInfoList.add(manufactureNameBean);
		
		// 手机类型
		SystemInfoBean telTypeBean = new SystemInfoBean();
		telTypeBean.setTag(res.getString(R.string.systeminfo_telephone_type));
		telTypeBean.setContext(Build.MODEL);
		systemInfoList.add(telTypeBean);

		// Cpu信息
		SystemInfoBean cpuBean = new SystemInfoBean();
		cpuBean.setTag(res.getString(R.string.systeminfo_cpu_type));
		// Only the first element of the array returned by getCpu2 is shown as the CPU value.
		cpuBean.setContext(SystemStatusUtil.getCpu2()[0]);
		systemInfoList.add(cpuBean);
		
		//屏幕尺寸
		SystemInfoBean screenBean = new SystemInfoBean();
		screenBean.setTag(res.getString(R.string.systeminfo_screen_size));
		screenBean.setContext(PublicFun.getTelephoneScreen(getActivity()));
		systemInfoList.add(screenBean);
		
		//IMEI
		SystemInfoBean imeiBean = new SystemInfoBean();
		// The IMEI and IMSI rows are added only when the telephony service returns a non-null
		// value, so the list holds five, six or seven rows.
		if (telephonyManager.getDeviceId() != null) {
			imeiBean.setTag("imei");
			imeiBean.setContext(telephonyManager.getDeviceId());
			systemInfoList.add(imeiBean);
		}
		
		//IMSI
		SystemInfoBean imsiBean = new SystemInfoBean();
		if (telephonyManager.getSubscriberId() != null) {
			imsiBean.setTag("imsi");
			imsiBean.setContext(telephonyManager.getSubscriberId());
			systemInfoList.add(imsiBean);
		}
		
		
		//android系统版本号
		SystemInfoBean  androidVersionBean = new SystemInfoBean();
		androidVersionBean.setTag(res.getString(R.string.systeminfo_android_version));
		androidVersionBean.setContext(Build.VERSION.RELEASE);
		systemInfoList.add(androidVersionBean);
	}


}
