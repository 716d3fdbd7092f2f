/*
 * Returns the "domtom" list through a cache-then-network path with no request parameters, so one
 * cache entry serves every call. A hit is returned synchronously through the callback. A miss
 * sends an asynchronous request whose response is first reported and then stored with the current
 * time. If the request fails, the callback receives an older cached entry.
 */
package fr.ixsadex.manager;

import android.content.Context;

import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.SerializedData;
import fr.ixsadex.rest.RestClient;
import fr.ixsadex.rest.model.DomTomsResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class DomTomsManager extends AManager{

    public DomTomsManager(RestClient restClient) {
        super(restClient);
    }

    @Override
    public void getDatas(Context c, DatabaseHelper daoManager, final IDatabaseResponse callback, Object... params) {
        // Runs before the cache lookup and the later store, with the helper passed in.
        getDaos(daoManager);
        SerializedData serializedData = getDatasFromCache("domtom", 300000L);

        if (serializedData == null) {

            mRestClient.getMeteoFranceMedPfService().getDomToms(new Callback<DomTomsResponse>() {
                @Override
                public void success(DomTomsResponse restResponse, Response response) {
                    Timber.d("get Continent success");
                    // The response is reported before it is written to the cache.
                    callback.onSuccess(restResponse);
                    SerializedData serializedData = new SerializedData(System.currentTimeMillis(), "domtom", restResponse);
                    storeDataInDao(serializedData);
                }

                @Override
                public void failure(RetrofitError error) {
                    Timber.d("get Continent failure");
                    // The error is only logged, and the callback receives getOldDatasFromCache's
                    // result for "domtom".
                    callback.onFailure(getOldDatasFromCache("domtom"));
                }
            });
        } else {
            callback.onSuccess((DomTomsResponse) serializedData.getContent());
        }
    }
}
