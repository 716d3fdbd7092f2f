/*
 * Base for the watch activities. onCreate builds and connects a GoogleApiClient for the Wearable
 * API, with this activity as its connection and failure listener, so subclasses receive
 * onConnected, onConnectionSuspended and onConnectionFailed. sendMessage reuses that client to
 * send a string to every connected node from a background thread. The class also registers for
 * screen-shape detection and stores the detected shape in the application object. The activity
 * closes itself at once on entering ambient mode, and two seconds after onStop.
 */
package fr.ixsadex.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.activity.WearableActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.utils.ShapeWear;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.api.BackgroundExecutor;

import timber.log.Timber;

@EActivity
public abstract class BaseWearableActivity extends WearableActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ShapeWear.OnShapeChangeListener {

    private static final String TAG = "BaseAct";

    /**
     * Upper bound, in milliseconds, for the blocking reconnect in sendMessage.
     */
    private static final long CONNECTION_TIME_OUT_MS = 10000;
    protected GoogleApiClient mGoogleApiClient;

    @App
    protected MeteoFranceApplication app;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses use this client from their callbacks, so it must exist before connect() can
        // lead to onConnected or onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        mGoogleApiClient.connect();

        // The listener is set right after detection is initialised; shapeDetected then stores the
        // result on app.
        ShapeWear.initShapeWear(this);
        ShapeWear.setOnShapeChangeListener(this);
    }

    /**
     * sending a message to all nodes
     */
    public void sendMessage(final String msg) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a background executor thread, so the blocking connect and await calls
                // below do not stall the UI thread.
                GoogleApiClient client = BaseWearableActivity.this.mGoogleApiClient;
                if (!client.isConnected()) {
                    client.blockingConnect(CONNECTION_TIME_OUT_MS, TimeUnit.MILLISECONDS);
                }

                // await() blocks this background thread until the node list is available.
                NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(client).await();

                List<Node> nodeList = nodes.getNodes();
                Log.d(TAG, " node list length : " + nodeList.size());
                // An empty list sends nothing; with two nodes, two messages go out with the same
                // payload.
                for (Node n : nodeList) {
                    Log.d(TAG, " Message sent to " + n.getDisplayName());
                    // Path "fr.ixsadex.wear.message". The payload is msg encoded with the platform
                    // default charset. Send results are not awaited.
                    Wearable.MessageApi.sendMessage(client, n.getId(), "fr.ixsadex.wear.message", msg.getBytes());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disconnects only a client that exists and is currently connected.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    public void finishAfter() {
        // The Handler binds to the calling thread's Looper, so the caller needs a thread that has
        // one, such as the UI thread that runs launchMainAct and onStop.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        Timber.tag(TAG).d("finish");
    }

    protected void displayError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        Timber.tag(TAG).d("onEnterAmbient");
        // Entering ambient mode ends the activity at once instead of drawing an ambient view.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.tag(TAG).d("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Timber.tag(TAG).d("onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Timber.tag(TAG).d("onStop");
        // Closes the activity two seconds after it stops being visible. SplashActivity's launch
        // path also calls finishAfter.
        finishAfter();
    }

    @Override
    public void onUpdateAmbient() {
        super.onUpdateAmbient();
        Timber.tag(TAG).d("onUpdateAmbient");
    }

    @Override
    public void onExitAmbient() {
        super.onExitAmbient();
        Timber.tag(TAG).d("onExitAmbient");
    }

    @Override
    public void shapeDetected(ShapeWear.ScreenShape screenShape) {
        // Stores the shape on the application object so it stays available after this activity
        // finishes.
        app.setScreenShape(screenShape);
    }
}
