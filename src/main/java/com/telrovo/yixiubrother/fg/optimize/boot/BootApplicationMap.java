/*
 * Groups boot-completed receivers by package. Each added receiver name joins the bean for its
 * package, and a new bean gets a status label read from the package manager. bootMap is public and
 * callers read it directly; clearBootApplication empties it before a new scan.
 */
package com.telrovo.yixiubrother.fg.optimize.boot;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class BootApplicationMap {
	private static final String TAG = "BootApplicationMap";
	/**
	 * Keyed by package name, so two receivers in one package share a bean and count as one entry
	 * in getSize.
	 */
	public Map<String, BootApplicationBean> bootMap = new HashMap<String, BootApplicationBean>();
	private Context context;

	public BootApplicationMap(Context context) {
		super();
		this.context = context;
	}

	public void addBootApplication(String applicationPackageName,
			String applicationName, String componentName) {
		// For a package already present, the receiver is only appended; the status label set when
		// the bean was created is not recomputed.
		if (bootMap.containsKey(applicationPackageName)) {
			BootApplicationBean temp = bootMap.get(applicationPackageName);
			temp.componentList.add(componentName);	
		} else {		
			BootApplicationBean bootApplicationBean = new BootApplicationBean();
			bootApplicationBean.setApplicationPackageName(applicationPackageName);	
			bootApplicationBean.setApplicationName(applicationName);
			bootApplicationBean.componentList.add(componentName);
			// The label is read once the first receiver is in the list, so it reflects that
			// receiver's state.
			bootApplicationBean.setComponetEnbale(getComponetEnable(bootApplicationBean));
			bootMap.put(applicationPackageName, bootApplicationBean);
		}
	}
	
	public int getSize(){
		return bootMap.size();
	}
	
	public BootApplicationBean getItem(String key){
		return bootMap.get(key);
	}
	
	public void clearBootApplication(){
		bootMap.clear();
	}
	
	public String getComponetEnable(BootApplicationBean bean){
		String componetEnableStatus = "";
		// Every branch breaks, so only the first receiver in the list decides the label, and an
		// empty list returns the empty string. Any state other than explicitly enabled or
		// disabled, such as the default state, gets the default label. For example, a first
		// receiver in the default state gives the default label even if a later receiver is
		// disabled.
		for (String componentName : bean.componentList) {
			Log.d(TAG, "componentName" + componentName);
			ComponentName componentBootName = new ComponentName(
					bean.getApplicationPackageName(), componentName);
			int ret = context.getPackageManager().getComponentEnabledSetting(
					componentBootName);
			if (PackageManager.COMPONENT_ENABLED_STATE_ENABLED == ret) {
				componetEnableStatus = "可用状态";
				break;
			} else if (PackageManager.COMPONENT_ENABLED_STATE_DISABLED == ret) {
				componetEnableStatus = "不可用状态";
				break;	
			}else{
				componetEnableStatus = "默认状态";
				break;
			}
		}
		return componetEnableStatus;
	}
	
	
	/**
	 * Returns true as soon as one receiver is explicitly enabled. Receivers in the default state
	 * do not count, and an empty list gives false.
	 */
	public boolean checkComponentEnable(BootApplicationBean bean) {
		// 如果一个包下面的接收广播全部不可用,这个应用才会不自动启动
		Log.d(TAG, "bean.getApplicationName()" + bean.getApplicationName());
		Log.d(TAG,"bean.getApplicationPackageName()"+ bean.getApplicationPackageName());

		for (String componentName : bean.componentList) {
			Log.d(TAG, "componentName" + componentName);
			ComponentName componentBootName = new ComponentName(
					bean.getApplicationPackageName(), componentName);
			int ret = context.getPackageManager().getComponentEnabledSetting(
					componentBootName);
			Log.d(TAG, "Integer.toString(i)：" + Integer.toString(ret));
			if (PackageManager.COMPONENT_ENABLED_STATE_ENABLED == context
					.getPackageManager().getComponentEnabledSetting(
							componentBootName)) {
				Log.d(TAG, "开机自启动 ON：" + bean.getApplicationPackageName());	
				return true;
			}
		}
		Log.d(TAG, "开机自启动OFF：" + bean.getApplicationPackageName());
		return false;
	}
	

}
