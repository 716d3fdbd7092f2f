/*
 * Fetches a vigilance bulletin described by two String parameters: params[0] chooses the endpoint
 * and params[1] is the value sent to it. A cached entry keyed by both is returned when found;
 * otherwise one shared callback stores the response or falls back to older cached data.
 */
package fr.ixsadex.manager;

import android.content.Context;

import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.SerializedData;
import fr.ixsadex.rest.RestClient;
import fr.ixsadex.rest.model.BulletinVigilanceResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

/**
 * Manager to manage Vigilance.
 * <p/>
 * the information is stored in the database. The manager ask the information for the webservice and store it in the database then the managers can read the information from the database.
 */
public class BulletinVigilanceManager extends AManager {

    public BulletinVigilanceManager(RestClient restClient) {
        super(restClient);
    }

    @Override
    public void getDatas(Context context, DatabaseHelper dbh, final IDatabaseResponse callback, final Object... params) {
        getDaos(dbh);
        SerializedData cachedData = getDatasFromCache("bulletinVigilance", 300000L, (String) params[0], (String) params[1]);

        // Built before the cache check so both endpoints share it; on a cache hit it is created
        // but never used.
        Callback<BulletinVigilanceResponse> responseCallback = new Callback<BulletinVigilanceResponse>() {
            @Override
            public void success(BulletinVigilanceResponse response, Response response2) {
                Timber.d("get Continent success");
                callback.onSuccess(response);
                SerializedData dataToStore = new SerializedData(System.currentTimeMillis(), "bulletinVigilance", response, (String) params[0], (String) params[1]);
                storeDataInDao(dataToStore);
            }

            @Override
            public void failure(RetrofitError error) {
                Timber.d("get Continent failure");
                // The fallback uses the same two-part key as the store above, so it can find
                // entries written here.
                callback.onFailure(getOldDatasFromCache("bulletinVigilance", (String) params[0], (String) params[1]));
            }
        };

        if (cachedData == null) {
            // Only the exact value "avalanche" selects the avalanche endpoint; any other value
            // uses the general one, and a null params[0] throws NullPointerException. In both
            // branches params[0] is not sent, only used in the cache key.
            if (params[0].equals("avalanche")) {
                mRestClient.getMeteoFranceMedPfService().getBulletinAvalancheVigilance((String) params[1], responseCallback);
            } else {
                mRestClient.getMeteoFranceMedPfService().getBulletinVigilance((String) params[1], responseCallback);
            }
        } else {
            callback.onSuccess((BulletinVigilanceResponse) cachedData.getContent());
        }
    }
}
