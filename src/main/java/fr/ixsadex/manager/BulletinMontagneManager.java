/*
 * Fetches a mountain bulletin for the String in params[0], returning a cached copy when one
 * exists. Otherwise it calls the service, stores the result and falls back to older cached data if
 * the call fails.
 */
package fr.ixsadex.manager;

import android.content.Context;

import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.SerializedData;
import fr.ixsadex.rest.RestClient;
import fr.ixsadex.rest.model.BulletinMontagneResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class BulletinMontagneManager extends AManager {

    public BulletinMontagneManager(RestClient restClient) {
        super(restClient);
    }

    @Override
    public void getDatas(Context context, DatabaseHelper dbh, final IDatabaseResponse callback, final Object... params) {
        getDaos(dbh);
        // Only params[0] is read for the key and the request; any extra parameters are ignored
        // here but still passed back to the caller.
        SerializedData cachedData = getDatasFromCache("bulletinMontagne", 300000L, (String) params[0]);

        if (cachedData == null) {
            mRestClient.getMeteoFranceMedPfService().getBulletinMontagne((String) params[0], new Callback<BulletinMontagneResponse>() {
                @Override
                public void success(BulletinMontagneResponse response, Response response2) {
                    Timber.d("get Montagne bulletin success");
                    // Unlike the failure path, success forwards the original params, so the
                    // listener can tell which bulletin a response belongs to.
                    callback.onSuccess(response, params);
                    SerializedData dataToStore = new SerializedData(System.currentTimeMillis(), "bulletinMontagne", response, (String) params[0]);
                    storeDataInDao(dataToStore);
                }

                @Override
                public void failure(RetrofitError error) {
                    Timber.d("get Montagne bulletin failure");
                    callback.onFailure(getOldDatasFromCache("bulletinMontagne", (String) params[0]));
                }
            });
        } else {
            callback.onSuccess((BulletinMontagneResponse) cachedData.getContent(), params);
        }
    }
}
