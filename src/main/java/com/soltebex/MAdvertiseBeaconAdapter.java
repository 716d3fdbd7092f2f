/*
 * Reads a beacon configuration JSON, turns each entry into a Beacon sorted by priority, and
 * initializes the ones whose adapter is "b4s" when the B4S settings class is on the classpath.
 * initBeacons drives the flow: it sets a flag, parses the config into the shared static list, then
 * walks that list. It acts only for an Application context on API level 18 or higher. All state is
 * static, so each call rebuilds the list.
 */
package com.soltebex;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.soltebex.util.Beacon;
import com.soltebex.util.BeaconConfigReader;
import com.soltebex.util.BeaconPriorityComparator;
import com.soltebex.util.ClassAvailability;
import com.soltebex.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MAdvertiseBeaconAdapter {

    private static final String TAG = MAdvertiseBeaconAdapter.class.getSimpleName();
    /**
     * Rebuilt by prepareBeacons on each initBeacons call and read by initAllBeacons; it is null
     * before the first call.
     */
    private static ArrayList<Beacon> listBeacons;

    /**
     * Becomes true once initBeacons passes its context and API checks; nothing here resets it.
     */
    private static boolean mNeedToInitBeacon = false;

    /**
     * Must run after prepareBeacons, since listBeacons is null before that. Beacons with other
     * adapter names are skipped, as are all beacons when the SDK class is absent.
     */
    private static void initAllBeacons(android.app.Application application) {
        int j;
        for (j =0;j<listBeacons.size();j++) {
            Beacon beacon = listBeacons.get(j);
            if ((beacon.getAdapterName().equals("b4s")) && ClassAvailability.isClassAvailable("com.ezeeworld.b4s.android.sdk.B4SSettings")) {
                BeaconInitializer.initialize(beacon, application);
            }
        }
    }

    public static void initBeacons(Context context){
        // A non-Application context or an API level below 18 leaves the list unbuilt and the flag
        // false.
        if (context instanceof android.app.Application && Build.VERSION.SDK_INT >= 18) {
            mNeedToInitBeacon = true;
            prepareBeacons(context);
            initAllBeacons((android.app.Application) context);
        }
    }

    public static boolean isNeedToInitBeacon(){
        return mNeedToInitBeacon;
    }

    private static void prepareBeacons(Context context){
        listBeacons = new ArrayList<>();
        BeaconConfigReader beaconReader = new BeaconConfigReader(context);
        String jsonString = beaconReader.readConfig();

        // A null config means nothing was read, so only the hint below is logged and the list
        // stays empty.
        if (jsonString != null) {
            //Parse the Beacon Config to the Beacons Objects ArrayList
            try {
                JSONObject json = new JSONObject(jsonString);
                JSONArray jsonArray;
                // The "beacons" value is read as a string and parsed again as an array. A missing
                // key throws JSONException, which is caught below.
                jsonArray = new JSONArray(json.getString("beacons"));
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject items = jsonArray.getJSONObject(i);
                        // Each array element is an object whose keys are group names, so one
                        // element can yield several beacons. Example: [{"a":{...},"b":{...}}]
                        // gives two beacons named a and b. Each group needs priority, adapter and
                        // params, or parsing stops.
                        for (int j = 0 ; j < items.length(); j++) {
                            String beaconGroupName = items.names().get(j).toString();
                            JSONObject itemKeys = items.getJSONObject(beaconGroupName);
                            int priorityKey = itemKeys.getInt("priority");
                            String adapterKey = itemKeys.getString("adapter");
                            HashMap<String, String> params = new HashMap<>();
                            JSONObject paramsArray = itemKeys.getJSONObject("params");
                            int x;
                            for (x = 0; x < paramsArray.length(); x++) {
                                // Every params value is stored as its string form.
                                params.put(paramsArray.names().getString(x), paramsArray.getString(paramsArray.names().getString(x)));
                            }
                            Beacon beacon = new Beacon(priorityKey, adapterKey, beaconGroupName, params);
                            listBeacons.add(beacon);
                        }
                    }
                    // initAllBeacons later visits beacons in this comparator's order.
                    Collections.sort(listBeacons, new BeaconPriorityComparator());
                }
            }catch (JSONException exept){
                Logger.log(TAG, "JSONException :" + exept.toString());
            }
        }else{
            Logger.log(TAG, "You have to Call SolteBexFactory.initialize(YOUR_APP_ID)");
        }
    }
}
