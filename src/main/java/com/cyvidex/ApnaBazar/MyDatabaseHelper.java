/*
 * Opens a SQLite database file at schema version 2 holding one table with an autoincrement id and
 * two data columns, which is created when the file is first made.
 */
package com.cyvidex.ApnaBazar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "testdb.db";
    private static final int DATABASE_VERSION = 2;

    public MyDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate only for a new file, and IF NOT EXISTS keeps a repeated
        // run from failing.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS mytable (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "column1 TEXT, column2 INTEGER);";
        db.execSQL(CREATE_TABLE);

    }

    /**
     * With an empty body, a version 1 file is marked as version 2 and its schema is left as it
     * was.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
