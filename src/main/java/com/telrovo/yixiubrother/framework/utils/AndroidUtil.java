package com.telrovo.yixiubrother.framework.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.Toast;

import com.telrovo.yixiubrother.R;

public class AndroidUtil {
	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	private static final String LAUNCHER_FAVORITES = "content://com.android.launcher.settings/favorites?notify=true";

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The label of an installed package, or null when the package is unknown.
	 */
	public static String getApplicationNameByPackageName(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * The icon of an installed package, or null when the package is unknown.
	 */
	public static Drawable getApplicationIconByPackageName(Context context, String packageName) {
		try {
			return context.getPackageManager().getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Asks the launcher for a shortcut that starts this app, under its name and icon.
	 */
	public static void addShortcut(Context context) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		context.sendBroadcast(shortcut);
	}

	/**
	 * Whether the launcher's favourites hold a shortcut with this app's name; false when no
	 * launcher answers.
	 */
	public static boolean hadShortcut(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(Uri.parse(LAUNCHER_FAVORITES), new String[] { "title" }, "title=?",
					new String[] { context.getString(R.string.app_name) }, null);
			return cursor != null && cursor.getCount() > 0;
		} catch (Exception e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
