/*
 * Exposes the SDK's SQLite tables through a ContentProvider, with one URI path per table under the
 * authority given by VtyContract. onCreate opens the shared BrilebexDatabase, deletes locations
 * and activities older than ten days, and only then registers the URI paths. Each query, insert,
 * bulk insert, update and delete maps the matched path to a table name and passes the call's
 * arguments to the database unchanged. A URI that matches no path throws IllegalArgumentException.
 */
package io.brilebex.android.sdk.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.brilebex.android.sdk.util.Logger;

import java.util.Calendar;

public class VtyContentProvider extends ContentProvider {
  
  private static final String TAG = VtyContentProvider.class.getSimpleName();
  /**
   * Match codes that uriMatcher returns for the four table paths; they only need to differ from
   * each other.
   */
  private static final int LOCATIONS = 100;
  private static final int METAS = 200;
  private static final int SETTINGS = 300;
  private static final int ACTIVITIES = 400;
  /**
   * Starts with no paths registered, so every match returns NO_MATCH and each operation throws
   * until initUriMatcher has run.
   */
  private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
  /**
   * Opened once in initialize and used by every operation of this provider.
   */
  private SQLiteDatabase database;
  
  private void initUriMatcher(Context context) {
    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    uriMatcher.addURI(VtyContract.getAuthority(context), "locations", LOCATIONS);
    uriMatcher.addURI(VtyContract.getAuthority(context), "metas", METAS);
    uriMatcher.addURI(VtyContract.getAuthority(context), "settings", SETTINGS);
    uriMatcher.addURI(VtyContract.getAuthority(context), "activities", ACTIVITIES);
  }
  
  private void purgeOldRows(SQLiteDatabase db) {
    final Calendar cal = Calendar.getInstance();
    // 4 * 60 = 240 hours, that is 10 days, counted back from the current time; the resulting
    // millisecond value is the cutoff for both tables.
    cal.add(Calendar.HOUR, -4 * 60 /* 10 days */);
    
    // Deleting location rows fires the locations_metas_delete trigger, so the metas of purged
    // locations are removed as well.
    int removedRows = db.delete(BrilebexDatabase.Tables.LOCATIONS,
        BrilebexDatabase.LocationsColumns.LOCATION_TIME + " < ?",
        new String[]{String.valueOf(cal.getTimeInMillis())});
    Logger.info(TAG, "Table " + BrilebexDatabase.Tables.LOCATIONS + " purged with " + removedRows + " rows");
    
    removedRows = db.delete(BrilebexDatabase.Tables.ACTIVITIES,
        BrilebexDatabase.ActivitiesColumns.ACTIVITY_TIME + " < ?",
        new String[]{String.valueOf(cal.getTimeInMillis())});
    Logger.info(TAG, "Table " + BrilebexDatabase.Tables.ACTIVITIES + " purged with " + removedRows + " rows");
  }
  
  /**
   * Returns whether a writable database was obtained; an exception thrown while opening or purging
   * reaches onCreate.
   */
  public boolean initialize() {
    database = BrilebexDatabase.getInstance(getContext()).getWritableDatabase();
    
    purgeOldRows(database);
    initUriMatcher(getContext());
    
    return database != null;
  }
  
  @Override
  public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
    String tableName;
    switch (uriMatcher.match(uri)) {
      case LOCATIONS:
        tableName = BrilebexDatabase.Tables.LOCATIONS;
        break;
      case METAS:
        tableName = BrilebexDatabase.Tables.METAS;
        break;
      case SETTINGS:
        tableName = BrilebexDatabase.Tables.SETTINGS;
        break;
      case ACTIVITIES:
        tableName = BrilebexDatabase.Tables.ACTIVITIES;
        break;
      default:
        throw new IllegalArgumentException("Unsupported URI: " + uri);
    }
    
    // All inserts run in one transaction. A row whose insert fails is only left out of the count,
    // because SQLiteDatabase.insert returns -1 instead of throwing, and the other rows are still
    // committed. Example: three values with one missing a NOT NULL column return 2.
    database.beginTransaction();
    int rowsInserted = 0;
    for (ContentValues cv : values) {
      long row = database.insert(tableName, null, cv);
      if (row >= 0) {
        rowsInserted++;
      }
    }
    database.setTransactionSuccessful();
    database.endTransaction();
    
