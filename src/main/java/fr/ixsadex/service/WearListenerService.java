/*
 * Handles messages from connected Wear devices on one fixed path and passes every other path to
 * the base listener. The payload is decoded with the platform default charset and compared with
 * two fixed strings. One message starts the favourites data update, and the other opens the splash
 * screen marked as a launch from the watch.
 */
package fr.ixsadex.service;

import android.content.Intent;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.WearableListenerService;

import fr.ixsadex.activity.SplashscreenActivity_;

import org.androidannotations.annotations.EService;

import timber.log.Timber;

@EService
public class WearListenerService extends WearableListenerService {

    private static final String TAG = WearListenerService.class.getSimpleName();

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        Timber.tag(TAG).d("onMessageReceived on path " + messageEvent.getPath());
        Timber.tag(TAG).d("onMessageReceived on node " + messageEvent.getSourceNodeId());
        if (messageEvent.getPath().equals("fr.ixsadex.wear.message")) {
            // Unknown payloads on this path are only logged by path and node and produce no
            // action.
            String message = new String(messageEvent.getData());
            if (message.equals("fr.ixsadex.watch.app.started")) {
                Timber.tag(TAG).d("message received " + message);
                FavoriUpdateService.startUpdateFavoriData(FavoriUpdateService_.intent(getApplication()).get(), this, null, null);
            } else if (message.equals("fr.ixsadex.watch.launch.add.fav")) {
                Intent startMainActivity = new Intent(this, SplashscreenActivity_.class);
                // A service has no activity task, so NEW_TASK is needed to start an activity from
                // here.
                startMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startMainActivity.putExtra("startFromWear", true);
                startActivity(startMainActivity);
            }
        } else {
            super.onMessageReceived(messageEvent);
        }
    }

    @Override
    public void onPeerConnected(Node peer) {
        super.onPeerConnected(peer);

        Timber.tag(TAG).d("onPeerConnected");
    }

}
