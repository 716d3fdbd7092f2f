/*
 * Talks to the crowdsourcing back end over plain OkHttp. It downloads the observations listed in a
 * server index, posts new observations and posts reviews. Each async entry point starts a raw
 * Thread and reports through CrowdSourcingResponse, so its methods run off the main thread.
 * postObservation also enqueues its call, so its callback fires on OkHttp's dispatcher thread.
 * getObsAvailable reads index.txt, then fetches each listed file and parses it line by line with
 * Observation.fromCSV. The reply to a posted observation is read as JSON first and, if that fails,
 * as a bare integer id.
 */
package fr.ixsadex.rest.crowdsourcing;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import fr.ixsadex.Config;
import fr.ixsadex.bean.Review;
import fr.ixsadex.model.crowdsourcing.Observation;
import fr.ixsadex.model.crowdsourcing.ObservationResponse;
import fr.ixsadex.util.MFLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CrowdSourcingRestClient
{
    /**
     * Only HTTP 200 counts as success here; other 2xx codes such as 201 are reported as failures.
     */
    static final int RESPONS_CODE_OK = 200;

    public interface CrowdSourcingResponse<T>
    {
        void onSuccess(T response);

        void onFailure(String errorMessage);
    }

    public static void getObsAvailable(final CrowdSourcingResponse<List<Observation>> callback)
    {
        new Thread(
                new Runnable()
                {
                    public void run()
                    {
                        // The synchronous overload blocks on one request per index entry. It
                        // returns an empty list, not null, when the index or every file fails to
                        // load, so such failures reach onSuccess with no items.
                        final List<Observation> response = getObsAvailable();
                        if (response != null)
                        {
                            callback.onSuccess(response);
                        }
                        else
                        {
                            callback.onFailure("Empty response");
                        }
                    }
                }).start();
    }

    public static void postObservation(final Observation obs, final CrowdSourcingResponse<ObservationResponse> callback)
    {
        new Thread(
                new Runnable()
                {
                    public void run()
                    {
                        // The thread only builds and enqueues the request; the result arrives
                        // later through OkHttp's Callback.
                        postRequestObservation(obs, callback);
                    }
                }).start();
    }

    private static void handleResponse(Response response, CrowdSourcingResponse<ObservationResponse> callback)
    {
        // A null response is reported as "Empty response" instead of being dereferenced.
        if (response != null)
        {
            processResponse(response, callback);
        }
        else
        {
            callback.onFailure("Empty response");
        }
    }

    private static void processResponse(Response response, CrowdSourcingResponse<ObservationResponse> callback)
    {
        try
        {
            // Any other code is reported with its number; for example, 500 gives "Error from
            // webservice, return code :500".
            if (response.code() == RESPONS_CODE_OK)
            {
                getResponseContent(response, callback);
            }
            else
            {
                callback.onFailure("Error from webservice, return code :" + response.code());
            }
        } catch (IOException | IllegalStateException e)
        {
            // An IllegalStateException raised while reading the body also ends in onFailure, so
            // the caller always gets exactly one callback.
            callback.onFailure(e.getMessage());
        }
    }

    private static void getResponseContent(Response response, CrowdSourcingResponse<ObservationResponse> callback) throws IOException
    {
        // The body is read once into a String, because both parsing attempts below need the same
        // text.
        String content = response.body().string();
        ObservationResponse obsResponse;
        try{
            // A body that is not a JSON object, such as a bare number, makes Gson throw
            // JsonSyntaxException and triggers the raw fallback. An empty body makes Gson return
            // null, which is passed to onSuccess as it is.
            obsResponse = getContentFromJsonResponse(content);
        }
        catch (JsonSyntaxException e)
        {
            obsResponse = getResponseFromRawContent(content);
        }
        callback.onSuccess(obsResponse);
    }

    private static ObservationResponse getResponseFromRawContent(String content)
    {
        ObservationResponse obsResponse = new ObservationResponse();
        try
        {
            // For example, a body of "57" gives obsId 57. Text such as "ok" only logs an error and
            // leaves obsId as the new object had it, and the result still goes to onSuccess.
            obsResponse.obsId = Integer.parseInt(content);
        }
        catch (NumberFormatException e)
        {
            MFLog.e("postObservation : couldn't parse crowdsourcing back end response: " + e.getMessage());
        }

        return obsResponse;
    }

    private static ObservationResponse getContentFromJsonResponse(String content)
    {
        return new Gson().fromJson(content, ObservationResponse.class);
    }

    public static void postReview(final Review review, final CrowdSourcingResponse<Integer> callback)
    {
        new Thread(
                new Runnable()
                {
                    public void run()
                    {
                        if (postReview(review))
                        {
                            // Success is reported as the constant 200, which postReview(Review)
                            // has already required as the real response code.
                            callback.onSuccess(RESPONS_CODE_OK);
                        }
                        else
                        {
                            callback.onFailure("Error from webservice");
                        }
                    }
                }).start();
    }

    public static boolean postReview(Review review)
    {
        // Blocks on the network, so it must run off the main thread. Any exception is logged and
        // turns into false instead of being thrown.
        final String url = Config.CROWDSOURCING_END_POINT + "scripts/postReview.php";
        Gson gson = new Gson();
        final String json = gson.toJson(review, Review.class);

        try
        {
            final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, json);

            final OkHttpClient client = new OkHttpClient();
            final Request request = new Request.Builder().url(url).post(body).build();
            final Response response = client.newCall(request).execute();
            // The body is read and logged before the code is checked, so it is consumed on both
            // success and failure.
            MFLog.d("Response  post review : " + response.body().string());

            return response.code() == RESPONS_CODE_OK;
        }
        catch (Exception e)
        {
            MFLog.e(e.getMessage());
        }

        return false;
    }

    private static void postRequestObservation(final Observation obs, final CrowdSourcingResponse<ObservationResponse> callback)
    {
        // The observation is sent as Gson JSON in the POST body. Transport failures go to
        // onFailure, and every HTTP response goes through handleResponse.
        final String url = Config.CROWDSOURCING_END_POINT + "scripts/postObs.php";
        Gson gson = new Gson();
        final String json = gson.toJson(obs, Observation.class);

        final OkHttpClient client = new OkHttpClient();
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);

        final Request request = new Request.Builder().url(url).post(body).build();

        // enqueue returns at once, so the thread started by postObservation ends right after this
        // call.
        client.newCall(request).enqueue(
                new Callback()
                {
                    @Override
                    public void onFailure(Request request, IOException e)
                    {
                        callback.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(Response response) throws IOException
                    {
                        handleResponse(response, callback);
                    }
                });
    }

    ////////////////////////////////// : Call GET WS   ////////////////////////////////////////////
    /**
     * Gets the index.txt file on server
     */
    public static String getIndex()
    {
        // Blocking GET that returns the whole index text, or null on an I/O failure or an invalid
        // URL, so callers must check for null.
        final String url = Config.CROWDSOURCING_END_POINT + "data/obs/index.txt";

        try
        {
            final OkHttpClient client = new OkHttpClient();
            final Request request = new Request.Builder().url(url).build();

            return client.newCall(request).execute().body().string();
        }
        catch (IOException | IllegalArgumentException e)
        {
            MFLog.e(e.getMessage());
        }

        return null;
    }

    /**
     * Gathers the observations of every file listed in the server index
     */
    public static List<Observation> getObsAvailable()
    {
        final List<Observation> obsList = new ArrayList<>();
        final String content = getIndex();

        if (content != null)
        {
            // Splitting on \r?\n accepts both Unix and Windows line endings, and split drops
            // trailing empty entries. Each remaining entry is used as a file name under data/obs/.
            final String[] lines = content.split("\\r?\\n");

            for (String line : lines)
            {
                if (line != null)
                {
                    // A file that fails to download gives null and is skipped, so one bad entry
                    // does not lose the observations from the others.
                    final List<Observation> obsFromFile = getObservations(line);

                    if (obsFromFile != null)
                    {
                        obsList.addAll(obsFromFile);
                    }
                }
            }
        }

        return obsList;
    }

    /**
     * Parse the file and create a list of Observation
     */
    private static List<Observation> getObservations(final String file)
    {
        // The name from the index is appended to the path as it is, without encoding.
        final String url = Config.CROWDSOURCING_END_POINT + "data/obs/" + file;

        try
        {
            final OkHttpClient client = new OkHttpClient();
            final Request request = new Request.Builder().url(url).build();

            final String content = client.newCall(request).execute().body().string();
            final List<Observation> observationList = new ArrayList<>();

            // Only \n is used as the separator here, so any \r at a line end stays in the text
            // passed to fromCSV.
            final String[] lines = content.split("\\n");

            for (String line : lines)
            {
                try
                {
                    // A line that fromCSV rejects with IllegalArgumentException is logged and
                    // skipped, and the rest of the file is still read.
                    observationList.add(Observation.fromCSV(line));
                }
                catch (IllegalArgumentException e)
                {
                    MFLog.e(e.getMessage());
                }
            }

            return observationList;
        }
        catch (IOException | IllegalArgumentException e)
        {
            // Here IllegalArgumentException comes from an invalid URL in the request builder, and
            // the whole file is then reported as null.
            MFLog.e(e.getMessage());
        }

        return null;
    }
}
