/*
 * Returns the mountain list through a cache-then-network path under the single "montagne" key with
 * no request parameters, so every call shares one entry. A hit goes to the callback at once. A
 * miss issues an asynchronous request whose response is reported and then stored with the current
 * time. A failed request yields the older cached entry instead of the error.
 */
package fr.ixsadex.manager;

import android.content.Context;

import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.SerializedData;
import fr.ixsadex.rest.RestClient;
import fr.ixsadex.rest.model.MontagnesResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class MontagnesManager extends AManager {

    public MontagnesManager(RestClient restClient) {
        super(restClient);
    }

    @Override
    public void getDatas(Context c, DatabaseHelper daoManager, final IDatabaseResponse callback, Object... params) {
        // Runs before the cache lookup and the later store, with the helper passed in.
        getDaos(daoManager);
        SerializedData serializedData = getDatasFromCache("montagne", 300000L);

        if (serializedData == null) {
            mRestClient.getMeteoFranceMedPfService().getMontagnes(new Callback<MontagnesResponse>() {
                @Override
                public void success(MontagnesResponse restResponse, Response response) {
                    Timber.d("get montagne success");
                    // The callback fires before the cache write.
                    callback.onSuccess(restResponse);
                    SerializedData serializedData = new SerializedData(System.currentTimeMillis(), "montagne", restResponse);
                    storeDataInDao(serializedData);
                }

                @Override
                public void failure(RetrofitError error) {
                    Timber.d("get montagne failure");
                    // The error is only logged, and the callback receives the older entry for
                    // "montagne".
                    callback.onFailure(getOldDatasFromCache("montagne"));
                }
            });
        } else {
            callback.onSuccess((MontagnesResponse) serializedData.getContent());
        }
    }
}
