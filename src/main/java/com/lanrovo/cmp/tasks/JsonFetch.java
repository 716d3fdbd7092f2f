/*
 * Downloads the body of a URL on a background thread and hands it as text to a listener on the
 * main thread. fetch stores the URL in a field and starts a new Thread that runs this object. run
 * opens the connection and installs TLSSocketFactory for HTTPS. It then reads the body line by
 * line and reports through success or failure, which post to a main-looper Handler.
 */
package com.lanrovo.cmp.tasks;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

/**
 * Class downloading a url and returning its content as a string
 */
public class JsonFetch implements Runnable {

    /**
     * Callbacks for one fetch; at most one of them fires per run, always on the main thread.
     */
    public interface JsonFetcherListener {
        void onSuccess(String jsonString);
        void onFailure(String errorMessage);
    }

    private JsonFetcherListener mListener;
    private final Handler mHandler;
    private String mUrl;

    public JsonFetch(JsonFetcherListener listener) {
        mListener = listener;
        // Bound to the main looper so that listener calls made from the worker thread in run reach
        // the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    private void failure(final String errorMessage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The null check runs when the posted task executes, not when it was posted.
                if (mListener != null) {
                    mListener.onFailure(errorMessage);
                }
            }
        });
    }

    private void success(final String string) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onSuccess(string);
                }
            }
        });
    }

    public void fetch(String url) {
        mUrl = url;
        // Each call starts its own thread, and run reads mUrl only once that thread begins.
        new Thread(this).start();
    }

    public void run() {
        InputStream is = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(mUrl);

            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(30000);
            connection.setUseCaches(false);

            if (connection instanceof HttpsURLConnection) {
                // Only this constructor can throw the NoSuchAlgorithmException and
                // KeyManagementException caught below.
                TLSSocketFactory NoSSLv3Factory = new TLSSocketFactory();

                ((HttpsURLConnection)connection).setSSLSocketFactory(NoSSLv3Factory);
            }

            connection.connect();
            int responseCode = connection.getResponseCode();
            // Only status 200 counts as success, so a 204 or a redirect status reaches the
            // listener as a server error.
            if (responseCode != 200) {
                failure("Server error: " + connection.getResponseCode());
                return;
            }
            is = connection.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            BufferedReader in = new BufferedReader(new InputStreamReader(bis));
            String inputLine;
            StringBuilder sb = new StringBuilder();
            // readLine drops line terminators, so the lines are joined with no newline between
            // them.
            while ((inputLine = in.readLine()) != null)
                sb.append(inputLine);

            success(sb.toString());
        } catch (final MalformedURLException e) {
            failure("MalformedURLException: " + e.getMessage());
        } catch (final IOException e) {
            failure("IO exception: " + e.getMessage());
        }
        catch (NoSuchAlgorithmException e) {
            failure("NoSuchAlgorithmException: " + e.getMessage());
        } catch (KeyManagementException e) {
            failure("KeyManagementException: " + e.getMessage());
        }
        finally {
            // Runs on every path, including the early return for a non-200 status.
            try {
                if (is != null) {
                    is.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
