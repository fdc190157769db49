/*
 * Holds the names that the note content provider and its callers share: authority, table, content
 * URI, MIME types, default order and column names.
 */
package com.telrovo.yixiubrother.fg.lifeAssistant.note.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class NoteData {
	
	// note provider 
	public static final String AUTHORITY = "com.telrovo.yixiubrother.NoteProvider";
	
    public static final class NoteMetaData implements BaseColumns 
	{ 
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.yixiubrother.notelists";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.yixiubrother.note.listitem";
		public static final String DEFAULT_SORT_ORDER = "date DESC";
		public static final String TABLE_NAME = "tb_note"; 
		/**
		 * This is the list URI the provider matches; appending /<id> addresses a single note.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/"+TABLE_NAME); 
		
		// note table
		public static String id = "_id";
		public static String date = "date";
		public static String place = "place";
		public static String weather = "weather";
		public static String content = "content";
	}
	
	/**
	 * The default column set, in a fixed order, so cursor indices 0 to 4 are id, date, place,
	 * weather and content.
	 */
	public static final String[] NOTE_PROJECTION = new String[] {
		NoteData.NoteMetaData.id,
		NoteData.NoteMetaData.date,
		NoteData.NoteMetaData.place,
		NoteData.NoteMetaData.weather,
		NoteData.NoteMetaData.content,
    };
}
