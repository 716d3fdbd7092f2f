package fr.ixsadex.manager;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.SerializedData;
import fr.ixsadex.db.SerializedOldData;
import fr.ixsadex.rest.RestClient;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

import timber.log.Timber;

/**
 * Base for managers; each holds the RestClient given at construction. Answers are cached in the
 * database by type and up to three parameters: SerializedData holds the fresh copy with its time,
 * SerializedOldData the last copy of each key, used when the service fails.
 */
abstract public class AManager {
    protected RestClient mRestClient;

    private RuntimeExceptionDao<SerializedData, Integer> mDataDao;
    private RuntimeExceptionDao<SerializedOldData, Integer> mOldDataDao;

    public AManager(RestClient restClient) {
        this.mRestClient = restClient;
    }

    /**
     * Answers through the callback; a manager with no data of its own answers a failure.
     */
    public void getDatas(Context context, DatabaseHelper databaseHelper, IDatabaseResponse callback, Object... params) {
        callback.onFailure(null);
    }

    protected void getDaos(DatabaseHelper databaseHelper) {
        mDataDao = databaseHelper.getSimpleDataDao();
        mOldDataDao = databaseHelper.getSimpleDataOldDao();
    }

    /**
     * The cached entry of this type and parameters when it is at most maxAge milliseconds old,
     * else null.
     */
    protected SerializedData getDatasFromCache(String type, long maxAge, String... params) {
        List<SerializedData> cached = query(mDataDao, type, params);
        if (cached.isEmpty() || System.currentTimeMillis() - cached.get(0).getTimestamp() > maxAge) {
            return null;
        }
        return cached.get(0);
    }

    /**
     * The last content stored for this type and parameters, whatever its age, or null.
     */
    protected Serializable getOldDatasFromCache(String type, String... params) {
        List<SerializedOldData> old = query(mOldDataDao, type, params);
        return old.isEmpty() ? null : old.get(0).getContent();
    }

    /**
     * Stores the entry in place of the one of the same type and parameters, in both tables.
     */
    protected void storeDataInDao(SerializedData serializedData) {
        String[] params = {serializedData.getParamOne(), serializedData.getParamTwo(), serializedData.getParamThree()};
        mDataDao.delete(query(mDataDao, serializedData.getType(), params));
        mOldDataDao.delete(query(mOldDataDao, serializedData.getType(), params));
        mDataDao.create(serializedData);
        mOldDataDao.create(new SerializedOldData(serializedData));
    }

    /**
     * Drops the fresh entries of this type and of the given first parameters.
     */
    protected void clearData(String type, String... params) {
        mDataDao.delete(query(mDataDao, type, params));
    }

    private static <T> List<T> query(RuntimeExceptionDao<T, Integer> dao, String type, String... params) {
        String[] columns = {"paramOne", "paramTwo", "paramThree"};
        try {
            QueryBuilder<T, Integer> builder = dao.queryBuilder();
            Where<T, Integer> where = builder.where().eq("type", type);
            for (int i = 0; i < params.length && i < columns.length; i++) {
                if (params[i] == null) {
                    where.and().isNull(columns[i]);
                } else {
                    where.and().eq(columns[i], params[i]);
                }
            }
            if (dao.getDataClass() == SerializedData.class) {
                builder.orderBy("timestamp", false);
            }
            return builder.query();
        } catch (SQLException e) {
            Timber.e(e, "cache query failed");
            return java.util.Collections.emptyList();
        }
    }
}
