/*
 * Fetches France maps in two forms chosen by the number of parameters: exactly three Strings
 * select a one-day map cached under "carteFranceOneDay", and any other count uses the first two
 * under "carteFrance". The same choice is repeated in the cache lookup, the request, the store and
 * the fallback, so each form reads and writes only its own entries. clearDataRegion removes
 * two-parameter entries for one region.
 */
package fr.ixsadex.manager;

import android.content.Context;

import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.SerializedData;
import fr.ixsadex.rest.RestClient;
import fr.ixsadex.rest.model.CarteResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class CarteFranceManager extends AManager {

    public CarteFranceManager(RestClient restClient) {
        super(restClient);
    }

    @Override
    public void getDatas(Context context, DatabaseHelper dbh, final IDatabaseResponse callback, final Object... params) {
        getDaos(dbh);
        // Both are final so the anonymous callback below can capture them.
        final SerializedData cachedData;

        final String typeData;
        // The test is for exactly three: four or more parameters fall into the two-parameter
        // branch and the extras are ignored, while fewer than two throws
        // ArrayIndexOutOfBoundsException. Example: ("a", "b", "c") gives the one-day key, ("a",
        // "b", "c", "d") the plain one.
        if (params.length == 3) {
            typeData = "carteFranceOneDay";
            cachedData = getDatasFromCache("carteFranceOneDay", 300000L, (String) params[0], (String) params[1], (String) params[2]);
        } else {
            typeData = "carteFrance";
            cachedData = getDatasFromCache("carteFrance", 300000L, (String) params[0], (String) params[1]);
        }

        Callback<CarteResponse> responseCallback = new Callback<CarteResponse>() {
            @Override
            public void success(CarteResponse response, Response response2) {
                Timber.d("get carte success");
                callback.onSuccess(response);

                SerializedData dataToStore;
                // Re-tests params.length rather than typeData so the stored key parts match those
                // used for the lookup.
                if (params.length == 3) {
                    dataToStore = new SerializedData(System.currentTimeMillis(), typeData, response, (String) params[0], (String) params[1], (String) params[2]);
                } else {
                    dataToStore = new SerializedData(System.currentTimeMillis(), typeData, response, (String) params[0], (String) params[1]);
                }

                storeDataInDao(dataToStore);
            }

            @Override
            public void failure(RetrofitError error) {
                // getKind gives Retrofit's error category, logged alongside the failure.
                Timber.d("get carte failure : " + error.getKind());
                if (params.length == 3) {
                    callback.onFailure(getOldDatasFromCache(typeData, (String) params[0], (String) params[1], (String) params[2]));
                } else {
                    callback.onFailure(getOldDatasFromCache(typeData, (String) params[0], (String) params[1]));
                }
            }
        };

        if (cachedData == null) {
            if (params.length == 3) {
                mRestClient.getMeteoFranceMedPfService().getCarteFranceDay((String) params[0], (String) params[1], (String) params[2], responseCallback);
            } else {
                mRestClient.getMeteoFranceMedPfService().getCarteFrance((String) params[0], (String) params[1], responseCallback);
            }
        } else {
            callback.onSuccess((CarteResponse) cachedData.getContent());
        }
    }

    public void clearDataRegion(DatabaseHelper mDatabaseHelper, String region) {
        getDaos(mDatabaseHelper);
        // Only the "carteFrance" key is cleared, with the region as its single key part;
        // "carteFranceOneDay" entries are left untouched.
        clearData("carteFrance", region);
    }
}
