/*
 * Answers marine bulletin requests keyed by two String parameters, serving a cached entry when one
 * is found and otherwise calling the service with the same two values. A successful response is
 * stored under both values, and an error falls back to older cached data.
 */
package fr.ixsadex.manager;

import android.content.Context;

import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.SerializedData;
import fr.ixsadex.rest.RestClient;
import fr.ixsadex.rest.model.BulletinMarineResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

/**
 * Manager to manage Marine.
 * <p/>
 * the information is stored in the database. The manager ask the information for the webservice and store it in the database then the managers can read the information from the database.
 */
public class BulletinMarineManager extends AManager {

    public BulletinMarineManager(RestClient restClient) {
        super(restClient);
    }

    @Override
    public void getDatas(Context context, DatabaseHelper dbh, final IDatabaseResponse callback, final Object... params) {
        getDaos(dbh);
        // params must hold at least two Strings; fewer throws ArrayIndexOutOfBoundsException and
        // another type throws ClassCastException. Both values form part of the cache key.
        SerializedData cachedData = getDatasFromCache("bulletinMarine", 300000L, (String) params[0], (String) params[1]);

        if (cachedData == null) {
            mRestClient.getMeteoFranceMedPfService().getBulletinMarine((String) params[0], (String) params[1], new Callback<BulletinMarineResponse>() {
                @Override
                public void success(BulletinMarineResponse response, Response response2) {
                    Timber.d("get Continent success");
                    // The caller is answered before storing, so an exception from onSuccess
                    // prevents the store.
                    callback.onSuccess(response);
                    SerializedData dataToStore = new SerializedData(System.currentTimeMillis(), "bulletinMarine", response, (String) params[0], (String) params[1]);
                    storeDataInDao(dataToStore);

                }

                @Override
                public void failure(RetrofitError error) {
                    Timber.d("get Continent failure");
                    // The fallback lookup passes only params[0], whereas the entry above is stored
                    // with both parameters.
                    callback.onFailure(getOldDatasFromCache("bulletinMarine", (String) params[0]));
                }
            });
        } else {
            callback.onSuccess((BulletinMarineResponse) cachedData.getContent());
        }
    }
}
