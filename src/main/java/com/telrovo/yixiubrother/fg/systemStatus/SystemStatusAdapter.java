/*
 * Binds SystemStatusBean rows to a ListView, showing a tag, a content line and a read-only seek
 * bar for the row's ratio. Like the info adapter, it keeps the row's views in a holder set as the
 * view's tag. setList must be called before the adapter is attached, because every count and item
 * lookup reads that list directly.
 */
package com.telrovo.yixiubrother.fg.systemStatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.adapter.YixiubrotherAdapter;

import java.util.List;

public class SystemStatusAdapter extends YixiubrotherAdapter {
	private Context context;
	private List<SystemStatusBean> systemStatusList;

	public SystemStatusAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<SystemStatusBean> systemStatusList) {
		this.systemStatusList = systemStatusList;
	}

	public class SystemStatusItem {
		private TextView txtTag;
		private TextView txtContext;
		private SeekBar barRadio;
	}

	@Override
	public int getCount() {
		return systemStatusList.size();
	}

	@Override
	public Object getItem(int position) {
		return systemStatusList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SystemStatusItem systemStatusItem;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_system_status, null);
			super.getView(position, convertView, parent);
			systemStatusItem = new SystemStatusItem();

			systemStatusItem.txtTag = (TextView) convertView.findViewById(R.id.txt_System_info_tag);
			systemStatusItem.txtContext = (TextView) convertView.findViewById(R.id.txt_system_info_content);
			systemStatusItem.barRadio = (SeekBar) convertView.findViewById(R.id.seekBar_radio);
			convertView.setTag(systemStatusItem);
		} else {
			systemStatusItem = (SystemStatusItem) convertView.getTag();
			// Here recycled rows are passed to the base adapter's getView as well, not only new
			// ones.
			super.getView(position, convertView, parent);
		}

		SystemStatusBean conditionBean = systemStatusList.get(position);
		if (conditionBean != null) {
			systemStatusItem.txtTag.setText(conditionBean.getTag());	
			systemStatusItem.txtContext.setText(conditionBean.getContext());
			
			// A ratio of 0 hides the bar. Visibility is set on both branches because a recycled
			// row may carry the previous row's state: a row reused from one whose bar was hidden,
			// now bound to a ratio of 45, shows the bar again with progress 45.
			if(conditionBean.getRadio()==0)
			{
				systemStatusItem.barRadio.setVisibility(View.GONE);
			}
			else {
				systemStatusItem.barRadio.setVisibility(View.VISIBLE);
				systemStatusItem.barRadio.setProgress(conditionBean.getRadio());
				// Disabled so the bar only displays the value and does not respond to dragging.
				systemStatusItem.barRadio.setEnabled(false);
			}
		}
		return convertView;
	}

}
