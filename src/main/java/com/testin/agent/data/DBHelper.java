/*
 * Keeps pending crash logs in one SQLite table, opening and closing the database around every
 * call. queryLog hands out the oldest row and remembers its id, so a later onUploadSuccess or
 * onUploadFailure with -1 acts on that same row. The failed column is only written here, never
 * read.
 */
package com.testin.agent.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.testin.agent.model.MetaData;

/** The pending logs. Id -1 is the log that queryLog gave. */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Stays -1 until queryLog finds a row, and while it is -1, a call with id -1 matches no row.
	 * An empty query keeps the earlier id.
	 */
	private long queriedId = -1;

	public DBHelper(Context context) {
		// Schema version 1 comes with an empty onUpgrade. Existing databases keep their table as
		// it is, so a schema change needs both a new version and upgrade code.
		super(context, "testin_agent.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE log (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, data TEXT, failed INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertLog(String type, String data) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("data", data);
		getWritableDatabase().insert("log", null, values);
		close();
	}

	/** The oldest pending log, or null. */
	public MetaData queryLog() {
		// Ordered by the autoincrement id and limited to one row, so the earliest inserted log is
		// returned whether or not it is marked failed.
		Cursor cursor = getReadableDatabase().query("log", new String[]{"id", "type", "data"}, null, null, null, null, "id", "1");
		MetaData log = null;
		if (cursor.moveToFirst()) {
			queriedId = cursor.getLong(0);
			log = new MetaData();
			log.setType(cursor.getString(1));
			log.setData(cursor.getString(2));
		}
		cursor.close();
		close();
		return log;
	}

	public void onUploadSuccess(long id) {
		getWritableDatabase().delete("log", "id = ?", idArgs(id));
		close();
	}

	public void onUploadFailure(long id) {
		ContentValues values = new ContentValues();
		values.put("failed", 1);
		getWritableDatabase().update("log", values, "id = ?", idArgs(id));
		close();
	}

	private String[] idArgs(long id) {
		// Example: after queryLog read row 7, idArgs(-1) gives {"7"}, while idArgs(3) gives {"3"}.
		return new String[]{String.valueOf(id == -1 ? queriedId : id)};
	}
}
