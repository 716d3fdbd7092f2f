/*
 * Fetches the nationwide vigilance summary through the REST client, caching it under the key
 * "allVigilance" and answering from that cache instead of the network when an entry is returned.
 * getNationalVigilance reads the highest colour from the response it receives and keeps it in a
 * field.
 */
package fr.ixsadex.manager;

import android.content.Context;

import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.SerializedData;
import fr.ixsadex.rest.RestClient;
import fr.ixsadex.rest.model.AllVigilancesResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class AllVigilancesManager extends AManager {

    /**
     * Last non-zero couleurMax seen, starting at 1.
     */
    private int mNationalVigilance  = 1;

    public AllVigilancesManager(RestClient restClient) {
        super(restClient);
    }

    @Override
    public void getDatas(Context context, DatabaseHelper dbh, final IDatabaseResponse callback, Object... params) {
        getDaos(dbh);
        // 300000L is five minutes when read as milliseconds, the unit of the timestamps stored on
        // success.
        SerializedData cachedData = getDatasFromCache("allVigilance", 300000L);
        if (cachedData == null) {
            mRestClient.getMeteoFranceMedPfService().getAllVigilances(new Callback<AllVigilancesResponse>() {
                @Override
                public void success(AllVigilancesResponse response, Response response2) {
                    Timber.d("get all vigilance success");
                    // The caller is answered before the response is stored, so an exception thrown
                    // from onSuccess skips the store.
                    callback.onSuccess(response);
                    SerializedData dataToStore = new SerializedData(System.currentTimeMillis(), "allVigilance", response);
                    storeDataInDao(dataToStore);

                }

                @Override
                public void failure(RetrofitError error) {
                    Timber.d("get all vigilance failure");
                    // On a network error the caller gets whatever older cached entry exists, which
                    // may be null.
                    callback.onFailure(getOldDatasFromCache("allVigilance"));
                }
            });
        } else {
            callback.onSuccess((AllVigilancesResponse) cachedData.getContent());
        }
    }

    public void clearData(DatabaseHelper dbh) {
        getDaos(dbh);
        clearData("allVigilance");
    }

    public int getNationalVigilance(DatabaseHelper databaseHelper) {
        // Context is passed as null because getDatas does not use it.
        getDatas(null, databaseHelper, new IDatabaseResponse<AllVigilancesResponse>() {
            @Override
            public void onSuccess(AllVigilancesResponse response, Object... params) {
                if (response != null && response.getAllVigilances() != null && response.getAllVigilances().couleurMax != 0) {
                    mNationalVigilance = response.getAllVigilances().couleurMax;
                }
            }

            @Override
            public void onFailure(AllVigilancesResponse response, Object... params) {
            }

        });

        // Returns at once: the field is updated before this line only when the cache answers
        // synchronously; on the network path the update comes later and this call returns the
        // previous value, initially 1.
        return mNationalVigilance;

    }
}
