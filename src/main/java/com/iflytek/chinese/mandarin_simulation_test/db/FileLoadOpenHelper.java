/*
 * Defines the file name, version 1, table name and column names of the local database, and creates
 * its one table the first time the database is opened.
 */
package com.iflytek.chinese.mandarin_simulation_test.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FileLoadOpenHelper extends SQLiteOpenHelper {

    // 数据库名字
    private static final String DATABASE_NAME = "fileload.db";

    public static final String KEY_RONGYUN = "speexfileload";

    private static final int DATABASE_VERSION = 1;

    public static final String KEY_ROWID = "_id";
    public static final String KEY_EXAMNO = "examNo";
    public static final String KEY_FILENAME = "filename";
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_INDEX = "pindex";
    
    public FileLoadOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * _id is declared INTEGER PRIMARY KEY, so SQLite fills it when an insert omits it; the other
     * columns carry no NOT NULL and accept nulls.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建表
        String createTavbeStudent = "CREATE TABLE "
                + KEY_RONGYUN + "(" + KEY_ROWID
                + " INTEGER PRIMARY KEY,"
        		+ KEY_EXAMNO + " TEXT ,"
        		+KEY_FILENAME +" TEXT ,"
        		+ KEY_SUCCESS + " INTEGER ,"+KEY_INDEX + " INTEGER )";

        db.execSQL(createTavbeStudent);

    }


    /**
     * Empty, so raising DATABASE_VERSION would leave an existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
