/*
 * Holds one package's cache row: name, package, formatted cache size, icon and a selection flag.
 * The fields are public, so the adapter reads and writes them directly, and getters and setters
 * are also provided.
 */
package com.telrovo.yixiubrother.fg.optimize.cache;

import android.graphics.drawable.Drawable;

public class ApplicationCacheBean {
	public Drawable applicationIcon = null;
	public String applicationName = "";
	/**
	 * Already formatted for display by the size query, so the adapter sets it as text without
	 * conversion.
	 */
	public String applicationCacheSize = "";
	public String applicationPackageName = "";
	/**
	 * Starts false; the cache adapter toggles it from the row's checkbox.
	 */
	public boolean isChecked =false;

	public Drawable getApplicationIcon() {
		return applicationIcon;
	}

	public void setApplicationIcon(Drawable applicationIcon) {
		this.applicationIcon = applicationIcon;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getApplicationCacheSize() {
		return applicationCacheSize;
	}

	public void setApplicationCacheSize(String applicationCacheSize) {
		this.applicationCacheSize = applicationCacheSize;
	}

	public String getApplicationPackageName() {
		return applicationPackageName;
	}

	public void setApplicationPackageName(String applicationPackageName) {
		this.applicationPackageName = applicationPackageName;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}	
	
}
