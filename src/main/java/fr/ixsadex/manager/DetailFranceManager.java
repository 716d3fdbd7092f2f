/*
 * Returns a detail response for the identifier in params[0] through the cache-then-network path,
 * under the "detailFrance" key. An optional second parameter lets the caller change the cache
 * limit passed to the lookup. A hit is sent to the callback directly. A miss fetches
 * asynchronously, reports the response, then stores it with the current time. GeolocMFManager
 * stores entries under this key for cities of type "ville".
 */
package fr.ixsadex.manager;

import android.content.Context;

import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.SerializedData;
import fr.ixsadex.rest.RestClient;
import fr.ixsadex.rest.model.DetailResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class DetailFranceManager extends AManager {

    public DetailFranceManager(RestClient restClient) {
        super(restClient);
    }

    @Override
    public void getDatas(Context c, DatabaseHelper daoManager, final IDatabaseResponse callback, Object... params) {
        getDaos(daoManager);

        boolean refresh = false;

        // The second parameter is read only when exactly two are passed; it must then be a
        // Boolean, since a null or another type throws on the cast or unboxing.
        if (params.length == 2) {
            refresh = (boolean) params[1];
        }
        long time = 300000L;
        // For params {"x", true} the lookup limit is 0. For {"x"} or {"x", false} it stays
        // 300000L.
        if (refresh) {
            time = 0;
        }
        SerializedData serializedData = getDatasFromCache("detailFrance", time, (String) params[0]);

        if (serializedData == null) {

            mRestClient.getMeteoFranceMedPfService().getDetailFrance((String) params[0], new Callback<DetailResponse>() {
                @Override
                public void success(DetailResponse restResponse, Response response) {
                    Timber.d("get detail france success");
                    // The caller is notified first; the cache write follows.
                    callback.onSuccess(restResponse);
                    SerializedData serializedData = new SerializedData(System.currentTimeMillis(), "detailFrance", restResponse, (String) params[0]);
                    storeDataInDao(serializedData);
                }

                @Override
                public void failure(RetrofitError error) {
                    Timber.d("get detail france failure");
                    // The error is only logged, and the callback receives the older entry for this
                    // identifier.
                    callback.onFailure(getOldDatasFromCache("detailFrance", (String) params[0]));
                }
            });
        } else {
            callback.onSuccess((DetailResponse) serializedData.getContent());
        }
    }
}
