package com.telrovo.yixiubrother.framework.utils;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.PermissionInfo;
import android.os.RemoteException;
import android.text.format.Formatter;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

public class GetPackageSize {
	private static final String TAG = "appinspect";
	/**
	 * Shared by every call and every package. PkgSizeObserver overwrites them from its binder
	 * callback; calls take turns, and each waits for its own package's callback.
	 */
	private static long codesize = 0;
	private static long cachesize = 0;
	private static long datasize = 0;
	private static long totalsize = 0;

	public static synchronized String getPacageSize(Context context, String pkgName) {
		// 连接到系统的packageManager 为本应用程序
		PackageManager pm = context.getPackageManager();
		PkgSizeObserver observer = new PkgSizeObserver();
		totalsize = 0;
		try {
			// 通过java的反射机制调用getPackageSizeInfo()方法
			Method getPackageSizeInfo = pm.getClass().getMethod(
					"getPackageSizeInfo", String.class,
					IPackageStatsObserver.class);
			getPackageSizeInfo.invoke(pm, pkgName, observer);
			observer.done.await();
		} catch (Exception ex) {
			Log.e(TAG, "NoSuchMethodException");
			ex.printStackTrace();
		} catch (Throwable e) {
		}
		// Formats the total delivered to this call's PkgSizeObserver, or 0 if the call failed.
		return Formatter.formatShortFileSize(context, totalsize);
	}

	public static class PkgSizeObserver extends IPackageStatsObserver.Stub {
		private final CountDownLatch done = new CountDownLatch(1);

		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
				throws RemoteException {
			try {
			cachesize = pStats.cacheSize;
			datasize = pStats.dataSize;
			codesize = pStats.codeSize;
			// Total size is cache plus data plus code.
			totalsize = cachesize + datasize + codesize;
			} finally {
				// The waiting call goes on also when no stats came (pStats null): it gives 0.
				done.countDown();
			}
		}

	}

	public static String getApplicationPermissions(Context context,
			String pkgName) {
		StringBuffer ret = new StringBuffer();
		try {
			// 连接到系统的packageManager 为本应用程序
			PackageManager pm = context.getPackageManager();
			PackageInfo pkgInfo = pm.getPackageInfo(pkgName,
					PackageManager.GET_PERMISSIONS);
			String[] sharedPkgList = pkgInfo.requestedPermissions; // sharedPkgList为空时表示不需要任何权限
			// Keeps commas between descriptions only, never before the first one.
			Boolean isFirst = true;
			// When the app requests no permissions, requestedPermissions is null. The Throwable
			// handler catches that, and the result is "".
			for (int i = 0; i < sharedPkgList.length; i++) {
				String permName = sharedPkgList[i];
				// An unknown permission name throws NameNotFoundException. That ends the loop, and
				// the descriptions gathered so far are returned.
				PermissionInfo tmpPermInfo = pm.getPermissionInfo(permName, 0);

				if (tmpPermInfo.group != null) { // many permissions belong to no group
					pm.getPermissionGroupInfo(tmpPermInfo.group, 0);
				}
				if (tmpPermInfo.loadDescription(pm) == null) { // nothing to show for it
					continue;
				}
				if (isFirst) {
					isFirst = false;
				} else {
					ret.append(",");
				}
				ret.append(tmpPermInfo.loadDescription(pm).toString()); // 权限字符串
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Could'nt retrieve permissions for package");
		} catch (Throwable e) {
		}
		return ret.toString();
	}
}
