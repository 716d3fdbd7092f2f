/*
 * Turns one phone message into a local broadcast inside the watch app. Only the sync-done payload
 * on the app's path triggers it, and any other message goes to the base class's handling.
 */
package fr.ixsadex.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import fr.ixsadex.activity.SplashActivity;

/**
 * The watch's ear for the phone: once the phone has put the favourites' data in the data layer,
 * it says so on the app's message path (FavoriUpdateService), and this tells the splash screen with
 * a local broadcast, so that it opens the favourites pages.
 */
public class WatchListenerService extends WearableListenerService {

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // The payload bytes are decoded with the platform default charset before comparing, and
        // both the path and the text must match exactly.
        if (messageEvent.getPath().equals("fr.ixsadex.wear.message")
                && new String(messageEvent.getData()).equals("fr.ixsadex.app.sync.data.done")) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(SplashActivity.SYNCHRO_DONE_MESSAGE));
        } else {
            super.onMessageReceived(messageEvent);
        }
    }
}
