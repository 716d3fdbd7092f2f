/*
 * Provides the map sizes for the key in params[0]. When a "tailleCarte" cache entry exists for
 * that key it is returned. Otherwise the sizes are requested from the remote service, forwarded
 * and then cached, and a failed request returns the older cached copy instead.
 */
package fr.ixsadex.manager;

import android.content.Context;

import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.SerializedData;
import fr.ixsadex.rest.RestClient;
import fr.ixsadex.rest.model.TaillesCarteResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class TailleCarteManager extends AManager {

    public TailleCarteManager(RestClient restClient) {
        super(restClient);
    }

    @Override
    public void getDatas(final Context context, DatabaseHelper databaseHelper, final IDatabaseResponse callback, Object... params) {
        // getDaos receives the helper before any cache read or write in this method.
        getDaos(databaseHelper);
        // The limit is 300000L, the same value the synthesis and predict message managers pass.
        // The key is the same string sent to the service.
        SerializedData serializedData = getDatasFromCache("tailleCarte", 300000L, (String) params[0]);
        if (serializedData == null) {
            mRestClient.getMeteoFranceMedPfService().getTaillesCarte((String) params[0], new Callback<TaillesCarteResponse>() {

                @Override
                public void success(TaillesCarteResponse s, Response response) {
                    Timber.d("get tailles carte success");
                    // The caller is answered first; the reply is then stored, stamped with
                    // System.currentTimeMillis(), under the lookup's name and key.
                    callback.onSuccess(s);
                    SerializedData serializedData = new SerializedData(System.currentTimeMillis(), "tailleCarte", s, (String) params[0]);
                    storeDataInDao(serializedData);
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    Timber.d("get tailles carte failure");
                    // onFailure receives the older cached sizes for this key instead of the
                    // RetrofitError, so the caller can fall back to them.
                    callback.onFailure(getOldDatasFromCache("tailleCarte", (String) params[0]));
                }
            });
        } else {
            callback.onSuccess((TaillesCarteResponse) serializedData.getContent());
        }
    }
}
