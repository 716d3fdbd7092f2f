/*
 * Returns a response for a pair of string parameters, which are passed unchanged to
 * getDetailFavori. The cache lookup uses "favori" plus both strings. A hit is sent to the callback
 * directly. A miss triggers an asynchronous request whose response is reported and then stored
 * under the same key and parameters. On failure, the callback receives the older entry for that
 * pair instead of the error.
 */
package fr.ixsadex.manager;

import android.content.Context;

import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.SerializedData;
import fr.ixsadex.rest.RestClient;
import fr.ixsadex.rest.model.FavoriResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class FavoriManager extends AManager {


    public FavoriManager(RestClient restClient) {
        super(restClient);
    }

    @Override
    public void getDatas(Context c, DatabaseHelper daoManager, final IDatabaseResponse callback, Object... params) {

        getDaos(daoManager);

        // Both params must be Strings, and at least two must be present, or this line throws
        // before any request.
        SerializedData serializedData = getDatasFromCache("favori", 300000L, (String) params[0], (String) params[1]);

        if (serializedData == null) {
            mRestClient.getMeteoFranceMedPfService().getDetailFavori((String) params[0], (String) params[1], new Callback<FavoriResponse>() {
                @Override
                public void success(FavoriResponse favoriReponse, Response response) {
                    Timber.d("get favori success");
                    // The callback fires before the cache write.
                    callback.onSuccess(favoriReponse);
                    SerializedData serializedData = new SerializedData(System.currentTimeMillis(), "favori", favoriReponse, (String) params[0], (String) params[1]);
                    storeDataInDao(serializedData);
                }

                @Override
                public void failure(RetrofitError error) {
                    Timber.d("get favori failure");
                    // The fallback uses the same key and parameters as the lookup, so only an
                    // entry for this exact pair can be returned.
                    callback.onFailure(getOldDatasFromCache("favori", (String) params[0], (String) params[1]));
                }
            });
        } else {
            callback.onSuccess((FavoriResponse) serializedData.getContent());
        }
    }
}
