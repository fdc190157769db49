/*
 * Base list adapter with an empty data set whose shared work is striping rows:
 * setListViewItemBackground finds lay_list_item in a row and gives even positions (0, 2) the light
 * background and odd ones (1, 3) the deep one, or light everywhere when isSetEvenItemBg is false.
 */
package com.telrovo.yixiubrother.common.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telrovo.yixiubrother.R;

public class YixiubrotherAdapter extends BaseAdapter {
    protected boolean isSetEvenItemBg = true;
	
	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Returns null, so subclasses must override this to supply a view; here it only recolors a
	 * recycled row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null)
			setListViewItemBackground(convertView, position);
		return null;
	}
	
	protected boolean isEvenItem(int position) {
		return position % 2 == 0;
	}

	protected void setListViewItemBackground(View view, int position) {
		ViewGroup rootView = (ViewGroup) view.findViewById(R.id.lay_list_item);
		if (isSetEvenItemBg) {
			if (isEvenItem(position)) {
				rootView.setBackgroundResource(R.drawable.list_item_light_bg);
			} else {
				rootView.setBackgroundResource(R.drawable.list_item_deep_bg);
			}
		} else {
			rootView.setBackgroundResource(R.drawable.list_item_light_bg);
		}
	}
	
}
