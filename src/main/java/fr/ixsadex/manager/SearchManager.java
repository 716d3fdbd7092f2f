/*
 * Looks up search results for a text query and caches each reply under "search", keyed by the
 * URL-encoded query. getDatas answers from the cache when an entry is found. Otherwise it calls
 * the remote search service, passes the reply on and stores it, and on failure returns the older
 * cached result for that query. clearData removes the cached search entries.
 */
package fr.ixsadex.manager;

import android.content.Context;

import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.SerializedData;
import fr.ixsadex.rest.RestClient;
import fr.ixsadex.rest.model.SearchResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class SearchManager extends AManager {

    public SearchManager(RestClient restClient) {
        super(restClient);
    }

    /**
     * Drops the cached "search" data; as in getDatas, getDaos runs first.
     */
    public void clearData(DatabaseHelper databaseHelper) {
        getDaos(databaseHelper);
        clearData("search");
    }

    @Override
    public void getDatas(final Context context, DatabaseHelper databaseHelper, final IDatabaseResponse callback, Object... params) {
        getDaos(databaseHelper);

        String param = (String) params[0];
        // The query is UTF-8 URL-encoded for the cache key, so "Saint Malo" becomes "Saint+Malo".
        // If encoding throws, the raw query is kept as the key and the error is logged.
        try {
            param = URLEncoder.encode((String) params[0], "UTF-8");

        } catch (UnsupportedEncodingException e) {
            Timber.e("UnsupportedEncodingException : " + e.getMessage());
        }

        // 3600000L is the largest limit passed by these managers, twelve times the 300000L used
        // for syntheses and map sizes.
        SerializedData serializedData = getDatasFromCache("search", 3600000L, param);

        if (serializedData == null) {
            // A final copy is needed because the anonymous callback can only capture effectively
            // final locals, and param was reassigned.
            final String paramForDB = param;
            // The service receives the original query, not the encoded form. The encoded value is
            // used only to read and write the cache, so lookup and store keys match.
            mRestClient.getMeteoFranceMedPfService().getSearch((String) params[0], new Callback<SearchResponse>() {

                @Override
                public void success(SearchResponse s, Response response) {
                    Timber.d("get carte success");
                    callback.onSuccess(s);
                    SerializedData serializedData = new SerializedData(System.currentTimeMillis(), "search", s, paramForDB);
                    storeDataInDao(serializedData);
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    Timber.d("get carte failure");
                    callback.onFailure(getOldDatasFromCache("search", paramForDB));
                }
            });
        } else {
            callback.onSuccess((SearchResponse) serializedData.getContent());
        }
    }

}
