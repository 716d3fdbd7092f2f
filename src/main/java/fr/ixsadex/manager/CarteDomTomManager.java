/*
 * Fetches a map for an overseas territory described by two String parameters, returning the cached
 * entry when found and otherwise requesting it. The response is stored under the same two-part
 * key, and on error the caller gets the older cached entry for that key.
 */
package fr.ixsadex.manager;

import android.content.Context;

import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.SerializedData;
import fr.ixsadex.rest.RestClient;
import fr.ixsadex.rest.model.CarteResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class CarteDomTomManager extends AManager {

    public CarteDomTomManager(RestClient restClient) {
        super(restClient);
    }

    @Override
    public void getDatas(Context context, DatabaseHelper dbh, final IDatabaseResponse callback, final Object... params) {
        getDaos(dbh);
        // params must hold at least two Strings; both are used, in order, for the cache key, the
        // request, the store and the fallback, so all four stay consistent.
        SerializedData cachedData = getDatasFromCache("carteDomTom", 300000L, (String) params[0], (String) params[1]);

        if (cachedData == null) {
            mRestClient.getMeteoFranceMedPfService().getCarteDomTom((String) params[0], (String) params[1], new Callback<CarteResponse>() {
                @Override
                public void success(CarteResponse response, Response response2) {
                    Timber.d("get carte success");
                    // The caller is answered before storing, so an exception from onSuccess
                    // prevents the store.
                    callback.onSuccess(response);
                    SerializedData dataToStore = new SerializedData(System.currentTimeMillis(), "carteDomTom", response, (String) params[0], (String) params[1]);
                    storeDataInDao(dataToStore);
                }

                @Override
                public void failure(RetrofitError error) {
                    Timber.d("get carte failure");
                    callback.onFailure(getOldDatasFromCache("carteDomTom", (String) params[0], (String) params[1]));
                }
            });
        } else {
            callback.onSuccess((CarteResponse) cachedData.getContent());
        }
    }
}
