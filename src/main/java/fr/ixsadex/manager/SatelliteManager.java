/*
 * Fetches the satellite response for a caller, using a cached copy under the "satellite" key when
 * getDatasFromCache returns one, and otherwise calling the REST service. A successful download
 * goes to the callback and is then stored with the current time, so later calls can hit the cache.
 * A failed download hands the caller whatever getOldDatasFromCache yields for the same key.
 */
package fr.ixsadex.manager;

import android.content.Context;

import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.SerializedData;
import fr.ixsadex.rest.RestClient;
import fr.ixsadex.rest.model.SatelliteResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class SatelliteManager extends AManager {

    public SatelliteManager(RestClient aRestClient) {
        super(aRestClient);
    }

    @Override
    public void getDatas(final Context context, final DatabaseHelper helper, final IDatabaseResponse callback, final Object... params) {
        getDaos(helper);

        SerializedData current = getDatasFromCache("satellite", 300000L);

        if (current == null) {
            mRestClient.getMeteoFranceService().getSatellite(new Callback<String>() {
                @Override
                public void success(String s, Response response) {
                    Timber.d("get carte success");
                    final SatelliteResponse sr = new SatelliteResponse(s);

                    // The callback fires before the entry is stored, so the caller gets the data
                    // even if storing throws.
                    callback.onSuccess(sr);
                    SerializedData ans = new SerializedData(System.currentTimeMillis(), "satellite", sr);
                    storeDataInDao(ans);
                }

                @Override
                public void failure(RetrofitError error) {
                    Timber.d("get carte failure");
                    callback.onFailure(getOldDatasFromCache("satellite"));
                }
            });
        } else {
            // The cast holds for entries written by this method's success path, which stores a
            // SatelliteResponse under this key.
            callback.onSuccess((SatelliteResponse) current.getContent());
        }
    }
}
