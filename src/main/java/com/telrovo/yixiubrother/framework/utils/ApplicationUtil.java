/*
 * Lists installed packages or applications from PackageManager, and can split them by the
 * FLAG_SYSTEM bit of each entry's ApplicationInfo into system and user sets. Each list method
 * returns null for a null context. Otherwise it queries with GET_UNINSTALLED_PACKAGES, which also
 * asks for packages that were uninstalled but kept their data. The system and user filters test
 * the same bit in opposite ways, so each package lands in exactly one of them. isUserApplication
 * applies that test to a single ApplicationInfo.
 */
package com.telrovo.yixiubrother.framework.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class ApplicationUtil {
	public static List<PackageInfo> getAllPackage(Context context)
	{
		List<PackageInfo> appsList = null;
		if(null!=context)
		{
			PackageManager pm = context.getApplicationContext().getPackageManager();
			appsList = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		}
		return appsList;
	}
	
	public static List<PackageInfo> getSystemPackage(Context context )
	{
		List<PackageInfo> system_appsList = null;
		if(null!=context)
		{
			List<PackageInfo> appsList = null;
			PackageManager pm = context.getApplicationContext().getPackageManager();
			appsList = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
			// A new list is always built here, so an empty result means no system packages were
			// found, not that the context was null.
			system_appsList = new ArrayList<PackageInfo>();
			for(int i=0; i<appsList.size(); i++)
			{
				PackageInfo pi = appsList.get(i);
				// Keeps a package only when the FLAG_SYSTEM bit in its ApplicationInfo flags is
				// set.
				if((pi.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM)>0)
				{
					system_appsList.add(appsList.get(i));
				}
			}
		}
		return system_appsList;
	}
	
	public static List<PackageInfo> getUserPackage(Context context)
	{
		List<PackageInfo> user_appsList = null;
		if(null!=context)
		{
			List<PackageInfo> appsList = null;
			PackageManager pm = context.getApplicationContext().getPackageManager();
			appsList = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
			user_appsList = new ArrayList<PackageInfo>();
			for(int i=0; i<appsList.size(); i++)
			{
				PackageInfo pi = appsList.get(i);
				// Comparing with true negates the test: only entries whose FLAG_SYSTEM bit is
				// clear are kept.
				if(((pi.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM)>0)!=true)
				{
					user_appsList.add(appsList.get(i));
				}
			}
		}
		return user_appsList;
	}
	
	public static List<ApplicationInfo> getAllApplication(Context context)
	{
		List<ApplicationInfo> appsList = null;
		if(null != context)
		{
			PackageManager pm = context.getApplicationContext().getPackageManager();
			pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
			// The applications returned here are the same set as those the package getters report,
			// but as ApplicationInfo rather than PackageInfo.
			appsList = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		}
		return appsList;
	}
	
	public static List<ApplicationInfo> getUserApplication(Context context)
	{
		List<ApplicationInfo> user_appsList = null;
		if(null != context)
		{
			List<ApplicationInfo> appsList = null;
			PackageManager pm = context.getApplicationContext().getPackageManager();
			appsList = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
			user_appsList = new ArrayList<ApplicationInfo>();
			for(int i=0; i<appsList.size(); i++)
			{
				ApplicationInfo pi = appsList.get(i);
				// The same user-app test as getUserPackage, applied directly to ApplicationInfo
				// flags.
				if(((pi.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM)>0)!=true)
				{
					user_appsList.add(appsList.get(i));
				}
			}
		}
		return user_appsList;
	}
	
	public static boolean isUserApplication(ApplicationInfo appInfo)
	{
		// FLAG_SYSTEM is a single low bit, so the masked value is either 0 or positive, and <=0
		// means the bit is clear.
		return ((appInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM)<=0);
	}
}
