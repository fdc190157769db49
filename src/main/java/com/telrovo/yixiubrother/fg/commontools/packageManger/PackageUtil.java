/*
 * Reads an archive's label and version through PackageManager without installing it, always
 * returning a non-null bean whose fields stay empty when parsing fails.
 */
package com.telrovo.yixiubrother.fg.commontools.packageManger;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 安装包工具类
 *
 */
public class PackageUtil {
	
	
	public static PackageBean getApplicationFromApk(Context context,String path){
		PackageBean pbean = new PackageBean();
		PackageManager pm = context.getPackageManager();
		// Flags 0 ask only for basic package info; null means the file could not be parsed.
		PackageInfo pInfo = pm.getPackageArchiveInfo(path, 0);
		if(pInfo!=null){
			// 安装包多半未安装，名称从安装包本身读取
			pbean.applicationName = pm.getApplicationLabel(pInfo.applicationInfo).toString();
			// versionName can be null for an archive that declares none.
			pbean.applicationVersionName = pInfo.versionName;
		}
		return pbean;
	}
}
