package com.telrovo.yixiubrother.fg.optimize.cache.utils;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Clears the app's own data files, and other packages' caches through the PackageManager.
 */
public class CacheUtil {

	/**
	 * Deletes the files in this app's databases folder.
	 */
	public static void cleanDatabases(Context context) {
		deleteFilesByDirectory(new File(context.getApplicationInfo().dataDir, "databases"));
	}

	/**
	 * Deletes the files in this app's shared_prefs folder.
	 */
	public static void cleanSharedPreference(Context context) {
		deleteFilesByDirectory(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
	}

	/**
	 * Asks the PackageManager to delete the cache of the package, through its hidden
	 * deleteApplicationCacheFiles.
	 */
	public static void clearApplicationCache(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			Method deleteApplicationCacheFiles = pm.getClass().getMethod("deleteApplicationCacheFiles",
					String.class, IPackageDataObserver.class);
			deleteApplicationCacheFiles.invoke(pm, packageName, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void deleteFilesByDirectory(File directory) {
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		for (File item : files) {
			if (item.isFile()) {
				item.delete();
			}
		}
	}
}
