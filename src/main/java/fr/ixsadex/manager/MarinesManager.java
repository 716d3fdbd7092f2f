/*
 * Returns the marine bulletins through a cache-then-network path under the single "marine" key.
 * With no request parameters, one cache entry serves every call. A hit is cast and sent to the
 * callback at once. A miss sends an asynchronous request whose response is reported and then
 * stored with the current time. If the request fails, the callback gets the older cached entry.
 */
package fr.ixsadex.manager;

import android.content.Context;

import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.SerializedData;
import fr.ixsadex.rest.RestClient;
import fr.ixsadex.rest.model.BulletinsMarineResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class MarinesManager extends AManager {

    public MarinesManager(RestClient restClient) {
        super(restClient);
    }

    @Override
    public void getDatas(Context c, DatabaseHelper daoManager, final IDatabaseResponse callback, Object... params) {
        // Called before the cache is read, with the helper passed in.
        getDaos(daoManager);
        SerializedData serializedData = getDatasFromCache("marine", 300000L);

        if (serializedData == null) {
            mRestClient.getMeteoFranceMedPfService().getBulletinsMarine(new Callback<BulletinsMarineResponse>() {
                @Override
                public void success(BulletinsMarineResponse restResponse, Response response) {
                    Timber.d("get montagne success");
                    // The caller is notified before the response is written to the cache.
                    callback.onSuccess(restResponse);
                    SerializedData serializedData = new SerializedData(System.currentTimeMillis(), "marine", restResponse);
                    storeDataInDao(serializedData);
                }

                @Override
                public void failure(RetrofitError error) {
                    Timber.d("get montagne failure");
                    // The error itself is not passed on; the caller receives
                    // getOldDatasFromCache's result for "marine".
                    callback.onFailure(getOldDatasFromCache("marine"));
                }
            });
        } else {
            callback.onSuccess((BulletinsMarineResponse) serializedData.getContent());
        }
    }
}
