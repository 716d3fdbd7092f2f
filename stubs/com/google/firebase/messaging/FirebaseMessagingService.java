// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: no push server here; a test or runner calls onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This is null here, while Firebase's service returns its own binder.
        return null;
    }
}
