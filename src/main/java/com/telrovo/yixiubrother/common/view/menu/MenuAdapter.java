/*
 * Feeds a ListView from a list of strings, one row per string, and recycles row views through a
 * holder that keeps the row's TextView. The caller's list object is stored as it is, so getCount
 * and getView always read its current contents.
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

/**
 * Backs a plain menu list. Each row shows one string.
 */
public class MenuAdapter extends BaseAdapter{
	private LayoutInflater inflater ;
	private List<String> menuList;
	
	public MenuAdapter(Context context,List<String> menuList){
		this.menuList = menuList;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return menuList.size();
	}

	@Override
	public Object getItem(int position) {
		return menuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its TextView is looked up once. A recycled row gets its holder
		// back from the tag, so only the text has to be set again.
		ViewHolder holder = null;  
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_normal_menu, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.txt_normal_menu_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(menuList.get(position));
		return convertView;
	}
	private class ViewHolder{
		private TextView name;
	}
}
