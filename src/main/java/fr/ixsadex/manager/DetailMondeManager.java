/*
 * Returns a detail response for the identifier in params[0], checking the cache under
 * "detailMonde" plus that identifier before calling the network. A hit is cast and returned to the
 * callback directly. A miss issues an asynchronous request whose response is reported and then
 * stored with the current time under the same key. GeolocMFManager also writes entries under this
 * key when a location resolves to type "monde".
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

public class DetailMondeManager extends AManager {

    public DetailMondeManager(RestClient restClient) {
        super(restClient);
    }

    @Override
    public void getDatas(Context c, DatabaseHelper daoManager, final IDatabaseResponse callback, Object... params) {
        getDaos(daoManager);
        // params[0] must be a String; anything else throws before the request is made.
        SerializedData serializedData = getDatasFromCache("detailMonde", 300000L, (String) params[0]);

        if (serializedData == null) {
            mRestClient.getMeteoFranceMedPfService().getDetailMonde((String) params[0], new Callback<DetailResponse>() {
                @Override
                public void success(DetailResponse restResponse, Response response) {
                    Timber.d("get detail monde success");
                    // The caller gets the response before it is stored.
                    callback.onSuccess(restResponse);
                    SerializedData serializedData = new SerializedData(System.currentTimeMillis(), "detailMonde", restResponse, (String) params[0]);
                    storeDataInDao(serializedData);
                }

                @Override
                public void failure(RetrofitError error) {
                    Timber.d("get detail monde failure");
                    // The RetrofitError is not passed on; the callback gets the older cached entry
                    // for this identifier.
                    callback.onFailure(getOldDatasFromCache("detailMonde", (String) params[0]));
                }
            });
        } else {
            callback.onSuccess((DetailResponse) serializedData.getContent());
        }
    }
}
