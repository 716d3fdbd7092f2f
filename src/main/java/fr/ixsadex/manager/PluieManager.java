/*
 * Serves rain data for the key passed in params[0]. It answers from the local "pluie" cache entry
 * when getDatasFromCache returns one. Otherwise it fetches the data from the remote service,
 * passes the reply on and caches it, and on error falls back to the last stored copy.
 */
package fr.ixsadex.manager;

import android.content.Context;

import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.SerializedData;
import fr.ixsadex.rest.RestClient;
import fr.ixsadex.rest.model.PluieResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class PluieManager extends AManager {

    public PluieManager(RestClient restClient) {
        super(restClient);
    }

    @Override
    public void getDatas(final Context context, DatabaseHelper databaseHelper, final IDatabaseResponse callback, final Object... params) {
        // getDaos receives the helper before any cache read or write in this method.
        getDaos(databaseHelper);
        // The limit passed here is 60000L, a fifth of the 300000L the synthesis and map-size
        // managers pass. The entry is looked up by the same key the request uses.
        SerializedData serializedData = getDatasFromCache("pluie", 60000L, (String) params[0]);
        if (serializedData == null) {
            mRestClient.getMeteoFranceMedPfService().getPluie((String) params[0], new Callback<PluieResponse>() {

                @Override
                public void success(PluieResponse s, Response response) {
                    Timber.d("get pluie success");
                    // The caller is answered before the reply is cached. The new entry is stamped
                    // with the current time and stored under the same "pluie" name and key used
                    // for the lookup.
                    callback.onSuccess(s);
                    SerializedData serializedData = new SerializedData(System.currentTimeMillis(), "pluie", s, (String) params[0]);
                    storeDataInDao(serializedData);
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    Timber.d("get pluie failure");
                    // The failure callback receives older cached data for this key instead of the
                    // error, so the caller can still show an earlier reply.
                    callback.onFailure(getOldDatasFromCache("pluie", (String) params[0]));
                }
            });
        } else {
            callback.onSuccess((PluieResponse) serializedData.getContent());
        }
    }
}
