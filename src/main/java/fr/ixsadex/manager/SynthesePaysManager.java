/*
 * Fetches the world synthesis for the key in params[0]. When a "synthesePays" cache entry exists
 * for that key it is returned. Otherwise the remote service is asked, and its reply is forwarded
 * and then cached; a failed request returns the older cached copy instead.
 */
package fr.ixsadex.manager;

import android.content.Context;

import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.SerializedData;
import fr.ixsadex.rest.RestClient;
import fr.ixsadex.rest.model.SyntheseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class SynthesePaysManager extends AManager {

    public SynthesePaysManager(RestClient restClient) {
        super(restClient);
    }

    @Override
    public void getDatas(final Context context, DatabaseHelper databaseHelper, final IDatabaseResponse callback, Object... params) {
        // getDaos receives the helper before any cache read or write in this method.
        getDaos(databaseHelper);
        // This uses the same 300000L as SyntheseDomTomManager. Both decode SyntheseResponse but
        // cache under different names, so the two kinds of synthesis never share an entry.
        SerializedData serializedData = getDatasFromCache("synthesePays", 300000L, (String) params[0]);
        if (serializedData == null) {
            mRestClient.getMeteoFranceMedPfService().getMondeSynthese((String) params[0], new Callback<SyntheseResponse>() {

                @Override
                public void success(SyntheseResponse s, Response response) {
                    Timber.d("get detail domtom success");
                    // The caller is answered before the reply is stored, stamped with the current
                    // time, under the same name and key as the lookup.
                    callback.onSuccess(s);
                    SerializedData serializedData = new SerializedData(System.currentTimeMillis(), "synthesePays", s, (String) params[0]);
                    storeDataInDao(serializedData);
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    Timber.d("get detail domtom failure");
                    // On failure the caller gets the older cached synthesis for this key rather
                    // than the error.
                    callback.onFailure(getOldDatasFromCache("synthesePays", (String) params[0]));
                }
            });
        } else {
            callback.onSuccess((SyntheseResponse) serializedData.getContent());
        }
    }

}
