/*
 * Persists app settings in the private "setting" SharedPreferences file: whether cache counts
 * toward an app's size, which fragment opens first, and whether the desk float ball and the splash
 * screen are on. getInstance hands out one shared instance. Each save writes through the same
 * editor and commits at once, and each getter supplies its own default when the key was never
 * written.
 */
package com.telrovo.yixiubrother.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingData {
	
	/**
	 * The FRAGMENT_ constants are the values meant for saveStartActivity; getStartActivity returns
	 * FRAGMENT_0_systemInfo when nothing was saved.
	 */
	public static final int FRAGMENT_0_systemInfo = 0;
	public static final int FRAGMENT_1_systemStatus = 1;
	/** 应用程序 */
	public static final int FRAGMENT_2_application = 2;
	/** 任务 */
	public static final int FRAGMENT_3_task = 3;
	/** 缓存清理 */
	public static final int FRAGMENT_4_cache = 4;
	/** 使用说明 */
	public static final int FRAGMENT_5_note = 5;
	/** 闪光灯 */
	public static final int FRAGMENT_6_flashlight = 6;
	/** 文件压缩 */
	public static final int FRAGMENT_7_file = 7;
	
	
	/**
	 * Created on the first getInstance call and kept afterwards, so later calls ignore the context
	 * they pass in.
	 */
	private static SettingData instance =null;
	private SharedPreferences settingSharedPreferences;
	private SharedPreferences.Editor settingEditor;
 
	public static SettingData getInstance(Context context){
		if (instance == null) {
			instance = new SettingData(context);
		}
		return instance;
	};
	public SettingData(Context context){
		settingSharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		settingEditor = settingSharedPreferences.edit();
	}
	
	/**
	 * 是否统计缓存大小
	 * @param isContainCache
	 */
	public void saveIsContainCache(boolean isContainCache){
		// The cache flag lives under the key preferences_vibrate; getIsContainCache reads the same
		// key and defaults to true, so sizes include cache until false is saved here.
		settingEditor.putBoolean("preferences_vibrate", isContainCache);
		settingEditor.commit();
	}
	
	/**
	 * 是否统计缓存大小
	 */
	public boolean getIsContainCache(){
		Boolean isContainCache = settingSharedPreferences.getBoolean("preferences_vibrate",true);
		return isContainCache;
	}
	
	/**
	 * 设置开启哪个fragment
	 * @param startActivity  
	 */
	public void saveStartActivity(int startActivity){
		settingEditor.putInt("preferences_start_activity", startActivity);
		settingEditor.commit();
	}
	
	/**
	 * 获取开启哪个fragment
	 */
	public int getStartActivity(Context context){
		int startIndex =settingSharedPreferences.getInt("preferences_start_activity",FRAGMENT_0_systemInfo);
		return startIndex;
	}
	
	/**
	 * 设置是否开启桌面小悬浮球
	 * @param isStart  
	 */
	public void saveStartDeskFloat(boolean isStart){
		settingEditor.putBoolean("preferences_desk_float", isStart);
		settingEditor.commit();
	}
	
	/**
	 * 获取是否开启桌面小悬浮球
	 */
	public boolean getStartDeskFloat(){
		Boolean isStart = settingSharedPreferences.getBoolean("preferences_desk_float",false);
		return isStart;
	}
	/**
	 * 设置是否开启启动界面
	 * @param isStart  
	 */
	public void saveStartSplash(boolean isStart){
		settingEditor.putBoolean("preferences_start_splash", isStart);
		settingEditor.commit();
	}
	
	/**
	 * 获取是否开启启动界面
	 */
	public boolean getStartSplash(){
		Boolean isStart = settingSharedPreferences.getBoolean("preferences_start_splash",true);
		return isStart;
	}
}
