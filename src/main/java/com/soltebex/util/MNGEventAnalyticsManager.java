/*
 * Collects analytics events and uploads them in batches through one lazily created instance.
 * addEvent hands each event to an MNGEventTask thread; sendAdEvents reads the stored events from
 * MNGSharedPreferences, wraps them with app and device fields in getTracking and posts the JSON.
 * On HTTP 200 it clears the stored events, saves the interval the server returns and starts
 * MNGAnalyticsService when needed. sendAdEventsFromThread, getSendInterval and getTrackingLength
 * lock on the instance, so the two readers wait while a threaded send runs.
 */
package com.soltebex.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.soltebex.global.MNGConstants;
import com.soltebex.service.MNGAnalyticsService;
import com.soltebex.tasks.MNGEventTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages creation of records, storing them in local storage
 * and synchronisation with data received from server
 */
public class MNGEventAnalyticsManager {

    private static MNGEventAnalyticsManager mInstance = null;
    public static final String TAG = MNGEventAnalyticsManager.class.getSimpleName();

    public static MNGEventAnalyticsManager getInstance() {
        if (null == mInstance) {
            mInstance = new MNGEventAnalyticsManager();
        }
        return mInstance;
    }

    private MNGEventAnalyticsManager() {}

    public void addEvent(MNGEvent event, Context context) {
        // Each call starts a new MNGEventTask thread given the shared instance; handling the event
        // is left to that task.
        new MNGEventTask(mInstance, event,context).start();
    }

    /**
     * Send data to server using a temporary thread
     */
    public void sendAdEventsFromThread(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The instance lock is held for the whole send, so getSendInterval and
                // getTrackingLength cannot read the store while it is being updated here.
                synchronized (mInstance) {
                    sendAdEvents(context);
                }
            }
        }).start();
    }

    /**
     * Send data to server using synchronous method
     */
    public void sendAdEvents(Context context) {
        try {
            MNGSharedPreferences mngSharedPreferences = new MNGSharedPreferences(context);
            String trackingEvents = mngSharedPreferences.getTrackingEvents();
            String appId = mngSharedPreferences.getAppId();
            HashMap<String, String> mngHeaders = new HashMap<>();
            mngHeaders.put("android-id", MNGUtils.getAdvertisingId(context));

            String appName = MNGUtils.getApplicationName(context);
            String tracking = getTracking(trackingEvents, mngSharedPreferences, appName, context);
            MNGDebugLog.d(TAG, "Sending data to server " + tracking);
            MNGResponseObject responseObject = MNGWebClient.executeHttpPost(MNGConstants.WebService.eventUrl(appId), mngHeaders, tracking, "Event-Rsync-Interval");
            if (responseObject.getResponseCode() == HttpURLConnection.HTTP_OK) {
                //set new events, reset from local storage and populate with new data
                mngSharedPreferences.setTrackingEvents(new JSONArray().toString());
                // A missing or non-numeric value makes Long.parseLong throw, which lands in the
                // generic catch and is logged as a failed send.
                long newTrackingInterval = Long.parseLong(responseObject.getExpires());
                long oldTrackingInterval = mngSharedPreferences.getTrackingEventsInterval();
                // Zero from the server is saved as -1, which the start check below treats as
                // stopped.
                if (newTrackingInterval == 0) {
                    newTrackingInterval = -1;
                }
                mngSharedPreferences.setTrackingEventsInterval(newTrackingInterval);
                // Example: old interval -1 and new 300 starts the service; old 300 and new 300
                // starts it only when MNGUtils reports it is not running; a new value of -1 or
                // less never starts it.
                if (newTrackingInterval > 0 && (!MNGUtils.isMyServiceRunning() || oldTrackingInterval == -1)) {
                    Intent eventIntentService = new Intent(context, MNGAnalyticsService.class);
                    context.startService(eventIntentService);
                }
                onSendEventsSucceed();
            } else {
                onSendEventsFailed();
            }
        } catch (JSONException | IOException e) {
            // Failures are only logged; no retry is made here.
            onSendEventsFailed();
        } catch (Exception e) {
            onSendEventsFailed();
        }
    }


    private void onSendEventsFailed() {
        MNGDebugLog.e(TAG, "Send data did fail");
    }

    private void onSendEventsSucceed() {
        MNGDebugLog.d(TAG, "Successfully delivered device data to server");
    }

    /**
     * Returns the interval for sending data to server
     */
    public long getSendInterval(Context context) {
        synchronized (mInstance) {
            MNGSharedPreferences mngSharedPreferences = new MNGSharedPreferences(context);
            long result = mngSharedPreferences.getTrackingEventsInterval();
            return result;
        }
    }


    public int getTrackingLength(Context context) {
        synchronized (mInstance) {
            int length = 0;
            MNGSharedPreferences mngSharedPreferences = new MNGSharedPreferences(context);
            String trackingEvents = mngSharedPreferences.getTrackingEvents();
            // An empty string counts as 0 events without parsing; text that is not a JSON array
            // also yields 0 after its stack trace is printed.
            if (!trackingEvents.isEmpty()) {
                try {
                    JSONArray json = new JSONArray(trackingEvents);
                    length = json.length();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return length;
        }
    }

    private String getTracking(String trackingEvents, MNGSharedPreferences mngSharedPreferences, String appName, Context context) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("appid", mngSharedPreferences.getAppId());
        String version = "v2.2";
        // substring drops the first character, so "v2.2" is sent as "2.2".
        jsonObject.put("version", version.substring(1, version.length()));
        jsonObject.put("appName", appName);
        jsonObject.put("bundleId", context.getPackageName());
        jsonObject.put("os", "Android");
        jsonObject.put("osVersion", Build.VERSION.RELEASE);
        jsonObject.put("ua", MNGUtils.buildUserAgent());
        jsonObject.put("deviceId", MNGUtils.getAdvertisingId(context));

        Locale locale = context.getResources().getConfiguration().locale;
        jsonObject.put("locale", locale);

        // Throws JSONException when the stored events are not a JSON array, which sendAdEvents
        // catches as a failed send.
        JSONArray json = new JSONArray(trackingEvents);
        jsonObject.put("event", json);

        return jsonObject.toString();
    }
}
