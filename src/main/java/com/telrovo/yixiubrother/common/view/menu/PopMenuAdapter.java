/*
 * Binds a list of PopMenuBean items to rows that show only each item's menu name, inflating
 * item_menu_pop_window for each new row view and caching its TextView in a holder kept as the
 * view's tag.
 */
package com.telrovo.yixiubrother.common.view.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;

import java.util.List;

public class PopMenuAdapter extends BaseAdapter{
	private LayoutInflater inflater ;
	private List<PopMenuBean> popMenuList;
	
	public PopMenuAdapter(Context context,List<PopMenuBean> popMenuList){
		this.popMenuList = popMenuList;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return popMenuList.size();
	}

	@Override
	public Object getItem(int position) {
		return popMenuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;  
		// A recycled row already carries its holder, so only a new row inflates the layout and
		// looks up the TextView; the name is then set on every call.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_menu_pop_window, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.txt_pop_menu_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		PopMenuBean bean = popMenuList.get(position);
		holder.name.setText(bean.getMenuName());
		return convertView;
	}
	private class ViewHolder{
		private TextView name;
	}
}
