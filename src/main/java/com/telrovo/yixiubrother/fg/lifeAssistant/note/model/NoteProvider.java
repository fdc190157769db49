/*
 * Serves the tb_note table of the YixiubrotherDb database through a content provider. Two URIs are
 * matched: the table alone for all notes, and the table plus a numeric id for one note. query and
 * delete accept both forms, while insert and update act only on the list form. Writes notify
 * observers of the URI, and query cursors watch the URI they were opened for, so lists refresh
 * after changes.
 */
package com.telrovo.yixiubrother.fg.lifeAssistant.note.model;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.telrovo.yixiubrother.common.DB.YixiubrotherDb;
import com.telrovo.yixiubrother.fg.lifeAssistant.note.model.NoteData.NoteMetaData;

import java.util.HashMap;

public class NoteProvider extends ContentProvider
{
	private static final int NOTE_LIST = 1;
	private static final int NOTE_LIST_ID = 2;
	/**
	 * tb_note matches NOTE_LIST and tb_note/ followed by digits matches NOTE_LIST_ID; any other
	 * URI gives NO_MATCH.
	 */
	public static final UriMatcher uriMatcher;
    public static HashMap<String, String> iNoteProjectionMap;
	
	static
	{
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(NoteData.AUTHORITY, NoteData.NoteMetaData.TABLE_NAME, NOTE_LIST);
		uriMatcher.addURI(NoteData.AUTHORITY, NoteData.NoteMetaData.TABLE_NAME + "/#", NOTE_LIST_ID);
        // Maps each column to itself, so a null projection returns all five columns and callers
        // may ask only for these.
        iNoteProjectionMap = new HashMap<String, String>();
        iNoteProjectionMap.put(NoteMetaData.id, NoteMetaData.id);
        iNoteProjectionMap.put(NoteMetaData.date, NoteMetaData.date);
        iNoteProjectionMap.put(NoteMetaData.place, NoteMetaData.place);
        iNoteProjectionMap.put(NoteMetaData.weather, NoteMetaData.weather);
        iNoteProjectionMap.put(NoteMetaData.content, NoteMetaData.content);
	}
	
	@Override
	public String getType(Uri uri)
	{
		// Unmatched URIs get no MIME type, only null.
		switch (uriMatcher.match(uri))
		{
			case NOTE_LIST:
				return NoteMetaData.CONTENT_TYPE;
				
			case NOTE_LIST_ID:
				return NoteMetaData.CONTENT_ITEM_TYPE;
				
			default:
				break;
		}
		
		return null;
	}
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		YixiubrotherDb.getInstance(getContext()).getWritableDatabase();
		String tableName = "";
		// On the list URI rows are picked by selection alone, and a null selection deletes every
		// row. tb_note/<id> deletes that row only.
		switch (uriMatcher.match(uri))
		{
			case NOTE_LIST:
				tableName = NoteMetaData.TABLE_NAME;
				break;
			case NOTE_LIST_ID:
				tableName = NoteMetaData.TABLE_NAME;
				// For tb_note/5 with a null selection this yields "_id=?" with args {"5"}; a given
				// selection is ANDed in front of it.
				selection = DatabaseUtils.concatenateWhere(selection, NoteMetaData.id + "=?");
				selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
				break;
			default:
				break;
		}

		
		int count = YixiubrotherDb.getInstance(getContext()).getWritableDatabase().delete(tableName, selection, selectionArgs);
		// Lists that observe the note URI re-query and drop the deleted rows.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues)
	{
		// Stays null for any URI but the list one, so nothing is inserted or notified for an item
		// URI.
		Uri nUri = null;
		YixiubrotherDb.getInstance(getContext()).getWritableDatabase();
		switch (uriMatcher.match(uri))
		{
			case NOTE_LIST:
				nUri = insertNoteList(initialValues);
				break;
			default:
				break;
		}
		
    	if (nUri != null) 
    	{
    		getContext().getContentResolver().notifyChange(nUri, null);
    	}
    	
		return nUri;
	}

	@Override
	public boolean onCreate()
	{
		// Opening the database is left to each call through YixiubrotherDb.getInstance.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		 SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		 
		 // The asked order, else the newest date first.
		 String orderBy = TextUtils.isEmpty(sortOrder) ? NoteMetaData.DEFAULT_SORT_ORDER : sortOrder;
		 switch (uriMatcher.match(uri))
		 {
		 	// query all note info
		 	case NOTE_LIST:
		 		qb.setTables(NoteMetaData.TABLE_NAME);
		 		qb.setProjectionMap(iNoteProjectionMap);
		        break;
		        
		 	case NOTE_LIST_ID:
		 		qb.setTables(NoteMetaData.TABLE_NAME);
		        qb.setProjectionMap(iNoteProjectionMap);
		        // Takes the id from the second path segment: tb_note/7 adds _id=7, which the
		        // builder ANDs with any caller selection.
		        qb.appendWhere(NoteMetaData.id + "=" + uri.getPathSegments().get(1));
		        break;
			default:

				break;
		 }
		 
		 SQLiteDatabase db = YixiubrotherDb.getInstance(getContext()).getWritableDatabase();
		 Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

		 // Lets observers of this URI re-run the query after a notifyChange.
		 c.setNotificationUri(getContext().getContentResolver(), uri);
		 return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		String tableName = null;
		// Only the list URI can be updated, with rows chosen by the selection; an item URI throws.
		switch(uriMatcher.match(uri)) 
		{
        case NOTE_LIST:
        	tableName = NoteMetaData.TABLE_NAME;
			break;
        default:
            throw new UnsupportedOperationException("Cannot update URI: " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);
        return YixiubrotherDb.getInstance(getContext()).getWritableDatabase().update(tableName, values, selection, selectionArgs);
	}

	private Uri insertNoteList(ContentValues initialValues)
	{
        Uri nUri = null;
		SQLiteDatabase db = YixiubrotherDb.getInstance(getContext()).getWritableDatabase();
        long rowId = db.insert(NoteMetaData.TABLE_NAME, null, initialValues);
        // insert gives -1 when no row is written, which leaves nUri null so the caller gets null.
        if (rowId > 0) 
        {
        	// Row 12 gives the list URI followed by /12, the URI that insert then notifies.
        	nUri = ContentUris.withAppendedId(NoteMetaData.CONTENT_URI, rowId);
        }
        
        return nUri;
	}
}
