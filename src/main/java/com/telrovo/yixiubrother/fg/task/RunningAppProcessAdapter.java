/*
 * Binds a list of RunningAppProcessBean items to list rows showing each process's name, id and
 * memory size. setList must supply the list before the adapter is used, since getCount, getItem
 * and getView all read it. getView inflates a row once, caches its TextViews in a
 * RunningAppProcessItem tag and reuses them when the row is recycled.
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
 * 进程信息列表适配器
 * 
 */
public class RunningAppProcessAdapter extends YixiubrotherAdapter {

	private Context _context;
	/**
	 * Stored as given by setList, not copied, and null until setList is called.
	 */
	private List<RunningAppProcessBean> runningAppProcessList;

	public RunningAppProcessAdapter(Context context) {
		this._context = context;
	}

	public void setList(List<RunningAppProcessBean> runningAppProcessList) {
		this.runningAppProcessList = runningAppProcessList;
	}

	@Override
	public int getCount() {
		return runningAppProcessList.size();
	}

	@Override
	public Object getItem(int position) {
		return runningAppProcessList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		RunningAppProcessItem appProcessItem;
		// A null view means a new row must be built; otherwise the holder kept in its tag is
		// reused.
		if (view == null) {
			view = LayoutInflater.from(_context).inflate(
					R.layout.item_running_app_process_info, null);

			// super.getView colors the row for its position, here and for a recycled row below.
			super.getView(position, view, parent);

			appProcessItem = new RunningAppProcessItem();
			appProcessItem.txtProcessName = (TextView) view
					.findViewById(R.id.txt_process_name);
			appProcessItem.txtMemorySize = (TextView) view
					.findViewById(R.id.txt_memory_size);
			appProcessItem.txtProcessId = (TextView) view
					.findViewById(R.id.txt_process_id);
			// Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
			view.setTag(appProcessItem);
		} else {
			appProcessItem = (RunningAppProcessItem) view.getTag();
			super.getView(position, view, parent);
		}
		// 取得放入集合的程序信息的对象
		RunningAppProcessBean runningInfo = runningAppProcessList.get(position);

		// A null entry leaves the row's views as they were.
		if (runningInfo != null) {
			appProcessItem.txtProcessName
					.setText(runningInfo.getProcessName());
			appProcessItem.txtProcessId.setText(runningInfo.getProcessId());
			appProcessItem.txtMemorySize.setText(runningInfo.getMemorySize());
		}

		return view;
	}

	public class RunningAppProcessItem {
		/**
		 * 应用图标
		 */
		private ImageView imageApplication;

		/**
		 * 进程名（应用名）
		 */
		private TextView txtProcessName;

		/**
		 * 进程ID
		 */
		private TextView txtProcessId;

		/**
		 * 内存大小
		 */
		private TextView txtMemorySize;
	}
}
