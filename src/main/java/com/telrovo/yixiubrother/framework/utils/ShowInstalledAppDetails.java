/*
 * Starts the system's application details screen for one package, naming it in a URI built from
 * its parts, e.g. package:com.telrovo.yixiubrother.
 */
package com.telrovo.yixiubrother.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system's details screen of an installed package.
 */
public class ShowInstalledAppDetails {

	public static void showInstalledAppDetails(Context context, String packageName) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", packageName, null));
		context.startActivity(intent);
	}
}
