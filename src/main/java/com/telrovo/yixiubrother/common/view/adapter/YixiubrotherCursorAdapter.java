/*
 * CursorAdapter base that stripes rows by cursor position, with no option to turn striping off:
 * bindView reads the cursor's current position and sets the light background on even rows and the
 * deep one on odd rows.
 */
package com.telrovo.yixiubrother.common.view.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.telrovo.yixiubrother.R;

public class YixiubrotherCursorAdapter extends CursorAdapter{

	public YixiubrotherCursorAdapter(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		if (cursor != null) {
			int position = cursor.getPosition();
			setListViewItemBackground(view, position);
		}
	}

	/**
	 * Returns null, so a subclass must override newView to inflate a row containing lay_list_item.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}
	
	protected boolean isEvenItem(int position) {
		return position % 2 == 0;
	}

	protected void setListViewItemBackground(View view, int position) {
		ViewGroup rootView = (ViewGroup) view.findViewById(R.id.lay_list_item);
			if (isEvenItem(position)) {
				rootView.setBackgroundResource(R.drawable.list_item_light_bg);
			} else {
				rootView.setBackgroundResource(R.drawable.list_item_deep_bg);
			}
	}
	
}
