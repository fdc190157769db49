/*
 * Shows the running-task detail screen by inflating activity_running_task_detail in onCreate, and
 * does nothing else.
 */
package com.telrovo.yixiubrother.fg.task;

import android.app.Activity;
import android.os.Bundle;

import com.telrovo.yixiubrother.R;

/**
 * 正在运行的任务的详细信息
 * 
 */
public class RunningTaskDetail extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_running_task_detail);
	}
}
