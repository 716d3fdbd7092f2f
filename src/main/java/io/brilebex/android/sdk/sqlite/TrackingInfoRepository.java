/*
 * Stores and reads location tracking rows in the SQLite table "tracking_info" through the given
 * DatabaseHelper. TrackingInfoValues wraps one ContentValues map, which save inserts and readAll
 * rebuilds from each cursor row. isUnique and readAll both go through query and close the cursor
 * they get, while query hands its cursor to the caller. Writes use the writable database and reads
 * use the readable one.
 */
package io.brilebex.android.sdk.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.support.annotation.NonNull;

import io.brilebex.android.sdk.util.Logger;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * TrackingInfo Repository
 */
public class TrackingInfoRepository {

    public static final String[] COLUMNS = new String[] { "_id", "time", "lat", "lng", "hacc", "data" };

    private static final String TAG = TrackingInfoRepository.class.getSimpleName();

    private final DatabaseHelper database;

    public TrackingInfoRepository(@NonNull DatabaseHelper database) {
        this.database = database;
    }

    public static final class TrackingInfoValues {

        /**
         * getContentValues returns this same instance, so changes made through it show up in this
         * object and in what save inserts.
         */
        private final ContentValues contentValues;

        public TrackingInfoValues() {
            contentValues = new ContentValues();
        }

        @NonNull
        public ContentValues getContentValues() {
            return contentValues;
        }

        /**
         * Each put overload returns this so calls can be chained; the TrackingInfoColumn marker
         * has source retention and does no check on the key at runtime.
         */
        @NonNull
        public TrackingInfoValues put(@TrackingInfoColumn String key, double value) {
            contentValues.put(key, value);
            return this;
        }

        @NonNull
        public TrackingInfoValues put(@TrackingInfoColumn String key, float value) {
            contentValues.put(key, value);
            return this;
        }

        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("TrackingInfoContentValues{");
            sb.append("contentValues=").append(contentValues);
            sb.append('}');
            return sb.toString();
        }

        @NonNull
        public TrackingInfoValues put(@TrackingInfoColumn String key, long value) {
            contentValues.put(key, value);
            return this;
        }

        @NonNull
        public TrackingInfoValues put(@TrackingInfoColumn String key, String value) {
            contentValues.put(key, value);
            return this;
        }
    }

    public int delete(String whereClause, String[] whereArgs) {
        final DatabaseHelper database = this.database;
        final SQLiteDatabase db = database.getWritableDatabase();
        // Returns the number of rows removed; with a null whereClause SQLiteDatabase deletes every
        // row in the table.
        return db.delete("tracking_info", whereClause, whereArgs);
    }

    public Cursor query(String[] columns, String selection, String[] selectionArgs, String sortOrder, String limit) {
        final DatabaseHelper database = this.database;
        final SQLiteDatabase db = database.getReadableDatabase();
        // A non-distinct query with no grouping or having; the caller owns the returned cursor and
        // must close it.
        return db.query(false, "tracking_info", columns, selection, selectionArgs, null, null, sortOrder, limit);
    }

    public boolean isUnique(long time, double lat, double lng) {
        // The limit "1" keeps at most one row in the cursor, which is enough to tell whether any
        // row already matches all three values, each bound as its String.valueOf text, such as
        // "52.5" for a latitude of 52.5.
        final Cursor c = query(
                new String[] {"_id"},
                "time = ? AND lat = ? AND lng = ?",
                new String[] { String.valueOf(time), String.valueOf(lat), String.valueOf(lng) },
                null,
                "1"
        );

        final int count = c.getCount();
        c.close();
        return count == 0;
    }

    public boolean save(@NonNull TrackingInfoValues values) {
        final DatabaseHelper database = this.database;
        final SQLiteDatabase db = database.getWritableDatabase();
        try {
            // "data" is the null-column hack, so an empty map still inserts a row with data set to
            // NULL instead of failing.
            db.insert("tracking_info", "data", values.getContentValues());
            Logger.d(TAG, "Saved %s", values);
            return true;
        } catch (SQLiteDatabaseLockedException e) {
            Logger.e(TAG, "Unable to save %s", values);
        } catch (Exception e) {
            Logger.e(TAG, "Unexpected...", e);
        }

        return false;
    }

    public List<TrackingInfoValues> readAll(String[] columns, String selection, String[] selectionArgs, String sortOrder, String limit) {
        final Cursor c = query(columns, selection, selectionArgs, sortOrder, limit);
        // The row count sizes the list up front, since every row adds one entry.
        final List<TrackingInfoValues> trackingInfos = new ArrayList<>(c.getCount());
        final String[] columnNames = c.getColumnNames();
        while (c.moveToNext()) {
            final TrackingInfoValues trackingInfo = new TrackingInfoValues();
            for (final String columnName : columnNames) {
                final int index = c.getColumnIndex(columnName);
                // Each column is copied by its SQLite storage type, so a REAL is read with
                // getFloat and stored as a float, and an INTEGER is stored as a long.
                switch (c.getType(index)) {
                    case Cursor.FIELD_TYPE_FLOAT: {
                        trackingInfo.put(columnName, c.getFloat(index));
                        break;
                    }
                    case Cursor.FIELD_TYPE_STRING: {
                        trackingInfo.put(columnName, c.getString(index));
                        break;
                    }
                    case Cursor.FIELD_TYPE_INTEGER: {
                        trackingInfo.put(columnName, c.getLong(index));
                        break;
                    }
                    // NULL and BLOB columns reach this branch, so a row with either makes the
                    // whole read throw.
                    default: {
                        throw new RuntimeException(String.format(Locale.ENGLISH, "Unhandled field type %d for column %s", c.getType(index), columnName));
                    }
                }
            }
            trackingInfos.add(trackingInfo);
        }
        c.close();
        return trackingInfos;
    }

    /* package */ @Documented
    @Retention(RetentionPolicy.SOURCE)
    @interface TrackingInfoColumn {}

}
