/*
 * Static helpers with no shared state: validity checks for strings and lists, starting an
 * uninstall, a version label, ending the process, ratio formatting, device and display details, an
 * external-storage check, timestamp formatting and dp-to-pixel conversion. Each method reads what
 * it needs from the Context it is given or from system classes.
 */
package com.telrovo.yixiubrother.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;

import java.text.DecimalFormat;
import java.util.List;

public class PublicFun {

	public static boolean checkStringValid(String str)
	{
		// True only for a non-null string of length at least one; an empty string gives false.
		return (null!=str && str.length()>0);
	}
	
	public static boolean checkListValid(List list)
	{
		// True only for a non-null list with at least one element.
		return (null!=list && list.size()>0);
	}
	
	public static void uninstallApplication(Context context, String packname) {
		String uristr = "package:" + packname;
		// A "package:" URI that names the target app; with the DELETE action the system shows its
		// uninstall prompt for that package, and the user must confirm.
		Uri uri = Uri.parse(uristr);
		Intent deleteIntent = new Intent();
		deleteIntent.setAction("android.intent.action.DELETE");
		deleteIntent.setData(uri);
		context.startActivity(deleteIntent);
	}

	public static String getApplicationVersionNumber(Context context)
	{
		PackageManager packageManager;
		String str;
		try {
			packageManager = context.getPackageManager();
			// Looks up this app's own package so its versionName can be read.
			str = context.getApplicationInfo().packageName;
			PackageInfo packageInfo = packageManager
					.getPackageInfo(str, PackageManager.GET_CONFIGURATIONS);
			// For example, versionName "1.2" gives "当前版本: V1.2"; if the lookup fails, an empty
			// string is returned.
			str = "当前版本: V" + packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			str = "";
			e.printStackTrace();
		}
		return str;
	}

	public static void exitApplication() {
		// Ends this app's own process at once, without finishing its activities first.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static String getRadio(long x, long total) {
		double x_double = x * 1.0;
		double total_double = total * 1.0;
		// The division is done in doubles, so a total of 0 raises no exception.
		double tempresult = x_double / total_double;

		// 百分比格式，不保留小数
		DecimalFormat df1 = new DecimalFormat("0%");
		// DecimalFormat "0%" multiplies by 100 and rounds; for example 1 of 3 is 0.333, shown as
		// "33%".
		return df1.format(tempresult);
	}
	
	public static int getIntRadio(long x, long total) {
		double x_double = x * 1.0;
		double total_double = total * 1.0;
		// The cast truncates, so 2 of 3 gives 66 here while getRadio shows "67%".
		int tempresult = (int) ((x_double/total_double)*100);
		return tempresult;
	}

	public static String getManufactureName() {
		return Build.MANUFACTURER;
	}

	public static String getTelephoneDpi(Context context) {
		DisplayMetrics displayMetrics = context
				.getApplicationContext().getResources().getDisplayMetrics();
		// Physical dots per inch on both axes as floats, for example "320.0x320.0".
		return Float.toString(displayMetrics.xdpi) + "x" + Float.toString(displayMetrics.ydpi);
	}

	public static String getTelephoneScreen(Context context) {
		DisplayMetrics displayMetrics = context
				.getApplicationContext().getResources().getDisplayMetrics();
		// Display size in pixels as width x height, for example "1080x1920".
		return Integer.toString(displayMetrics.widthPixels) + "x" + Integer.toString(displayMetrics.heightPixels);
	}

	public static boolean isSDCardExisted() {
		// True only when the state is MEDIA_MOUNTED; a read-only mount gives false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	
	public static String formatDisplayTimeStamp(Context context, long when) { 
    	Time then = new Time();
        then.set(when); 
        Time now = new Time();
        now.setToNow();
        
        // Base flags for every branch: 24-hour time, abbreviated names, no noon or midnight words.
        int format_flags = DateUtils.FORMAT_NO_NOON_MIDNIGHT; 
        format_flags |= DateUtils.FORMAT_ABBREV_ALL; 
        format_flags |= DateUtils.FORMAT_CAP_AMPM;
        format_flags |= DateUtils.FORMAT_24HOUR;
        
        // A different calendar year adds the year, so a time from 31 December seen on 1 January
        // shows a date, not the yesterday label.
        if (then.year != now.year)
        {
        	format_flags |= DateUtils.FORMAT_SHOW_YEAR; 
        }else if (then.yearDay != now.yearDay)
        {
        	 // Same year, different day: for example yearDay 40 seen on day 41 gives distance 1
        	 // and returns the fixed yesterday label without formatting.
        	 int dayDistance = now.yearDay-then.yearDay;
        	 if(dayDistance == 1)
        	 {
        		 return "昨天 ";
        	 }
    		 // Other days in the same year, including later ones that give a negative distance,
    		 // show the date.
    		 format_flags |= DateUtils.FORMAT_SHOW_DATE; 
        }else
        {
        	 // Same day: only the time is shown, for example 14:05.
        	 format_flags |= DateUtils.FORMAT_SHOW_TIME;
        }
        
        return DateUtils.formatDateTime(context, when, format_flags); 
	}

	public static String formatTimeStamp(Context context, long when) { 
    	Time then = new Time();
        then.set(when); 
        Time now = new Time();
        now.setToNow();
        
        int format_flags = DateUtils.FORMAT_NO_NOON_MIDNIGHT; 
        format_flags |= DateUtils.FORMAT_ABBREV_ALL; 
        format_flags |= DateUtils.FORMAT_CAP_AMPM;
        format_flags |= DateUtils.FORMAT_24HOUR;
        // Unlike formatDisplayTimeStamp, the year and date are always shown, whatever the current
        // time.
        format_flags |= DateUtils.FORMAT_SHOW_YEAR; 
        format_flags |= DateUtils.FORMAT_SHOW_DATE;
        
        return DateUtils.formatDateTime(context, when, format_flags); 
	}
	
	public static int dip2px(Context context, float dipValue)   
    {   
	    final float scale = context.getResources().getDisplayMetrics().density;   
	    // Adding 0.5 before the int cast rounds to the nearest pixel; for example 3dp at density
	    // 1.5 gives 4.5 + 0.5 = 5.
	    return (int) (dipValue * scale + 0.5f);   
    }	   
}