    return rowsInserted;
  }
  
  @Override
  public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
    String tableName;
    switch (uriMatcher.match(uri)) {
      case LOCATIONS:
        tableName = BrilebexDatabase.Tables.LOCATIONS;
        break;
      case METAS:
        tableName = BrilebexDatabase.Tables.METAS;
        break;
      case SETTINGS:
        tableName = BrilebexDatabase.Tables.SETTINGS;
        break;
      case ACTIVITIES:
        tableName = BrilebexDatabase.Tables.ACTIVITIES;
        break;
      default:
        throw new IllegalArgumentException("Unsupported URI: " + uri);
    }
    
    // Returns the number of rows removed. A null selection deletes every row of the table, and
    // deleting from locations also removes the matching metas through the trigger.
    return database.delete(tableName, selection, selectionArgs);
  }
  
  @Nullable
  @Override
  public String getType(@NonNull Uri uri) {
    // Returns the MIME type constant that VtyContract defines for each table path.
    switch (uriMatcher.match(uri)) {
      case LOCATIONS:
        return VtyContract.Locations.CONTENT_TYPE;
      case METAS:
        return VtyContract.Metas.CONTENT_TYPE;
      case SETTINGS:
        return VtyContract.Settings.CONTENT_TYPE;
      case ACTIVITIES:
        return VtyContract.Activities.CONTENT_TYPE;
      default:
        throw new IllegalArgumentException("Unsupported URI: " + uri);
    }
  }
  
  @Nullable
  @Override
  public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
    String tableName;
    switch (uriMatcher.match(uri)) {
      case LOCATIONS:
        tableName = BrilebexDatabase.Tables.LOCATIONS;
        break;
      case METAS:
        tableName = BrilebexDatabase.Tables.METAS;
        break;
      case SETTINGS:
        tableName = BrilebexDatabase.Tables.SETTINGS;
        break;
      case ACTIVITIES:
        tableName = BrilebexDatabase.Tables.ACTIVITIES;
        break;
      default:
        throw new IllegalArgumentException("Unsupported URI: " + uri);
    }
    
    // insert returns -1 on failure and AUTOINCREMENT ids start at 1, so a positive id means
    // success. The returned URI is the table URI with the id appended, such as locations/5.
    long id = database.insert(tableName, null, values);
    if (id > 0) {
      return ContentUris.withAppendedId(uri, id);
    }
    
    throw new SQLException("Failed to insert row into " + uri);
  }
  
  @Override
  public boolean onCreate() {
    try {
      // A RuntimeException while opening or purging is logged and reported as false instead of
      // propagating.
      return initialize();
    } catch (RuntimeException ex) {
      Logger.error(TAG, "Cannot start VtyContentProvider", ex);
      return false;
    }
  }
  
  @Nullable
  @Override
  public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                      @Nullable String selection, @Nullable String[] selectionArgs,
                      @Nullable String sortOrder) {
    SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
    switch (uriMatcher.match(uri)) {
      case LOCATIONS:
        builder.setTables(BrilebexDatabase.Tables.LOCATIONS);
        break;
      case METAS:
        builder.setTables(BrilebexDatabase.Tables.METAS);
        break;
      case SETTINGS:
        builder.setTables(BrilebexDatabase.Tables.SETTINGS);
        break;
      case ACTIVITIES:
        builder.setTables(BrilebexDatabase.Tables.ACTIVITIES);
        break;
      default:
        throw new IllegalArgumentException("Unsupported URI: " + uri);
    }
    
    // No GROUP BY or HAVING is applied; projection, selection and sort order are passed to the
    // table as given, and the caller must close the returned cursor.
    return builder.query(
        database,
        projection,
        selection,
        selectionArgs,
        null,
        null,
        sortOrder
    );
  }
  
  @Override
  public int update(@NonNull Uri uri, @Nullable ContentValues values,
                    @Nullable String selection, @Nullable String[] selectionArgs) {
    String tableName;
    switch (uriMatcher.match(uri)) {
      case LOCATIONS:
        tableName = BrilebexDatabase.Tables.LOCATIONS;
        break;
      case METAS:
        tableName = BrilebexDatabase.Tables.METAS;
        break;
      case SETTINGS:
        tableName = BrilebexDatabase.Tables.SETTINGS;
        break;
      case ACTIVITIES:
        tableName = BrilebexDatabase.Tables.ACTIVITIES;
        break;
      default:
        throw new IllegalArgumentException("Unsupported URI: " + uri);
    }
    
    // Returns the number of rows changed; a null selection updates every row of the table.
    return database.update(tableName, values, selection, selectionArgs);
  }
}
