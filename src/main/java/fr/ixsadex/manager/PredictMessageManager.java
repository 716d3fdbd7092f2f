/*
 * Provides the predict message, which needs no parameter. It uses the "predictMessage" cache entry
 * when one is found and the remote service otherwise. A fresh reply is passed on and then cached,
 * and a failed request hands back whatever older copy the cache holds.
 */
package fr.ixsadex.manager;

import android.content.Context;

import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.SerializedData;
import fr.ixsadex.rest.RestClient;
import fr.ixsadex.rest.model.PredictMessageResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class PredictMessageManager extends AManager {

    public PredictMessageManager(RestClient restClient) {
        super(restClient);
    }

    @Override
    public void getDatas(final Context context, DatabaseHelper databaseHelper, final IDatabaseResponse callback, Object... params) {
        // getDaos receives the helper before any cache read or write in this method.
        getDaos(databaseHelper);
        // No key is given, so a single cache entry serves every caller; params is ignored in this
        // method.
        SerializedData serializedData = getDatasFromCache("predictMessage", 300000L);
        if (serializedData == null) {
            mRestClient.getMeteoFranceMedPfService().getPredictMessage(new Callback<PredictMessageResponse>() {

                @Override
                public void success(PredictMessageResponse s, Response response) {
                    Timber.d("get Predict message success");
                    // The caller is answered first, and the reply is then stored stamped with
                    // System.currentTimeMillis() under the same name the lookup uses.
                    callback.onSuccess(s);
                    SerializedData serializedData = new SerializedData(System.currentTimeMillis(), "predictMessage", s);
                    storeDataInDao(serializedData);
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    Timber.d("get Predict message failure");
                    // onFailure receives the older cached content rather than the RetrofitError.
                    callback.onFailure(getOldDatasFromCache("predictMessage"));
                }
            });
        } else {
            callback.onSuccess((PredictMessageResponse) serializedData.getContent());
        }
    }
}
