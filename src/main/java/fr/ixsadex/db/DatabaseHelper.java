/*
 * Opens the app's SQLite database through ORMLite, creates its five tables on a fresh install and
 * migrates existing installs step by step in onUpgrade. A single shared instance comes from
 * getHelper. Each DAO getter creates its DAO on first use and caches it in a field until close()
 * clears them all. onUpgrade runs every block whose threshold is above the old version, in the
 * order written rather than strictly by number. Most steps target the citytilemanagement table:
 * raw ALTER TABLE statements add column groups, then iterator loops fill the new values row by
 * row.
 */
package fr.ixsadex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.common.collect.ImmutableMap;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import fr.ixsadex.bean.PrevisionFull;
import fr.ixsadex.bean.enums.TileType;
import fr.ixsadex.manager.ForecastManager;
import fr.ixsadex.util.MFLog;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Database helper which creates and upgrades the database and provides the DAOs for the app.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    // name of the database file
    public static final String DATABASE_NAME = "meteoFrance.db";
    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DATABASE_VERSION = 31;

    // the DAO object we use to access the SerializedData table
    private Dao<SerializedData, Integer> simpleDao = null;
    private Dao<SerializedOldData, Integer> simpleOldDao = null;
    private Dao<Favoris, Integer> mFavorisDao = null;
    private Dao<ConfigHomeScreen, Integer> mConfigHomeDao = null;
    private Dao<CityTileManagement, Integer> mTileManagementsDao = null;
    private RuntimeExceptionDao<SerializedData, Integer> simpleRuntimeDao = null;
    private RuntimeExceptionDao<SerializedOldData, Integer> simpleRuntimeOldDao = null;
    /**
     * Shared instance returned by getHelper; the public constructor can still create separate
     * helpers.
     */
    private static DatabaseHelper helper;
    /**
     * Synchronized so concurrent first calls build only one helper; later calls return it whatever
     * context they pass.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }
        return helper;
    }
    public DatabaseHelper(Context context) {
        // SQLiteOpenHelper compares DATABASE_VERSION with the stored version and calls onUpgrade
        // when the stored one is lower, so each new migration block needs this constant raised.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * This is called when the database is first created. Usually you should call createTable statements here to create
     * the tables that will store your data.
     */

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            Log.i(DatabaseHelper.class.getName(), "onCreate");

            onCreateTable(connectionSource);

        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            // Rethrown unchecked so that opening the database fails instead of continuing without
            // its tables.
            throw new RuntimeException(e);
        }
    }

    /**
     * A fresh install gets the current schema straight from the entity annotations, so none of the
     * onUpgrade steps apply to it.
     */
    private void onCreateTable(ConnectionSource connectionSource) throws SQLException{
        TableUtils.createTable(connectionSource, CityTileManagement.class);
        TableUtils.createTable(connectionSource, SerializedData.class);
        TableUtils.createTable(connectionSource, Favoris.class);
        TableUtils.createTable(connectionSource, ConfigHomeScreen.class);
        TableUtils.createTable(connectionSource, SerializedOldData.class);
    }

    /**
     * Method which clears the content of a table of the database
     * @param aClass a class representing a table of the database
     * @param <T> the class type of the given model
     */
    public <T> void dropTable(Class<T> aClass){
        try {

            // clearTable deletes every row and keeps the table and its columns. A failure is only
            // logged, so callers cannot tell whether any rows remain.
            TableUtils.clearTable(getConnectionSource(), aClass);

        } catch (SQLException e) {
            MFLog.e(e.getMessage());
        }
    }

    /**
     * This is called when your application is upgraded and it has a higher version number. This allows you to adjust
     * the various data to match the new version number.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Each step checks only the old version, so an upgrade from an old version runs every
        // later step in turn. An SQLException or IllegalStateException that is not caught locally
        // lands in the handlers at the bottom, and the remaining steps are skipped.
        try {
            Log.i(DatabaseHelper.class.getName(), "onUpgrade");
            getFavorisDao().queryForAll();

            // Fetched once and reused for the raw ALTER statements of every step.
            Dao<CityTileManagement, Integer> daoTile = getCityTileManagementDao();
            if(oldVersion < 22) {
                //ajout des colonnes ephemeride
                try {
                    // The three ALTERs share one catch of any Exception. If one fails, the
                    // statements after it are not tried, but the row pass below still runs.
                    String addEphemeridePerimeterAvailable = "ALTER TABLE `citytilemanagement` ADD COLUMN is_ephemeride_enabled BOOLEAN;";
                    daoTile.executeRaw(addEphemeridePerimeterAvailable);

                    String addEphemeridePerimeterEnabled = "ALTER TABLE `citytilemanagement` ADD COLUMN is_ephemeride_available BOOLEAN;";
                    daoTile.executeRaw(addEphemeridePerimeterEnabled);

                    String addEphemeridePerimeterPosition = "ALTER TABLE `citytilemanagement` ADD COLUMN ephemeride_position INTEGER;";
                    daoTile.executeRaw(addEphemeridePerimeterPosition);
                } catch (Exception e) {
                    MFLog.e(e.getMessage());
                }
                // Marks every existing row's ephemeride tile as available at position 8; the
                // enabled column added above is left unset.
                Dao<CityTileManagement, Integer> daoTileSatellite = getCityTileManagementDao();
                Iterator<CityTileManagement> iteratorTileSatellite = daoTileSatellite.iterator();
                while(iteratorTileSatellite.hasNext()) {
                    CityTileManagement entityTile = iteratorTileSatellite.next();
                    entityTile.setIsEphemerideAvailable(true);
                    entityTile.setEphemeridePosition(8);
                    daoTileSatellite.update(entityTile);
                }
            }

            if (oldVersion < 23) {
							// Works on the raw SQLiteDatabase instead of a DAO. SQLite matches
							// table names regardless of case, so this spelling reaches the same
							// table as the lowercase ALTERs.
							TableModifier modifier = new TableModifier(db, "citytileManagement");
							modifier.dropColumns("is_satellite_available", "is_satellite_enabled", "satellite_position");

							// The map pairs each radar column with its animation counterpart.
							modifier.renameColumns(ImmutableMap.of(
									"is_radar_enabled", "is_animation_enabled",
									"is_radar_available", "is_animation_available",
									"radar_position", "animation_position"
							));
            }

            if(oldVersion < 24) {
                //ajout des colonnes media
                String addMediaPerimeterAvailable = "ALTER TABLE `citytilemanagement` ADD COLUMN is_media_enabled BOOLEAN;";
                // Unlike the version-22 step, these ALTERs have no local catch, so a failure here
                // skips every remaining step through the outer handler.
                daoTile.executeRaw(addMediaPerimeterAvailable);

                String addMediaPerimeterEnabled = "ALTER TABLE `citytilemanagement` ADD COLUMN is_media_available BOOLEAN;";
                daoTile.executeRaw(addMediaPerimeterEnabled);

                String addMediaPerimeterPosition = "ALTER TABLE `citytilemanagement` ADD COLUMN media_position INTEGER;";
                daoTile.executeRaw(addMediaPerimeterPosition);
                // Only IllegalStateException is caught here; an SQLException from the update loop
                // still reaches the outer handler.
                try {

                    Dao<CityTileManagement, Integer> daoMedia = getCityTileManagementDao();
                    Iterator<CityTileManagement> iteratorMedia = daoMedia.iterator();
                    while(iteratorMedia.hasNext()) {
                        CityTileManagement entityMedia = iteratorMedia.next();

                        entityMedia.setIsMediaAvailable(true);
                        entityMedia.setMediaPosition(TileType.MEDIA.getOrder());
                        daoMedia.update(entityMedia);

                    }
                } catch (IllegalStateException i) {
                    MFLog.e(i.getMessage());
                }
            }

            if (oldVersion < 25) {

                // These columns are added here but are only filled by the second version-25 block
                // further down, after the version-27 columns have been added.
                String addConfidentialitePerimeterEnabled = "ALTER TABLE `citytilemanagement` ADD COLUMN is_confidentialite_enabled BOOLEAN;";
                daoTile.executeRaw(addConfidentialitePerimeterEnabled);

                String addConfidentialitePerimeterAvailable = "ALTER TABLE `citytilemanagement` ADD COLUMN is_confidentialite_available BOOLEAN;";
                daoTile.executeRaw(addConfidentialitePerimeterAvailable);

                String addConfidentialitePerimeterPosition = "ALTER TABLE `citytilemanagement` ADD COLUMN confidentialite_position INTEGER;";
                daoTile.executeRaw(addConfidentialitePerimeterPosition);

            }

            if (oldVersion < 27) {
                // Adds the MF media column group; the version-29 block issues the same three
                // statements again behind its own catch.
                String addMediaMFAvailable = "ALTER TABLE `citytilemanagement` ADD COLUMN is_mf_media_enabled BOOLEAN;";
                daoTile.executeRaw(addMediaMFAvailable);

                String addMfMediaPerimeterAvailable = "ALTER TABLE `citytilemanagement` ADD COLUMN is_mf_media_available BOOLEAN;";
                daoTile.executeRaw(addMfMediaPerimeterAvailable);

                String addMfMediaPerimeterPosition = "ALTER TABLE `citytilemanagement` ADD COLUMN mf_media_position INTEGER;";
                daoTile.executeRaw(addMfMediaPerimeterPosition);
            }
            // Second pass for version 25: switches the confidentialite tile to enabled and
            // available on every row, and leaves its position column unset.
            if(oldVersion < 25) {
                Dao<CityTileManagement, Integer> daoTileConfidentialite = getCityTileManagementDao();
                Iterator<CityTileManagement> iteratorTileConfidentialite = daoTileConfidentialite.iterator();
                while(iteratorTileConfidentialite.hasNext()) {
                    CityTileManagement entityTile = iteratorTileConfidentialite.next();
                    entityTile.setIsConfidentialiteEnabled(true);
                    entityTile.setIsConfidentialiteAvailable(true);
                    daoTileConfidentialite.update(entityTile);
                }
            }

            if (oldVersion < 26) { //activation de tous les média
                // Every entity comes from queryForAll, so createOrUpdate acts as an update.
                // getCityTileManagementDao returns the cached DAO on each call.
                List<CityTileManagement> listMediaTiles = getCityTileManagementDao().queryForAll();
                for(CityTileManagement cityTileManagement : listMediaTiles){
                    cityTileManagement.setIsMediaEnabled(true);
                    cityTileManagement.setIsMediaAvailable(true);
                    cityTileManagement.setMediaPosition(TileType.MEDIA.getOrder());
                    getCityTileManagementDao().createOrUpdate(cityTileManagement);
                }
            }

            //migration des favoris pour le wsft
            if (oldVersion < 27) {
               // Refreshes each favourite's Ville from a new forecast lookup, and deletes
               // favourites whose stored Ville has no longitude.
               MFLog.d("updating favoris wsft");
              final  Dao<Favoris, Integer> favorisDao = getFavorisDao();
              List<Favoris> favoris = favorisDao.queryForAll();
              for(final Favoris favori : favoris){
                    // Only a null longitude sends a favourite to deletion. Both coordinates are
                    // then parsed with Double.parseDouble, and a NumberFormatException there is
                    // not among the exceptions onUpgrade catches.
                    if(favori.getVille().getLongitude() != null) {
						// The favourite row is rewritten only inside the success callback, with
						// the Ville from the returned PrevisionFull. A failed lookup or a failed
						// update is only logged, and the row keeps its old Ville.
						new ForecastManager().getFullForecast(Double.parseDouble(favori.getVille().getLatitude()), Double.parseDouble(favori.getVille().getLongitude()), result -> {
							result.success((Function1<PrevisionFull, Unit>) prevision -> {
								MFLog.d("new favori ville");
								favori.setVille(prevision.getVille());
								try {
									favorisDao.update(favori);
								} catch (SQLException exception) {

									MFLog.e("update favoris to wsft data error :" + exception.getMessage() + " " + exception.getSQLState());
								}
								// Each lambda returns null to satisfy the Kotlin Function1
								// signature, whose result type is Unit.
								return null;
							});
							result.error((Function1<Throwable, Unit>) throwable -> {
								MFLog.e("update favoris to wsft data error :" + throwable.getMessage());
								return null;
							});
							return null;

						});
					}else{
                        MFLog.d("deleting favori");
						favorisDao.delete(favori);
					}
				  //activation des média MF dans city tile
					Dao<CityTileManagement, Integer> dao = getCityTileManagementDao();
                    // This pass sits inside the favourites loop. It runs once per favourite, and
                    // not at all when there are none, each time setting MF media to enabled and
                    // available at the MF_MEDIA order.
                    Iterator<CityTileManagement> iterator = dao.iterator();
                    while(iterator.hasNext()) {
                        CityTileManagement management = iterator.next();
                        management.setmIsMfMediaEnabled(true);
                        management.setmIsMfMediaAvailable(true);
                        management.setmMfMediaPosition(TileType.MF_MEDIA.getOrder());
                        dao.update(management);
                    }
                }

				// Also update the main screen data
				final Dao<ConfigHomeScreen, Integer> dao = getConfigHomeDao();
				// Runs once, after the favourites loop. For example, a config with idFavoris 3 is
				// saved with 4. One with -111 takes the id of the first row queryForAll returns,
				// if there is any. Zero, and -111 with no favourites left, are saved unchanged.
				Iterator<ConfigHomeScreen> iterator = dao.iterator();
				while (iterator.hasNext()) {
					ConfigHomeScreen currentConfig = iterator.next();
					// For other cities than the first one, just update the current value with +1
					if (currentConfig.getIdFavoris() > 0)
						currentConfig.setIdFavoris(currentConfig.getIdFavoris() + 1);
					// If it is geolocated, we take the first id from favoris
					else if (currentConfig.getIdFavoris() == -111 && !getFavorisDao().queryForAll().isEmpty())
						currentConfig.setIdFavoris(getFavorisDao().queryForAll().get(0).getId());
					// Every row is written back, whether or not its value changed.
					dao.update(currentConfig);
				}
			}

            // Add the "MF medias" columns
            if (oldVersion < 29) {
                // If the version-27 block already added these columns, SQLite rejects the
                // duplicate ADD COLUMN and the local catch only logs it, so the step never aborts
                // the chain.
                try {
                    String addMediaMFAvailable = "ALTER TABLE `citytilemanagement` ADD COLUMN is_mf_media_enabled BOOLEAN;";
                    daoTile.executeRaw(addMediaMFAvailable);

                    String addMfMediaPerimeterAvailable = "ALTER TABLE `citytilemanagement` ADD COLUMN is_mf_media_available BOOLEAN;";
                    daoTile.executeRaw(addMfMediaPerimeterAvailable);

                    String addMfMediaPerimeterPosition = "ALTER TABLE `citytilemanagement` ADD COLUMN mf_media_position INTEGER;";
                    daoTile.executeRaw(addMfMediaPerimeterPosition);
                } catch (SQLException e) {
                    MFLog.e(e.getMessage());
                }
            }

            // Merges the region tile into the France tile. For example, region position 2 and
            // France position 5 leave France at 2, while region 6 and France 5 leave France at 5.
            // Availability and enabled are combined with OR and only ever set to true; the region
            // fields are not changed.
            if (oldVersion < 28) {
              Dao<CityTileManagement, Integer> cityTileDao = getCityTileManagementDao();
              Iterator<CityTileManagement> iteratorCityTileDao = cityTileDao.iterator();
              CityTileManagement entityCityTile;
              while (iteratorCityTileDao.hasNext()) {
                entityCityTile = iteratorCityTileDao.next();
                int regionPosition = entityCityTile.getRegionPosition();
                int francePosition = entityCityTile.getFrancePosition();
                if (regionPosition < francePosition) {
                  entityCityTile.setFrancePosition(regionPosition);
                }
                if(entityCityTile.isRegionAvailable() || entityCityTile.isFranceAvailable()){
                  entityCityTile.setIsFranceAvailable(true);
                }
                if(entityCityTile.isRegionEnabled() || entityCityTile.isFranceEnabled()){
                  entityCityTile.setIsFranceEnabled(true);
                }

                cityTileDao.update(entityCityTile);
              }
            }
			if (oldVersion < 30) {
				try {
					// Drops the two old columns, then adds is_bulletin_montagne_enabled. The whole
					// step shares one catch, so a failed ALTER also skips the row pass, and the
					// error is only logged.
					TableModifier modifier = new TableModifier(db, "citytileManagement");
					modifier.dropColumns("is_bulletin_montagne_configured", "montagnes_added");
					String addMediaMFAvailable = "ALTER TABLE `citytilemanagement` ADD COLUMN is_bulletin_montagne_enabled BOOLEAN;";
					daoTile.executeRaw(addMediaMFAvailable);
					Dao<CityTileManagement, Integer> daoBulletinMontagne = getCityTileManagementDao();
					Iterator<CityTileManagement> iteratorBulletinMontagne = daoBulletinMontagne.iterator();
					while (iteratorBulletinMontagne.hasNext()) {
						CityTileManagement entityBulletinMontagne = iteratorBulletinMontagne.next();
						// Enabled follows availability only where available is true; other rows
						// keep their value but are still written back.
						if (entityBulletinMontagne.isBulletinMontagneAvailable()) {
							entityBulletinMontagne.setIsBulletinMontagneEnabled(true);
						}

						daoBulletinMontagne.update(entityBulletinMontagne);

					}
				} catch (SQLException e) {
					MFLog.e(e.getMessage());
				}
			}

            if (oldVersion < 31) {
                // Every upgrade to this version ends by clearing all CityTileManagement rows, so
                // the values filled in by earlier steps do not survive it; the columns remain.
                dropTable(CityTileManagement.class);
            }

        } catch (SQLException e) {
            // Only logged, not rethrown: SQLiteOpenHelper still records the new version, so any
            // steps skipped here are not retried on a later open.
            Log.e(DatabaseHelper.class.getName(), "Can't drop databases", e);
        } catch (IllegalStateException e){
            Log.e(DatabaseHelper.class.getName(), "Can't drop databases", e);
        }
    }

    /**
     * Returns the Database Access Object (DAO) for our SerializedData class. It will create it or just give the cached
     * value.
     */
    public Dao<SerializedData, Integer> getDao() throws SQLException {
        // Cached per helper instance. The getters are not synchronized, and close() resets the
        // caches so the next call asks ORMLite again.
        if (simpleDao == null) {
            simpleDao = getDao(SerializedData.class);
        }
        return simpleDao;
    }

    public Dao<Favoris, Integer> getFavorisDao() throws SQLException {
        if (mFavorisDao == null) {
            mFavorisDao = getDao(Favoris.class);
        }
        return mFavorisDao;
    }

    public Dao<CityTileManagement, Integer> getCityTileManagementDao() throws SQLException {
        if (mTileManagementsDao == null) {
            mTileManagementsDao = getDao(CityTileManagement.class);
        }
        return mTileManagementsDao;
    }

    public Dao<ConfigHomeScreen, Integer> getConfigHomeDao() throws SQLException {
        if (mConfigHomeDao == null) {
            mConfigHomeDao = getDao(ConfigHomeScreen.class);
        }
        return mConfigHomeDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a Dao for our SerializedData class. It will
     * create it or just give the cached value. RuntimeExceptionDao only throws RuntimeExceptions.
     */
    public RuntimeExceptionDao<SerializedData, Integer> getSimpleDataDao() {
        if (simpleRuntimeDao == null) {
            simpleRuntimeDao = getRuntimeExceptionDao(SerializedData.class);
        }
        return simpleRuntimeDao;
    }

    public RuntimeExceptionDao<SerializedOldData, Integer> getSimpleDataOldDao() {
        // Same lazy caching, for the SerializedOldData table.
        if (simpleRuntimeOldDao == null) {
            simpleRuntimeOldDao = getRuntimeExceptionDao(SerializedOldData.class);
        }
        return simpleRuntimeOldDao;
    }

    /**
     * Close the database connections and clear any cached DAOs.
     */
    @Override
    public void close() {
        // The superclass closes the connection first; the cached DAOs are then dropped so none of
        // them stays bound to the closed connection source.
        super.close();
        simpleDao = null;
        simpleOldDao = null;
        simpleRuntimeDao = null;
        simpleRuntimeOldDao = null;
        mTileManagementsDao = null;
        mFavorisDao = null;
        mConfigHomeDao = null;
    }

}
