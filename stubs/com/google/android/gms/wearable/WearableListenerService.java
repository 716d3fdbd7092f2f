// Stand-in for the wearable data layer's WearableListenerService: the in-process MessageApi makes it and calls it directly.
package com.google.android.gms.wearable;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WearableListenerService extends Service {
    public void onMessageReceived(MessageEvent messageEvent) {
    }

    public void onPeerConnected(Node peer) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This always returns null, while Play services' WearableListenerService returns its
        // listener binder for the bind action.
        return null;
    }

    /** Attaches the service to the app as the system does when starting it (the framework's own attach, as Robolectric calls it), then runs onCreate. */
    void startInProcess(Application app) {
        attach(app, null, getClass().getName(), null, app, null);
        onCreate();
    }
}
