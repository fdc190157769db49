/*
 * Application subclass that, on process start, records itself as the shared instance, builds a
 * version label, and starts or stops DeskFloatService according to the saved desk-float setting.
 * It also holds one WindowManager.LayoutParams object that getMyWindowManagerParams hands out, so
 * every caller shares and changes the same params.
 */
package com.telrovo.yixiubrother;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.WindowManager;

import com.telrovo.yixiubrother.data.SettingData;
import com.telrovo.yixiubrother.other.deskFloat.DeskFloatService;

public class YixiubrotherApplication extends Application {

	private static YixiubrotherApplication instance = null;
	private SharedPreferences settingSharedPreferences;
	private SharedPreferences.Editor settingEditor;

	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

	public static String versionName;

	/**
	 * Creates an instance here only if onCreate has not yet stored one; onCreate later replaces
	 * it.
	 */
	public static YixiubrotherApplication getInstance() {
		if (instance == null) {
			instance = new YixiubrotherApplication();
		}
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before the other steps so that anything they reach through getInstance gets this
		// framework-created object.
		instance = this;
		getVersionName();
		initStatus();
	}

	public android.view.WindowManager.LayoutParams getMyWindowManagerParams() {
		return wmParams;
	}

	/**
	 * Example: a package versionName of 1.2 yields "yixiubrother_ch v 1.2"; if the package lookup
	 * fails, versionName keeps its previous value, null at first.
	 */
	public void getVersionName() {
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(getApplicationInfo().packageName,
					PackageManager.GET_CONFIGURATIONS);
			if (pinfo != null) {
				versionName = "yixiubrother_ch v " + pinfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	public void initStatus() {
		boolean isStartDeskFLoat = SettingData.getInstance(this).getStartDeskFloat();
		refreshDeskFloat(isStartDeskFLoat);
	}

	public void refreshDeskFloat(boolean isStart) {
		if (isStart) {
			startDeskFloat();
		} else {
			stopDeskFloat();
		}

	}

	public void startDeskFloat() {
		Intent desckFloat = new Intent();
		desckFloat.setClass(this, DeskFloatService.class);
		this.startService(desckFloat);
	}

	public void stopDeskFloat() {
		Intent desckFloat = new Intent();
		desckFloat.setClass(this, DeskFloatService.class);
		this.stopService(desckFloat);
	}
}
