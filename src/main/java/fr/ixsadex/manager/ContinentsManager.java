/*
 * Returns the continents list through a cache-then-network path. The lookup uses only the
 * "continent" key with no extra parameters, so every call shares one cached entry. A hit is given
 * to the callback at once. A miss starts an asynchronous request whose response is reported and
 * then stored with the current time.
 */
package fr.ixsadex.manager;

import android.content.Context;

import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.SerializedData;
import fr.ixsadex.rest.RestClient;
import fr.ixsadex.rest.model.ContinentsResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class ContinentsManager extends AManager {

    public ContinentsManager(RestClient restClient) {
        super(restClient);
    }

    @Override
    public void getDatas(Context c, DatabaseHelper daoManager, final IDatabaseResponse callback, Object... params) {
        // Runs before the cache lookup and the later store, so they go through the helper passed
        // in.
        getDaos(daoManager);

        SerializedData serializedData = getDatasFromCache("continent", 300000L);

        if (serializedData == null) {
            mRestClient.getMeteoFranceMedPfService().getContinents(new Callback<ContinentsResponse>() {
                @Override
                public void success(ContinentsResponse restResponse, Response response) {
                    Timber.d("get Continent success");
                    // The caller gets the response before it is written to the cache.
                    callback.onSuccess(restResponse);
                    SerializedData serializedData = new SerializedData(System.currentTimeMillis(), "continent", restResponse);
                    storeDataInDao(serializedData);
                }

                @Override
                public void failure(RetrofitError error) {
                    Timber.d("get Continent failure");
                    // The error is only logged, and the callback receives getOldDatasFromCache's
                    // result for "continent".
                    callback.onFailure(getOldDatasFromCache("continent"));
                }
            });
        } else {
            callback.onSuccess((ContinentsResponse) serializedData.getContent());
        }
    }
}
