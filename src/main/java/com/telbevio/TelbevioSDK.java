/*
 * Sends a tracking request to a retargeting endpoint with the wlan0 MAC address, the advertising
 * ID and its limit-ad-tracking flag, the publisher ID and the package name. The constructor reads
 * the MAC, starts a background lookup of the advertising ID and opens a private preferences store.
 * call() runs on a new thread: it waits briefly for the ID, saves the current MAC and ID, and
 * contacts the server only if the stored done-flag is false. The flag is cleared whenever either
 * identifier differs from the saved one, and set once a response has been read in full.
 */
package com.telbevio;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;
import java.util.Random;

public class TelbevioSDK {

    private String packagename = "";
    private String publisherId = "";
    private String androidAdId = null;
    private String forcedAndroidAdId = null;
    /**
     * Twelve zero digits, the same value readmac returns when wlan0 is not listed or reading
     * fails.
     */
    private String macaddress = "000000000000";
    private boolean adDoNotTrack = false;
    private boolean debug = false;

    /**
     * Holds the saved MAC, the saved ad ID and the retencycalldone flag across runs.
     */
    private WeakReference<SharedPreferences> sharedPref = null;

    public TelbevioSDK(Context context) {
        setPackageName(context.getPackageName());
        macaddress = readmac();
        // The lookup runs asynchronously, so androidAdId may still be null when the constructor
        // returns; call() waits a second for that case.
        prepareAndroidAdId(context);
        sharedPref = new WeakReference<SharedPreferences>(context.getSharedPreferences("retencysdk", Context.MODE_PRIVATE));
    }

    private boolean isCallingServerNeeded() {
        return !this.sharedPref.get().getBoolean("retencycalldone", false);
    }

