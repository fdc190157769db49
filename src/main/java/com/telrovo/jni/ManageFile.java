/*
 * Loads native library scan for scanPackage; onFoundFile logs a file name and forwards it to the
 * IFoundFile listener, skipping that when the listener is null.
 */
package com.telrovo.jni;

import com.telrovo.yixiubrother.framework.utils.YixiubrotherLog;

public class ManageFile {
	private IFoundFile mIFoundFile;

	static {
		System.loadLibrary("scan");
	}

	public ManageFile(IFoundFile iFoundFile) {
		mIFoundFile = iFoundFile;
	}

	public void onFoundFile(String fileName) {
		YixiubrotherLog.d(fileName);
		if (null != mIFoundFile) {
			mIFoundFile.onFoundPackage(fileName);
		}
	}

	public interface IFoundFile {
		public void onFoundPackage(String fileName);
	}

	public native void scanPackage(String folder);

}
