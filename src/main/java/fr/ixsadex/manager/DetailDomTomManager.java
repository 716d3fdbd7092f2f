/*
 * Returns a detail response for the identifier in params[0], reading the cache entry under
 * "detailDomTom" plus that identifier before calling the network. On a hit, the content is cast
 * and sent to the callback at once. On a miss, the asynchronous response is reported and then
 * stored with the current time under the same key. GeolocMFManager writes entries under this key
 * too, so a geolocation lookup can fill this cache.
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

public class DetailDomTomManager extends AManager {

    public DetailDomTomManager(RestClient restClient) {
        super(restClient);
    }

    @Override
    public void getDatas(Context c, DatabaseHelper daoManager, final IDatabaseResponse callback, Object... params) {
        // Called before the cache is touched, with the helper passed in.
        getDaos(daoManager);
        // params[0] must be a String; an empty array or another type throws before any request.
        SerializedData serializedData = getDatasFromCache("detailDomTom", 300000L, (String) params[0]);

        if (serializedData == null) {
            mRestClient.getMeteoFranceMedPfService().getDetailDomTom((String) params[0], new Callback<DetailResponse>() {
                @Override
                public void success(DetailResponse restResponse, Response response) {
                    Timber.d("get detail domtom success");
                    // The callback fires before the entry is stored.
                    callback.onSuccess(restResponse);
                    SerializedData serializedData = new SerializedData(System.currentTimeMillis(), "detailDomTom", restResponse, (String) params[0]);
                    storeDataInDao(serializedData);
                }

                @Override
                public void failure(RetrofitError error) {
                    Timber.d("get detail domtom failure");
                    // On failure, the caller gets the older entry for this identifier instead of
                    // the error.
                    callback.onFailure(getOldDatasFromCache("detailDomTom", (String) params[0]));
                }
            });
        } else {
            callback.onSuccess((DetailResponse) serializedData.getContent());
        }
    }
}
