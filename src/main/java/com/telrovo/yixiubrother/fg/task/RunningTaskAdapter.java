/*
 * Binds RunningTaskBean items to list rows showing the application icon, application name and task
 * id. The list comes from setList and must be set before use. getView inflates
 * item_running_task_info once per row and keeps its views in a RunningTaskItem tag. Every row, new
 * or recycled, goes through YixiubrotherAdapter.getView before it is filled.
 */
package com.telrovo.yixiubrother.fg.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.adapter.YixiubrotherAdapter;

import java.util.List;

/**
 * 正在运行的任务列表显示适配器
 * 
 */
public class RunningTaskAdapter extends YixiubrotherAdapter {

	private Context _context;
	/**
	 * 正在运行的任务列表
	 */
	private List<RunningTaskBean> taskList;

	public RunningTaskAdapter(Context context) {
		this._context = context;
	}

	public void setList(List<RunningTaskBean> taskList) {
		this.taskList = taskList;
	}

	@Override
	public int getCount() {
		return taskList.size();
	}

	@Override
	public Object getItem(int position) {
		return taskList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		RunningTaskItem taskItem = null;

		if (view == null) {
			view = LayoutInflater.from(_context).inflate(
					R.layout.item_running_task_info, null);
			// Called in both branches, after inflation here and after fetching the holder below,
			// so the base adapter sees every row at its position.
			super.getView(position, view, parent);
			taskItem = new RunningTaskItem();
			taskItem.imgApplication = (ImageView) view
					.findViewById(R.id.image_task_application);
			taskItem.txtTaskName = (TextView) view
					.findViewById(R.id.txt_task_name);
			taskItem.txtTaskId = (TextView) view.findViewById(R.id.txt_task_id);
			view.setTag(taskItem);
		} else {
			taskItem = (RunningTaskItem) view.getTag();
			super.getView(position, view, parent);
		}
		// 取得放入集合的任务信息的对象
		RunningTaskBean taskInfo = taskList.get(position);
		// 需此判断，集合对象为空时无法处理下面的功能。
		if (taskInfo != null) {
			// The icon is set even when null, which clears the image left on a recycled row.
			taskItem.imgApplication.setImageDrawable(taskInfo
					.getApplicationIcon());
			taskItem.txtTaskName.setText(taskInfo.getTaskApplicationName());
			// getTaskId returns a String, so setText shows it as text.
			taskItem.txtTaskId.setText(taskInfo.getTaskId());
		}
		return view;
	}

	public class RunningTaskItem {
		/**
		 * 应用图标
		 */
		private ImageView imgApplication;

		/**
		 * 任务名(应用名)
		 */
		private TextView txtTaskName;

		/**
		 * 任务ID
		 */
		private TextView txtTaskId;
	}
}
