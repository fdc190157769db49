/*
 * Binds a list of SystemInfoBean rows to a ListView and shows each row's tag and content in the
 * two text views of item_system_info. Recycled row views are reused through a holder kept in the
 * view's tag, so inflation and view lookups happen only for new rows. setList must be called
 * before the adapter is attached, because every count and item lookup reads that list directly.
 */
package com.telrovo.yixiubrother.fg.systemInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.adapter.YixiubrotherAdapter;

import java.util.List;

//系统信息适配器
public class SystemInfoAdapter extends YixiubrotherAdapter {
	private Context context;
	private List<SystemInfoBean> systemInfoList;
	public SystemInfoAdapter(Context context) {
		this.context = context;
	}
	public void setList(List<SystemInfoBean> systemInfoList) {
		this.systemInfoList = systemInfoList;
	}

	/**
	 * Holds one row's two text views and is stored as that row view's tag.
	 */
	public class SystemInfoItem {
		private TextView txtTag;
		private TextView txtContext;
	}

	@Override
	public int getCount() {
		return systemInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return systemInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; ids are not taken from the list.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SystemInfoItem systemInfoItem;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_system_info, null);
			// Only newly inflated rows are passed to the base adapter's getView here; recycled
			// rows skip this call.
			super.getView(position, convertView, parent);
			systemInfoItem = new SystemInfoItem();

			systemInfoItem.txtTag = (TextView) convertView.findViewById(R.id.txt_System_info_tag);
			systemInfoItem.txtContext = (TextView) convertView.findViewById(R.id.txt_system_info_content);

			convertView.setTag(systemInfoItem);
		} else {
			systemInfoItem = (SystemInfoItem) convertView.getTag();
		}

		SystemInfoBean conditionBean = systemInfoList.get(position);
		if (conditionBean != null) {
			systemInfoItem.txtTag.setText(conditionBean.getTag());	
			systemInfoItem.txtContext.setText(conditionBean.getContext());		
		}
		return convertView;
	}

}
