package com.telrovo.yixiubrother.framework.utils;

import java.util.Locale;

public class DateUtil {

	/**
	 * A duration in milliseconds as mm:ss, e.g. 185000 gives "03:05".
	 */
	public static String toTime(int time) {
		int seconds = time / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
