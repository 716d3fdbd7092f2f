/*
 * Serves a world-map response for a pair of string parameters. It reads a cached copy when one
 * exists and otherwise calls the remote service. getDatas looks up the cache under "carteMonde"
 * plus both parameters, and a hit goes straight to the callback. On a miss, an asynchronous
 * request runs; its response is reported and then stored under that same key. On network failure
 * the callback gets an older cache entry instead of the error.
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

public class CarteMondeManager extends AManager {

    public CarteMondeManager(RestClient restClient) {
        super(restClient);
    }

    @Override
    public void getDatas(Context c, DatabaseHelper databaseHelper, final IDatabaseResponse callback, Object... params) {
        // Called first with the helper passed in, before both the cache lookup and the store made
        // later in the callback.
        getDaos(databaseHelper);

        // params[0] and params[1] must both be Strings. A shorter array or another type throws
        // here, before any request.
        SerializedData serializedData = getDatasFromCache("carteMonde", 300000L, (String) params[0], (String) params[1]);

        if (serializedData == null) {
            mRestClient.getMeteoFranceMedPfService().getCarteMonde((String) params[0], (String) params[1], new Callback<CarteResponse>() {
                @Override
                public void success(CarteResponse carteReponse, Response response) {
                    Timber.d("get carte success");
                    // The caller is notified before the copy is stored.
                    callback.onSuccess(carteReponse);
                    SerializedData serializedData = new SerializedData(System.currentTimeMillis(), "carteMonde", carteReponse, (String) params[0], (String) params[1]);
                    storeDataInDao(serializedData);
                }

                @Override
                public void failure(RetrofitError error) {
                    Timber.d("get carte failure");
                    // The RetrofitError is only logged, and the caller receives
                    // getOldDatasFromCache's result for the same key and parameters.
                    callback.onFailure(getOldDatasFromCache("carteMonde", (String) params[0], (String) params[1]));
                }
            });
        } else {
            callback.onSuccess((CarteResponse) serializedData.getContent());
        }
    }
}
