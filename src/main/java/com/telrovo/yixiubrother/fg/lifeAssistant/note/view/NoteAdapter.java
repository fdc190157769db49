/*
 * Binds each row of the note cursor to an item_note view that shows date, place, weather and
 * content. newView inflates the layout and caches its four TextViews in a NoteItem stored as the
 * view's tag, and bindView fetches that holder to fill the texts whenever the list binds or
 * rebinds the view to a row.
 */
package com.telrovo.yixiubrother.fg.lifeAssistant.note.view;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrovo.yixiubrother.R;
import com.telrovo.yixiubrother.common.view.adapter.YixiubrotherCursorAdapter;

/**
 * Columns are read by index from NOTE_PROJECTION: 1 date, 2 place, 3 weather, 4 content, with 0
 * used as the _id elsewhere. Reordering the projection breaks these reads.
 */
public class NoteAdapter extends YixiubrotherCursorAdapter {
	private final LayoutInflater mLayoutInflater;
	private Context context;
	
	public NoteAdapter(Context context, Cursor c) {
		super(context, c);
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		// The tag is the NoteItem stored by newView, so rebinding a recycled view needs no
		// findViewById calls.
		super.bindView(view, context, cursor);
		NoteItem noteItem = (NoteItem) view.getTag();
		
		String content = cursor.getString(4);
		noteItem.txtContext.setText(content);
		
		String place = cursor.getString(2);
		noteItem.txtPlace.setText(place);
		
		String weather = cursor.getString(3);
		noteItem.txtWeather.setText(weather);
		
		String date = cursor.getString(1);
		noteItem.txtDate.setText(date);
	
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflated against the parent with attachToRoot false, so the list's layout params apply
		// while the view is returned unattached for the adapter to place.
		View view = mLayoutInflater.inflate(R.layout.item_note, parent, false);
		NoteItem noteItem = new NoteItem();
		noteItem.txtDate = (TextView) view.findViewById(R.id.txt_note_date);
		noteItem.txtPlace = (TextView) view.findViewById(R.id.txt_note_place);
		noteItem.txtWeather = (TextView) view.findViewById(R.id.txt_note_weather);
		noteItem.txtContext = (TextView) view.findViewById(R.id.txt_note_content);
		
		view.setTag(noteItem);
		return view;
	}

	
	/**
	 * View holder; its private fields are reachable from the enclosing adapter because it is an
	 * inner class.
	 */
	public class NoteItem {
		private TextView txtDate;
		private TextView txtPlace;
		private TextView txtWeather;
		private TextView txtContext;
	}


}
