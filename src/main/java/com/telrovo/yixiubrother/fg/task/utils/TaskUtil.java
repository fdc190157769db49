/*
 * Static helpers over the system ActivityManager and PackageManager: they list running processes,
 * services and tasks, end a package's background processes, format one process's memory use, and
 * tell whether a package is a system app. The three list getters return null when the context is
 * null; the other methods use the context with no check. isSystemProcess looks the package up and
 * passes its ApplicationInfo to isSystemApplication, so both use the same FLAG_SYSTEM test.
 */
package com.telrovo.yixiubrother.fg.task.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.text.format.Formatter;

import com.telrovo.yixiubrother.framework.utils.Constants;

import java.util.List;

public class TaskUtil {
	public static List<ActivityManager.RunningAppProcessInfo> getRunningApp(Context context)
	{
		List<ActivityManager.RunningAppProcessInfo> pslist = null;
		if(null!=context)
		{
			ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE); 
			pslist = activityManager.getRunningAppProcesses();
		}
		return pslist;
	}
	
	public static List<ActivityManager.RunningServiceInfo> getRunningService(Context context)
	{
		List<ActivityManager.RunningServiceInfo> slist = null;
		if(null!=context)
		{
			ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE); 
			// At most Constants.MAX_SERVICE_COUNT (100) services are returned.
			slist = activityManager.getRunningServices(Constants.MAX_SERVICE_COUNT);
		}
		return slist;	
	}
	
	public static List<ActivityManager.RunningTaskInfo> getRunningTask(Context context)
	{ 
		List<ActivityManager.RunningTaskInfo> tlist = null;
		if(null!=context)
		{
			ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE); 
			// At most Constants.MAX_TASK_COUNT (50) tasks are returned.
			tlist = activityManager.getRunningTasks(Constants.MAX_TASK_COUNT);
		}
		return tlist;
	}
	
	public static void killProcess(Context context, String packageName)
	{
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE); 
		activityManager.killBackgroundProcesses(packageName);
	}
	
	public static String getProessMemory(Context context, int pidNo)
	{
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE); 
		// getProcessMemoryInfo takes an array of pids and returns one entry per pid, so the single
		// result is read at index 0.
		int[] myMempid=new int[]{pidNo};
		Debug.MemoryInfo [] memoryInfo=activityManager.getProcessMemoryInfo(myMempid);
		// dalvikPrivateDirty is in kilobytes, and formatFileSize expects bytes; for example 2048
		// KB becomes 2097152 bytes, shown as about 2 MB.
		int memSize = memoryInfo[0].dalvikPrivateDirty * 1024;
		return Formatter.formatFileSize(context, memSize);
	}
	
	public static boolean isSystemApplication(ApplicationInfo appInfo)
	{
		// A nonzero masked value means the FLAG_SYSTEM bit is set.
		return ((appInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM)>0);
	}
	
	public static boolean isSystemProcess(Context context, String packageName)
	{
		boolean issystemprocess = false;
		PackageManager mpackageManager   = context.getApplicationContext().getPackageManager(); 
		ApplicationInfo info;
		try {
			info = mpackageManager.getApplicationInfo(packageName, 0);
			issystemprocess = TaskUtil.isSystemApplication(info);
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name is logged and the method returns false, as for a non-system
			// app.
			e.printStackTrace();
		}
		return issystemprocess;
	}
}
