/*
 * Starts the app's screens by an implicit intent action, with an optional slide animation for
 * sub-screens, and checks whether a SQLite table exists. The overloads that take an Intent let
 * callers add extras first; the action given here replaces any action already set on that intent.
 */
package com.telrovo.yixiubrother.framework.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telrovo.yixiubrother.R;

public class YixiubrotherUtil {
	
	public static void startYixiubrotherActivity(Activity context,String strAction){
		Intent yixiubrotherIntent = new Intent();
		yixiubrotherIntent.setAction(strAction);
		context.startActivity(yixiubrotherIntent);
	}
	public static void startYixiubrotherActivity(Intent intent,Activity context,String strAction){
		intent.setAction(strAction);
		context.startActivity(intent);
	}
	
	public static void startYixiubrotherSubActivity(Activity context,String strAction){
		Intent yixiubrotherIntent = new Intent();
		yixiubrotherIntent.setAction(strAction);
		context.startActivity(yixiubrotherIntent);
		// overridePendingTransition applies to the startActivity call made just before it, so it
		// must follow that call.
		context.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
	}
	
	public static void startYixiubrotherSubActivity(Intent intent,Activity context,String strAction){
		intent.setAction(strAction);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
	}
	
	public static boolean isTableExist(SQLiteDatabase mDb,String tableName){     
        boolean result = false;     
        Cursor cursor = null;     
             // 从sqlite_master找是否存在该表  
        cursor = mDb .rawQuery("select name from sqlite_master where name = ?",new String[]{tableName} );     
             if(cursor != null){     
                 if (cursor.getCount()>0) { //结果集不为空  
                 result = true;     
           }     
               // The cursor is closed before returning, whether or not a row was found.
               cursor.close();     
        }     
        return result;     
	}  
}
