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
 * 正在运行的服务列表显示适配器
 * 
 */
public class RunningServiceAdapter extends YixiubrotherAdapter {
 
	private Context _context;
	/**
	 * 应用运行的服务列表
	 */
	private List<RunningServiceBean> runningServiceList;

	public RunningServiceAdapter(Context context) {
		this._context = context;
	}

	/**
	 * The list is stored by reference and must be set before getCount is called.
	 */
	public void setList(List<RunningServiceBean> runningServiceList) {
		this.runningServiceList = runningServiceList;
	}

	@Override
	public int getCount() {
		return runningServiceList.size();
	}

	@Override
	public Object getItem(int position) {
		return runningServiceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		RunningServiceItem serviceItem;
		// New rows cache their four view lookups in the tag. Recycled rows reuse that holder.
		if (view == null) {
			view = LayoutInflater.from(_context).inflate(
					R.layout.item_running_service_info, null);

			// super.getView colors the row for its position, here and for a recycled row below.
			super.getView(position, view, parent);

			serviceItem = new RunningServiceItem();

			serviceItem.imgApplication = (ImageView) view
					.findViewById(R.id.image_service_application);
			serviceItem.txtServiceName = (TextView) view
					.findViewById(R.id.txt_runningservice_name);
			serviceItem.txtServiceId = (TextView) view
					.findViewById(R.id.txt_service_id);
			serviceItem.txtServiceApplication = (TextView) view
					.findViewById(R.id.txt_service_application);
			view.setTag(serviceItem);
		} else {
			serviceItem = (RunningServiceItem) view.getTag();
			super.getView(position, view, parent);
		}
		// 取得放入集合的服务信息的对象
		RunningServiceBean serviceInfo = runningServiceList.get(position);

		// 需此判断条件，集合对象为空时无法处理下面的功能。
		if (serviceInfo != null) {
			
			// Rows with a null entry are not bound. A row with an empty name is bound as it is,
			// so a recycled view shows this service, not the previous row's text and icon.
			serviceItem.txtServiceName.setText(serviceInfo.getServiceName());
			serviceItem.txtServiceId.setText(serviceInfo.getServiceId());
			serviceItem.txtServiceApplication.setText(serviceInfo
					.getServiceApplicationName());

			// The icon is read from the public field, not through a getter.
			serviceItem.imgApplication.setImageDrawable(serviceInfo.applicationIcon);
		}
		return view;
	}

	public class RunningServiceItem {
		/**
		 * 应用图标
		 */
		private ImageView imgApplication;

		/**
		 * 服务名
		 */
		private TextView txtServiceName;

		/**
		 * 服务ID
		 */
		private TextView txtServiceId;

		/**
		 * 服务所属应用名称
		 */
		private TextView txtServiceApplication;
	}
}
