/*
 * SQLite helper for one note table, shared through a synchronized lazy singleton built on the
 * application context. onCreate adds tb_note with an integer key and date, place, weather and
 * content text columns; each query method opens the database through getWritableDatabase.
 */
package com.telrovo.yixiubrother.common.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.telrovo.yixiubrother.fg.lifeAssistant.note.model.NoteBean;
import com.telrovo.yixiubrother.framework.utils.YixiubrotherUtil;

import java.util.ArrayList;
import java.util.List;

public class YixiubrotherDb extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "yixiubrother.db";

	private Context mContext;
	public static final String TABLE_NOTE = "tb_note";

	/**
	 * These names must match the literal columns in createNotetTable, which does not read them.
	 */
	public static String column_note_id = "_id";
	public static String column_note_date = "date";
	public static String column_note_place = "place";
	public static String column_note_weather = "weather";
	public static String column_note_content = "content";
	
	private static YixiubrotherDb mYixiubrotherDb = null;

	/**
	 * Using the application context keeps the cached helper from holding an activity; synchronized
	 * so two threads cannot build two helpers.
	 */
	public synchronized static YixiubrotherDb getInstance(Context context) {
		if (mYixiubrotherDb == null) {
			mYixiubrotherDb = new YixiubrotherDb(context
					.getApplicationContext());
		}
		return mYixiubrotherDb;
	}

	/**
	 * Closes and drops the cached helper; the next getInstance call builds a new one.
	 */
	public synchronized static void freeInstance() {
		if (mYixiubrotherDb != null) {
			mYixiubrotherDb.close();
		}
		mYixiubrotherDb = null;
	}

	private YixiubrotherDb(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	/**
	 * Leaves mContext null and takes whatever file name and version the caller passes.
	 */
	public YixiubrotherDb(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createNotetTable(db);
	}

	/**
	 * Empty while DATABASE_VERSION is 1; raising the version without code here leaves existing
	 * tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private void createNotetTable(SQLiteDatabase db) {
		// Checked first so onCreate does not fail on an existing table.
		if (!YixiubrotherUtil.isTableExist(db, TABLE_NOTE)) {
			// _id INTEGER PRIMARY KEY aliases the SQLite rowid, so inserts can omit it and get the
			// next id.
			db.execSQL("CREATE TABLE " + TABLE_NOTE + " (_id INTEGER  PRIMARY KEY ,"
					+ "date TEXT,"
					+ "place TEXT, "
					+ "weather TEXT,"
					+ "content TEXT);");
		}
	}

	/**
	 * True only when a row matches both the id and the exact content; the same id with other
	 * content gives false.
	 */
	public boolean isExist(String id, String content) {
		boolean ret = false;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM " + TABLE_NOTE
					+ " where _id= ? and content =?";
			cursor = db.rawQuery(sql, new String[] { id, content });
			if (null != cursor && cursor.getCount() > 0) {
				ret = true;
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return ret;
	}


	/**
	 * An empty table or null cursor yields an empty list, never null; rows come in no set order.
	 */
	public List<NoteBean> queryNoteTable() {
		List<NoteBean> noteList = new ArrayList<NoteBean>();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		SQLiteDatabase db = this.getWritableDatabase();
		qb.setTables(TABLE_NOTE);
		// The indexes 0 to 4 below follow this column order.
		Cursor cursor = qb.query(db, new String[] { column_note_id, column_note_date, column_note_place, column_note_weather, 
				column_note_content },
				null, null, null, null, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					NoteBean noteBean = new NoteBean();
					noteBean.id = cursor.getString(0);
					noteBean.date = cursor.getString(1);
					noteBean.place = cursor.getString(2);
					noteBean.weather = cursor.getString(3);
					noteBean.content = cursor.getString(4);
					noteList.add(noteBean);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return noteList;
	}


	/**
	 * The bean's id is ignored because SQLite assigns _id; returns false after printing the stack
	 * trace if execSQL throws, and closes the database even on success, so later calls reopen it
	 * through getWritableDatabase.
	 */
	public boolean insertNoteTable(NoteBean noteBean) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			String sql = "insert into " + TABLE_NOTE + " (date,place,weather,content)"
					+ " values(?,?,?,?)";
			db.execSQL(sql, new Object[] { noteBean.date, noteBean.place, noteBean.weather, noteBean.content });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.close();
		}
		return true;
	}

}
