/*
 * Returns the image-of-the-day data, taking it from the cache under "imageJour" when available.
 * Unlike the other managers, it requests a raw String from getMeteoFranceService and parses it
 * itself with Gson. A miss leads to an asynchronous request. The parsed object, which can be null,
 * goes to the callback and is then stored with the current time. On network failure, the callback
 * receives an older cached entry.
 */
package fr.ixsadex.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.db.SerializedData;
import fr.ixsadex.rest.RestClient;
import fr.ixsadex.rest.model.ImageJourResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class ImageJourManager extends AManager {

    public ImageJourManager(RestClient restClient) {
        super(restClient);
    }

    @Override
    public void getDatas(Context c, DatabaseHelper daoManager, final IDatabaseResponse callback, Object... params) {

        // Runs before the cache lookup and the later store, with the helper passed in.
        getDaos(daoManager);

        SerializedData serializedData = getDatasFromCache("imageJour", 300000L);
        if (serializedData == null) {

            // The body arrives as a String, so parsing happens in success rather than in the REST
            // layer.
            mRestClient.getMeteoFranceService().getImageJour(new Callback<String>() {
                @Override
                public void success(String restResponse, Response response) {
                    Timber.d("get Image Jour success");
                    Gson gson = new Gson();
                    ImageJourResponse imageJourResponse = null;
                    try {
                        // Only JsonSyntaxException is caught, so malformed JSON yields null.
                        imageJourResponse = gson.fromJson(restResponse, ImageJourResponse.class );
                    } catch(JsonSyntaxException e) {
                        // invalid JSON leaves the response null
                    }

                    // The callback receives imageJourResponse as is and is called before the entry
                    // is stored.
                    callback.onSuccess(imageJourResponse );

                    SerializedData serializedData = new SerializedData(System.currentTimeMillis(), "imageJour", imageJourResponse );
                    storeDataInDao(serializedData);

                }

                @Override
                public void failure(RetrofitError error) {
                    Timber.d("get Image Jour failure");
                    // The RetrofitError is only logged, and the callback receives the older entry
                    // for "imageJour".
                    callback.onFailure(getOldDatasFromCache("imageJour"));
                }
            });
        } else {
            callback.onSuccess((ImageJourResponse) serializedData.getContent());
        }

    }
}
