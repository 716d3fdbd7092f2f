/*
 * Defines the SQLite schema of the SDK's local store, version 2, held in a single process-wide
 * helper. Table and column names are exposed through nested interfaces that the content provider
 * uses to pick tables and build queries. A fresh database is built as the version 1 layout and
 * then migrated with the same steps an upgrade from version 1 runs, so both paths end with the
 * same schema. Deleting a location also deletes its metas through a trigger. Any downgrade, and
 * any upgrade from a version other than 1 or 2, drops every table and rebuilds it empty.
 */
package io.brilebex.android.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class BrilebexDatabase extends SQLiteOpenHelper {
  
  public interface Tables {
    String METAS = "metas";
    String LOCATIONS = "locations";
    String SETTINGS = "settings";
    String ACTIVITIES = "activities";
  }
  
  private interface Triggers {
    String LOCATIONS_METAS_DELETE = "locations_metas_delete";
  }
  
  public interface MetasColumns {
    String LOCATION_ID = "location_id";
    String META_ISO_COUNTRY_CODE = "meta_iso_country_code";
    String META_CARRIER_NAME = "meta_carrier_name";
    String META_MOBILE_NETWORK_CODE = "meta_mobile_network_code";
    String META_MOBILE_COUNTRY_CODE = "meta_mobile_country_code";
    String META_APPLICATION_NAME = "meta_application_name";
    String META_APPLICATION_VERSION = "meta_application_version";
    String META_APPLICATION_PACKAGE = "meta_application_package";
    String META_LOCAlE = "meta_locale";
    String META_SDK_VERSION = "meta_sdk_version";
    String META_BUILD_VERSION = "meta_build_version";
    String META_DEVICE_NAME = "meta_device_name";
    String META_BATTERY_PLUGGED = "meta_battery_plugged";
    String META_BATTERY_STATUS = "meta_battery_status";
    String META_OS_VERSION = "meta_os_version";
    String META_DEVICE_TYPE = "meta_device_type";
    String META_OPTIN = "meta_optin";
  }
  
  /**
   * Column name prefixed with its table, used in the trigger's WHERE clause to refer to
   * metas.location_id inside the DELETE that runs for each removed locations row.
   */
  private interface Qualified {
    String META_LOCATION_ID = Tables.METAS + '.' + MetasColumns.LOCATION_ID;
  }
  
  public interface LocationsColumns {
    String LOCATION_LATITUDE = "location_latitude";
    String LOCATION_LONGITUDE = "location_longitude";
    String LOCATION_ALTITUDE = "location_altitude";
    String LOCATION_ACCURACY = "location_accuracy";
    String LOCATION_TIME = "location_time";
    String LOCATION_TRANSPORTATION = "location_transportation";
  }
  
  public interface SettingsColumns {
    String SETTING_KEY = "setting_key";
    String SETTING_VALUE = "setting_value";
  }
  
  public interface ActivitiesColumns {
    String ACTIVITY_TYPE = "activity_type";
    String ACTIVITY_TRANSITION = "activity_transition";
    String ACTIVITY_TIME = "activity_time";
  }
  
  /**
   * Column constraint appended to metas.location_id so that it names locations._id.
   */
  private interface References {
    String LOCATION_ID = "REFERENCES " + Tables.LOCATIONS + '(' + BaseColumns._ID + ')';
  }
  
  /**
   * Created lazily and shared by every caller; getInstance is synchronized, so it is created only
   * once.
   */
  private static BrilebexDatabase instance = null;
  
  /**
   * Creates the helper on the first call and returns the same object afterwards; it keeps the
   * application context, so the caller's own context is not held by the static field.
   */
  public static synchronized BrilebexDatabase getInstance(Context context) {
    if (instance == null) {
      instance = new BrilebexDatabase(context.getApplicationContext());
    }
    return instance;
  }
  
  private BrilebexDatabase(Context context) {
    // onUpgrade only has steps for versions 1 and 2, so raising this number needs a matching step
    // there.
    super(context, "vty.db", null, 2);
  }
  
  /**
   * Brings a version 1 schema to version 2: existing metas rows read meta_optin 1 and existing
   * locations rows read location_transportation -1 through the column defaults, and the activities
   * table is added. Running it on tables that already have these columns fails with a duplicate
   * column error.
   */
  private void migrateToVersion2(SQLiteDatabase database) {
    database.execSQL("ALTER TABLE " +
        Tables.METAS +
        " ADD COLUMN " +
        MetasColumns.META_OPTIN +
        " INTEGER DEFAULT 1");
    database.execSQL("ALTER TABLE " +
        Tables.LOCATIONS +
        " ADD COLUMN " +
        LocationsColumns.LOCATION_TRANSPORTATION +
        " INTEGER DEFAULT -1");
    
    // The unique key with ON CONFLICT REPLACE makes a repeated (type, transition, time) insert
    // replace the earlier row instead of failing, so the same activity event is stored once.
    database.execSQL("CREATE TABLE " + Tables.ACTIVITIES + " (" +
        BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
        ActivitiesColumns.ACTIVITY_TYPE + " INTEGER NOT NULL," +
        ActivitiesColumns.ACTIVITY_TRANSITION + " INTEGER NOT NULL," +
        ActivitiesColumns.ACTIVITY_TIME + " INTEGER NOT NULL," +
        "UNIQUE (" + ActivitiesColumns.ACTIVITY_TYPE + "," + ActivitiesColumns.ACTIVITY_TRANSITION + "," + ActivitiesColumns.ACTIVITY_TIME + ") ON CONFLICT REPLACE)");
  }
  
  /**
   * Drops all four tables; dropping locations also removes its trigger, which onCreate then
   * creates again.
   */
  private void dropTables(SQLiteDatabase database) {
    database.execSQL("DROP TABLE IF EXISTS " + Tables.SETTINGS);
    database.execSQL("DROP TABLE IF EXISTS " + Tables.LOCATIONS);
    database.execSQL("DROP TABLE IF EXISTS " + Tables.METAS);
    database.execSQL("DROP TABLE IF EXISTS " + Tables.ACTIVITIES);
  }
  
  /**
   * Builds the version 1 layout: metas rows point at a location through location_id, the trigger
   * removes a location's metas once that location is deleted, and settings keys are unique with ON
   * CONFLICT REPLACE, so writing an existing key replaces its row.
   */
  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase) {
    // metas
    sqLiteDatabase.execSQL("CREATE TABLE " + Tables.METAS + " ("
        + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
        + MetasColumns.META_CARRIER_NAME + " TEXT NOT NULL DEFAULT '',"
        + MetasColumns.META_ISO_COUNTRY_CODE + " TEXT,"
        + MetasColumns.META_MOBILE_COUNTRY_CODE + " TEXT,"
        + MetasColumns.META_MOBILE_NETWORK_CODE + " TEXT,"
        + MetasColumns.META_APPLICATION_NAME + " TEXT,"
        + MetasColumns.META_APPLICATION_VERSION + " TEXT,"
        + MetasColumns.META_APPLICATION_PACKAGE + " TEXT,"
        + MetasColumns.META_LOCAlE + " TEXT,"
        + MetasColumns.META_SDK_VERSION + " TEXT,"
        + MetasColumns.META_BUILD_VERSION + " TEXT,"
        + MetasColumns.META_DEVICE_NAME + " TEXT,"
        + MetasColumns.META_BATTERY_PLUGGED + " INTEGER,"
        + MetasColumns.META_BATTERY_STATUS + " INTEGER,"
        + MetasColumns.META_OS_VERSION + " TEXT,"
        + MetasColumns.META_DEVICE_TYPE + " TEXT,"
        + MetasColumns.LOCATION_ID + " INTEGER " + References.LOCATION_ID + ')');
    
    // locations
    sqLiteDatabase.execSQL("CREATE TABLE " + Tables.LOCATIONS + " ("
        + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
        + LocationsColumns.LOCATION_LATITUDE + " REAL NOT NULL,"
        + LocationsColumns.LOCATION_LONGITUDE + " REAL NOT NULL,"
        + LocationsColumns.LOCATION_ALTITUDE + " REAL NOT NULL,"
        + LocationsColumns.LOCATION_ACCURACY + " REAL NOT NULL,"
        + LocationsColumns.LOCATION_TIME + " INTEGER NOT NULL)");
    
    // create trigger to remove meta that have a deleting location
    sqLiteDatabase.execSQL("CREATE TRIGGER " + Triggers.LOCATIONS_METAS_DELETE + " AFTER DELETE ON "
        + Tables.LOCATIONS + " BEGIN DELETE FROM " + Tables.METAS
        + "  WHERE " + Qualified.META_LOCATION_ID + "=old." + BaseColumns._ID + "; END;");
    
    // settings
    sqLiteDatabase.execSQL("CREATE TABLE " + Tables.SETTINGS + " ("
        + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
        + SettingsColumns.SETTING_KEY + " TEXT NOT NULL,"
        + SettingsColumns.SETTING_VALUE + " TEXT,"
        + "UNIQUE (" + SettingsColumns.SETTING_KEY + ") ON CONFLICT REPLACE)");
    
    migrateToVersion2(sqLiteDatabase);
  }
  
  @Override
  public void onDowngrade(SQLiteDatabase database, int i, int i1) {
    // Any downgrade discards all stored rows: every table is dropped and the current schema is
    // rebuilt.
    dropTables(database);
    onCreate(database);
  }
  
  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    // Example: a version 1 file opened by this version 2 helper runs migrateToVersion2 and is
    // marked 2, so the check below skips the rebuild; any other old version is dropped and
    // recreated empty.
    if (oldVersion == 1) {
      migrateToVersion2(sqLiteDatabase);
      oldVersion = 2;
    }
    
    if (oldVersion != 2) {
      dropTables(sqLiteDatabase);
      onCreate(sqLiteDatabase);
    }
  }
}
