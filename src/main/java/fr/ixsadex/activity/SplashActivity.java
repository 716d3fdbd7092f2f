/*
 * Shows a waiting screen on the watch until a local broadcast confirms synchronisation, then opens
 * MainActivity_. When the base class's Google API client connects, onConnected queries the
 * connected nodes without blocking. If any nodes exist, it sends the start message and starts a
 * background timeout; otherwise it shows the not-connected icon and an error. The receiver
 * registered in onCreate cancels the timeout and opens the main screen when SYNCHRO_DONE_MESSAGE
 * arrives. If no broadcast comes after one resend, the timeout unregisters the receiver and shows
 * a no-answer error.
 */
package fr.ixsadex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import fr.ixsadex.R;
import fr.ixsadex.activity.base.BaseWearableActivity;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

import timber.log.Timber;

@EActivity(R.layout.activity_splash)
public class SplashActivity extends BaseWearableActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();

    @ViewById
    ImageView notConnectedIcon;

    @ViewById
    ProgressBar progressBar;

    /**
     * Set only by the node callback; displayProgress switches to the progress bar only when this
     * is true.
     */
    boolean isConnected = false;

    // for connection timeOut
    private int retryCount = 0;

    /**
     * Action the receiver filters on; a local broadcast with this action is the only way this
     * class reaches launchMainAct.
     */
    public static final String SYNCHRO_DONE_MESSAGE = "fr.ixsadex.synchronisation.done.and.received";

    @Override
    public void onConnected(Bundle connectionHint) {
        // The query is asynchronous, so the node list arrives later in connectionCallback and this
        // connection callback does not block.
        PendingResult<NodeApi.GetConnectedNodesResult> nodes = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient);
        nodes.setResultCallback(connectionCallback);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        displayError(getString(R.string.error_connection_suspended));
        displayNotConnected();
    }

    /**
     * A null or empty node list counts as not connected. Otherwise the start message goes out
     * through the base class's sendMessage and the timeout chain starts.
     */
    private ResultCallback<? super NodeApi.GetConnectedNodesResult> connectionCallback = new ResultCallback<NodeApi.GetConnectedNodesResult>() {

        @Override
        public void onResult(NodeApi.GetConnectedNodesResult getConnectedNodesResult) {
            List<Node> connectedNodes = getConnectedNodesResult.getNodes();
            if (connectedNodes != null && !(connectedNodes.size() == 0)) {
                isConnected = true;
                sendMessage("fr.ixsadex.watch.app.started");
                watchForTimeout();
            } else {
                isConnected = false;
                displayNotConnected();
                displayError(getString(R.string.error_connection_fail));
            }
        }
    };

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        displayError(getString(R.string.error_connection_fail));
        displayNotConnected();
    }

    /**
     * Opens the main screen, and finishAfter closes this one two seconds later.
     */
    @UiThread
    public void launchMainAct() {
        startActivity(new Intent(this, MainActivity_.class));
        finishAfter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, at timeout, or on the first matching broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter(SYNCHRO_DONE_MESSAGE));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @AfterViews
    public void init() {
        // Changes nothing unless isConnected is already true; otherwise the views keep the
        // visibility set in the layout.
        displayProgress();
    }

    @UiThread
    public void displayProgress() {
        if (isConnected) {
            notConnectedIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    public void displayNotConnected() {
        progressBar.setVisibility(View.GONE);
        notConnectedIcon.setVisibility(View.VISIBLE);
    }

    // avoid infinite blocking: retries once, then gives up
    @Background(delay = 6000, id = "messageTimeout")
    void watchForTimeout() {
        // Each run starts 6000 ms after it is scheduled under the id messageTimeout. On the first
        // run retryCount is 0, so the message is resent and a second delayed run is queued. By the
        // time that run fires, retryCount is 1, so it gives up. Without a broadcast, the error
        // therefore appears about 12 seconds after the first send.
        if (retryCount == 0) {
            sendMessage("fr.ixsadex.watch.app.started");
            watchForTimeout();
        } else {
            // Once the receiver is unregistered, a late broadcast can no longer open the main
            // screen.
            LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(mReceiver);
            displayNoAnswer();
        }
        retryCount++;
    }

    @UiThread
    void displayNoAnswer() {
        displayError(getString(R.string.error_connection_no_answer));
        displayNotConnected();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent!= null) {
                Timber.tag(TAG).i("on receive ");
                if (intent.getAction().equals(SYNCHRO_DONE_MESSAGE)) {
                    // Cancels pending or running timeout runs, interrupting a running one, so no
                    // no-answer error appears after the main screen has been opened.
                    BackgroundExecutor.cancelAll("messageTimeout", true);
                    // Removed after the first match so that a repeated broadcast cannot start
                    // MainActivity_ twice.
                    LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(mReceiver);
                    progressBar.setVisibility(View.GONE);
                    launchMainAct();
                }
            }
        }
    };
}