    private void logd(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    private void logd(String tag, String msg, Throwable tr) {
        if (debug) {
            Log.d(tag, msg, tr);
        }
    }

    private void logv(String tag, String msg) {
        if (debug) {
            Log.v(tag, msg);
        }
    }

    private void logv(String tag, String msg, Throwable tr) {
        if (debug) {
            Log.v(tag, msg, tr);
        }
    }

    private void prepareAndroidAdId(final Context context) {
        logv("RETENCYSDK", "Getting android ad id");
        try {
            // The lookup is skipped when an ID is already held or Play services are not available,
            // leaving androidAdId null and adDoNotTrack false.
            if (androidAdId == null && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        try {
                            try {
                                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                                // Both fields are written on the AsyncTask thread and read on the
                                // thread started by call(), with no synchronization.
                                androidAdId = adInfo.getId();
                                adDoNotTrack = adInfo.isLimitAdTrackingEnabled();
                            } catch (Exception e) {
                                logd("RETENCYSDK", "Error while getting android ad id", e);
                            }
                        } catch (Throwable th) {
                            logd("RETENCYSDK", "Error2 while getting android ad id", th);
                        }
                        return null;
                    }
                }.execute();
            }
        } catch (Throwable th) {
            logd("RETENCYSDK", "Error3 while getting android ad id", th);
        }
    }

    /**
     * Formats the wlan0 hardware address as uppercase hex with no separators; for example, bytes
     * 0x0A, 0x1B give "0A1B". Returns an empty string if wlan0 has no hardware address, and twelve
     * zeros if wlan0 is not listed or the lookup throws.
     */
    private String readmac() {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (intf.getName().equalsIgnoreCase("wlan0")) {
                    byte[] mac = intf.getHardwareAddress();
                    if (mac == null) {
                        return "";
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac) {
                        buf.append(String.format("%02X", aMac));
                    }
                    return buf.toString();
                }
            }
        } catch (Exception ex) {
            logd("RETENCYSDK", "Error while getting mac address", ex);
        }
        return "000000000000";
    }

    private void saveState() {
        SharedPreferences.Editor editor = this.sharedPref.get().edit();
        String savedMacAddress = this.sharedPref.get().getString("savedmacaddress", "");
        // A changed MAC clears the done flag, so the check in call() sends a new request.
        if (!savedMacAddress.equals(this.macaddress)) {
            logv("RETENCYSDK", "MAC address changed");
            editor.putString("savedmacaddress", this.macaddress);
            editor.putBoolean("retencycalldone", false);
        }
        String savedAndroidAdId = this.sharedPref.get().getString("savedandroidadid", "");
        // A forced ID wins over the looked-up one, matching what toUri sends.
        String androidAdIdForUse = this.forcedAndroidAdId == null ? this.androidAdId : this.forcedAndroidAdId;
        // When no ID is available, null never equals the stored string, so the flag is cleared and
        // the request repeats on every call.
        if (!savedAndroidAdId.equals(androidAdIdForUse)) {
            logv("RETENCYSDK", "AndroidAdID changed");
            editor.putString("savedandroidadid", androidAdIdForUse);
            editor.putBoolean("retencycalldone", false);
        }
        editor.commit();
    }

    private void setServerCalled() {
        SharedPreferences.Editor editor = this.sharedPref.get().edit();
        editor.putBoolean("retencycalldone", true);
        editor.commit();
    }

    private Uri toUri() {
        Uri.Builder builder = Uri.parse("https://www.telbevio.com/retargeting/api/request/mng/").buildUpon();
        // A value from 0 to 49999, so repeated requests usually differ in their query.
        int random = new Random().nextInt(50000);
        builder.appendQueryParameter("m", this.macaddress);
        builder.appendQueryParameter("emp", this.publisherId);
        if (this.forcedAndroidAdId != null) {
            builder.appendQueryParameter("a", this.forcedAndroidAdId);
        } else {
            builder.appendQueryParameter("a", this.androidAdId);
        }
        // Limited ad tracking is only reported as a_dnt=1; the request still carries the ID.
        builder.appendQueryParameter("a_dnt", this.adDoNotTrack ? "1" : "0");
        builder.appendQueryParameter("random", Integer.toString(random));
        builder.appendQueryParameter("p", this.packagename);
        return builder.build();
    }

    /**
     * Returns at once; the preference writes and the network request run on a new thread each time
     * it is called.
     */
    public void call() {
        new Thread() {
            @Override
            public void run() {
                // Waits one second only, not in a loop; if the ID is still missing afterwards,
                // processing continues without it.
                if (TelbevioSDK.this.androidAdId == null || TelbevioSDK.this.androidAdId.equals("")) {
                    TelbevioSDK.this.logv("RETENCYSDK", "AD id not ready. waiting...");
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                }
                // Must run before the flag check, since it clears the flag when an identifier has
                // changed.
                TelbevioSDK.this.saveState();
                if (!TelbevioSDK.this.isCallingServerNeeded()) {
                    TelbevioSDK.this.logv("RETENCYSDK", "no need to call server");
                    return;
                }
                Uri uri = TelbevioSDK.this.toUri();
                TelbevioSDK.this.logv("RETENCYSDK", uri.toString());
                HttpURLConnection urlConnection = null;
                try {
                    urlConnection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    byte[] buffer = new byte[4096];
                    while (true) {
                        int readBytes = in.read(buffer);
                        // read returns -1 at end of stream; a zero count also ends the loop.
                        if (readBytes <= 0) {
                            break;
                        }
                        TelbevioSDK.this.logv("RETENCYSDK", "ANSWER = " + new String(buffer, 0, readBytes));
                    }
                    // Reached only after the whole body has been read; any exception skips it,
                    // leaving the flag false so a later call retries.
                    TelbevioSDK.this.setServerCalled();
                    if (urlConnection != null) {
                        try {
                            urlConnection.disconnect();
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Exception e) {
                    TelbevioSDK.this.logd("RETENCYSDK", "Error while calling telbevio", e);
                    if (urlConnection != null) {
                        try {
                            urlConnection.disconnect();
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Throwable th) {
                    if (urlConnection != null) {
                        try {
                            urlConnection.disconnect();
                        } catch (Exception ignored) {
                        }
                    }
                    // Errors that are not an Exception are rethrown on the worker thread after the
                    // connection is closed.
                    throw th;
                }
            }
        }.start();
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setForcedAndroidAdId(String forcedAndroidAdId) {
        this.forcedAndroidAdId = forcedAndroidAdId;
    }

    /**
     * Replaces the MAC read in the constructor; if it differs from the saved one, saveState clears
     * the done flag.
     */
    public void setForcedMacAddress(String forcedMacAddress) {
        this.macaddress = forcedMacAddress;
    }

    public void setPackageName(String packagename) {
        this.packagename = packagename;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }
}
