/*
 * Holds the fields ApplicationAdapter shows for one app; strings start empty, firstLetter as a
 * single space, the icon as null and both flags as false.
 */
package com.telrovo.yixiubrother.fg.application;

import android.graphics.drawable.Drawable;

/**
 * 
 * @Description: 应用程序Bean 
 */
public class ApplicationBean{
	public String id = "";
	public Drawable applicationIcon = null;
	public String applicationName = "";//应用名称
	public String applicationVersionName = "";//版本号
	public String applicationVersionSize = "";//版本大小
	public String applicationPermission = "";//应用权限
	public String applicationPackageName = "";
	public boolean isSystem = false;
	public boolean isDisplayFirstLetter = false; // 是否显示首字母
	public String firstLetter = " ";// ascii的首字母
}
