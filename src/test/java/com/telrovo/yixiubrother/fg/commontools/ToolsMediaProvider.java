/*
 * Serves fixed media rows for tests. add files each row under a table Uri in the order id, title,
 * duration, data, MIME type. query returns them in a MatrixCursor shaped by the projection and
 * records the calling thread. An unknown table gives an empty cursor, and writes change nothing.
 */
package com.telrovo.yixiubrother.fg.commontools;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The phone's media provider (authority "media") holding the given rows of each table. */
public class ToolsMediaProvider extends ContentProvider {
	private static final String[] COLUMNS = { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.TITLE,
			MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE };
	/**
	 * Keyed by the exact Uri given to add; query finds rows only when its Uri equals that one.
	 */
	private final Map<Uri, List<Object[]>> tables = new HashMap<Uri, List<Object[]>>();
	/** The thread of the latest query. */
	public volatile Thread queriedOn;

	public void add(Uri table, long id, String title, long duration, String data, String mimeType) {
		if (!tables.containsKey(table)) {
			tables.put(table, new ArrayList<Object[]>());
		}
		tables.get(table).add(new Object[] { id, title, duration, data, mimeType });
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// volatile because the scan thread writes it and the test thread reads it.
		queriedOn = Thread.currentThread();
		String[] columns = projection == null ? COLUMNS : projection;
		MatrixCursor cursor = new MatrixCursor(columns);
		if (tables.containsKey(uri)) {
			for (Object[] values : tables.get(uri)) {
				MatrixCursor.RowBuilder row = cursor.newRow();
				for (String column : columns) {
					// Each requested column must be one of COLUMNS, and its value is taken by
					// position, e.g. the projection {TITLE, DATA} reads values[1] and values[3].
					row.add(values[java.util.Arrays.asList(COLUMNS).indexOf(column)]);
				}
			}
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
