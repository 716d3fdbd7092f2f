/*
 * Fetches an air-quality index for one city on a new background thread and reports it through a
 * callback. getAirIndice builds a GET URL from the city's INSEE code, parses the whole body as a
 * JSON array with Gson and passes only the first element to onSuccess. Both callback methods run
 * on that worker thread, not on the caller's thread.
 */
package fr.ixsadex.rest;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import fr.ixsadex.bean.Ville;
import fr.ixsadex.model.AirParifResponse;

import java.io.IOException;

public class AirParifRestClient
{


    /**
     * Implementations are called from the worker thread, so any UI work must be posted back to the
     * main thread.
     */
    public interface AirParisCallback
    {
        void onSuccess(AirParifResponse response);

        void onFailure(String errorMessage);
    }

    public static void getAirIndice(final Ville vb, final AirParisCallback callback)
    {
        new Thread(
                new Runnable()
                {
                    public void run()
                    {
                        final OkHttpClient client = new OkHttpClient();
                        final Request request = new Request.Builder().url("http://www.airparif.asso.fr/services/api/1.1/idxville?key=YOUR_AIRPARIF_API_KEY&villes=" + vb.getInsee()).build();
                        Gson gson = new Gson();
                        try {
                            final AirParifResponse[] response = gson.fromJson(client.newCall(request).execute().body().string(), AirParifResponse[].class);
                            // A null result, which Gson gives for an empty body, and an empty
                            // array both go to onFailure. An array with several entries keeps only
                            // index 0.
                            if (response != null && response.length != 0)
                            {
                                callback.onSuccess(response[0]);
                            }
                            else
                            {
                                callback.onFailure("No indice for this city");
                            }
                        } catch (IOException | JsonSyntaxException e) {
                            // Network errors and malformed JSON both end here, with the exception
                            // message as text, which can be null.
                            callback.onFailure(e.getMessage());
                        }
                    }
                }).start();
    }


}
