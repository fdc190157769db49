package com.telrovo.yixiubrother.fg.commontools.packageManger;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.telrovo.yixiubrother.framework.utils.AndroidUtil;

/**
 * 安装包工具类
 *
 */
public class PackageUtil {
	
	
	/**
	 * Always returns a bean, with packageName never set. Flags 0 ask for no extra package details.
	 * When the archive cannot be parsed, the name and version stay empty.
	 */
	public static PackageBean getApplicationFromApk(Context context,String path){
		PackageBean pbean = new PackageBean();
		PackageManager pm = context.getPackageManager();
		PackageInfo pInfo = pm.getPackageArchiveInfo(path, 0);
		String appName ;
		if(pInfo!=null){
			String packagename = pInfo.packageName;
			appName = AndroidUtil.getApplicationNameByPackageName(context, packagename);
			pbean.applicationName = appName;
			pbean.applicationVersionName = pInfo.versionName;
		}
		return pbean;
	}
}
