/*
 * Shows the process detail screen by inflating activity_running_app_process_detail in onCreate,
 * with no other logic.
 */
package com.telrovo.yixiubrother.fg.task;

import android.app.Activity;
import android.os.Bundle;

import com.telrovo.yixiubrother.R;

/**
 * 进程信息详细信息显示
 * 
 */
public class RunningAppProcessDetail extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_running_app_process_detail);
	}

}
