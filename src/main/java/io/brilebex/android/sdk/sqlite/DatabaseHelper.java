/*
 * Opens the SQLite file tracking_info.db at schema version 1. SQLiteOpenHelper calls onCreate the
 * first time the file is opened without a schema, and onCreate builds the table.
 */
package io.brilebex.android.sdk.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the tracking infos: one table, tracking_info, with the columns that
 * TrackingInfoRepository reads and writes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "tracking_info.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT makes SQLite never reuse the _id of a deleted row. No column other than
        // _id is declared NOT NULL, so any of them may hold null.
        db.execSQL("CREATE TABLE tracking_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " time INTEGER, lat REAL, lng REAL, hacc REAL, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // only one version so far
    }
}
