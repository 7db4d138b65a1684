/*
 * Wraps the one table created by FileLoadOpenHelper behind a single process-wide instance.
 * getInstance builds it once. openDB must then set the shared db handle that insert,
 * updateLoadStatus, queryAll and queryLoadFail use, and close drops that handle again. Each row
 * carries an exam number, a file name, an index and a success integer. queryLoadFail returns only
 * rows whose success is 1, and updateLoadStatus sets one row's success to 0. deleteTable works
 * apart from the shared handle, on a background thread.
 */
package com.iflytek.chinese.mandarin_simulation_test.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.iflytek.chinese.mandarin_simulation_test.bean.AudioFileLoad;
import com.iflytek.chinese.mandarin_simulation_test.db.FileLoadOpenHelper;

import java.util.LinkedList;

public class FileDao {
	/**
	 * Created once in the constructor from the first Context passed to getInstance; deleteTable
	 * opens its own writable database through it.
	 */
	FileLoadOpenHelper dbOpenHelper;
	/**
	 * Null until openDB runs and again after close; the insert, update and query methods use it
	 * without a check, so calling them in that state throws NullPointerException.
	 */
	private SQLiteDatabase db;

	private static FileDao instance = null;

	private FileDao(Context context) {
		this.dbOpenHelper = new FileLoadOpenHelper(context);
	}

	/**
	 * Double-checked lazy creation: only the first call's Context is used to build the helper, and
	 * Contexts passed later are ignored.
	 */
	public static FileDao getInstance(Context context) {
		if (instance == null) {
			synchronized (FileDao.class) {
				if (instance == null) {
					instance = new FileDao(context);
				}
			}
		}
		return instance;
	}

	public void openDB() {
		db = dbOpenHelper.getWritableDatabase();
	}

	public SQLiteDatabase getDB() {
		return this.db;
	}

	/**
	 * Any Throwable from closing is logged and swallowed, and the handle is cleared either way, so
	 * a second close does nothing and openDB is needed before further use.
	 */
	public void close() {
		if (this.db != null) {
			try {
				db.close();
			} catch (Throwable e) {
				Log.e("dbclose_error", "dbclose_error");
			}
			db = null;
		}
	}

	/**
	 * _id is left out so SQLite assigns the INTEGER PRIMARY KEY itself; the row id, or -1 on
	 * error, returned by insert is discarded.
	 */
	public void insert(AudioFileLoad audioFile) {
		ContentValues values = new ContentValues();
		values.put(FileLoadOpenHelper.KEY_INDEX, audioFile.getIndex());
		values.put(FileLoadOpenHelper.KEY_SUCCESS, audioFile.getSuccess());
		values.put(FileLoadOpenHelper.KEY_EXAMNO, audioFile.getExamNo());
		values.put(FileLoadOpenHelper.KEY_FILENAME, audioFile.getFilename());
		db.insert(FileLoadOpenHelper.KEY_RONGYUN, null, values);
	}

	public void updateLoadStatus(int id) {
		// The id is bound as a parameter; an id that matches no row changes nothing and reports
		// nothing.
		db.execSQL(
				"update " + FileLoadOpenHelper.KEY_RONGYUN + " set "
						+ FileLoadOpenHelper.KEY_SUCCESS + " = 0  where "
						+ FileLoadOpenHelper.KEY_ROWID + " = ? ", new Object[]{id});
	}



	/**
	 * Reads every column by name for each row, and returns an empty list for an empty table; the
	 * cursor is closed only after the loop finishes.
	 */
	public LinkedList<AudioFileLoad> queryAll() {
		LinkedList<AudioFileLoad> bodys = new LinkedList<AudioFileLoad>();
		Cursor cursor = db.rawQuery("select * from " + FileLoadOpenHelper.KEY_RONGYUN + " ",
				null);
		while (cursor.moveToNext()) {
			AudioFileLoad bean = new AudioFileLoad();
			String examNo = cursor.getString(cursor
					.getColumnIndex(FileLoadOpenHelper.KEY_EXAMNO));
			String filename = cursor.getString(cursor
					.getColumnIndex(FileLoadOpenHelper.KEY_FILENAME));
			int index = cursor.getInt(cursor
					.getColumnIndex(FileLoadOpenHelper.KEY_INDEX));
			int success = cursor.getInt(cursor
					.getColumnIndex(FileLoadOpenHelper.KEY_SUCCESS));
			int _id = cursor.getInt(cursor
					.getColumnIndex(FileLoadOpenHelper.KEY_ROWID));
			bean.setFilename(filename);
			bean.setExamNo(examNo);
			bean.setIndex(index);
			bean.setSuccess(success);
			bean.set_id(_id);
			bodys.add(bean);
		}
		cursor.close();
		return bodys;

	}

	public LinkedList<AudioFileLoad> queryLoadFail() {
		LinkedList<AudioFileLoad> bodys = new LinkedList<AudioFileLoad>();
		Cursor cursor = db.rawQuery("select * from " + FileLoadOpenHelper.KEY_RONGYUN + " where " +
						FileLoadOpenHelper.KEY_SUCCESS + " = 1  ",
				null);
		while (cursor.moveToNext()) {
			AudioFileLoad bean = new AudioFileLoad();
			String examNo = cursor.getString(cursor
					.getColumnIndex(FileLoadOpenHelper.KEY_EXAMNO));
			String filename = cursor.getString(cursor
					.getColumnIndex(FileLoadOpenHelper.KEY_FILENAME));
			int index = cursor.getInt(cursor
					.getColumnIndex(FileLoadOpenHelper.KEY_INDEX));
			int success = cursor.getInt(cursor
					.getColumnIndex(FileLoadOpenHelper.KEY_SUCCESS));
			int _id = cursor.getInt(cursor
					.getColumnIndex(FileLoadOpenHelper.KEY_ROWID));
			bean.setFilename(filename);
			bean.setExamNo(examNo);
			bean.setIndex(index);
			bean.setSuccess(success);
			bean.set_id(_id);
			bodys.add(bean);
		}
		cursor.close();
		return bodys;
	}


	public void deleteTable() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on a new thread, so deleteTable returns before the rows are gone and a
				// query made right after it may still see them.
				dbOpenHelper.getWritableDatabase().execSQL("delete from " + FileLoadOpenHelper.KEY_RONGYUN);
			}
		}).start();
	}
}
