// Stand-in for the wearable data layer's MessageApi: a message goes, on the main thread, to every WearableListenerService this app declares in its manifest.
package com.google.android.gms.wearable;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.LinkedHashSet;
import java.util.Set;

public final class MessageApi {
    MessageApi() {
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        Application app = (Application) client.getContext().getApplicationContext();
        // The event always names this device as its source. It goes to this same app's own
        // listener services, not to the node given, and nodeId only narrows the MESSAGE_RECEIVED
        // lookup.
        MessageEvent event = new MessageEvent(NodeApi.LOCAL.getId(), path, data);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (String name : listenerServices(app, nodeId, path)) {
                try {
                    WearableListenerService service = (WearableListenerService) Class.forName(name).getDeclaredConstructor().newInstance();
                    service.startInProcess(app);
                    service.onMessageReceived(event);
                    service.onDestroy();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot start listener service " + name, e);
                }
            }
        });
        // The result is always success and comes back at once, before delivery runs and even when
        // no service is declared.
        return PendingResults.immediatePendingResult(new SendMessageResult());
    }

    /** Services declared for the listener actions (BIND_LISTENER, or MESSAGE_RECEIVED for this wear:// URI). */
    private static Set<String> listenerServices(Application app, String nodeId, String path) {
        Intent bind = new Intent("com.google.android.gms.wearable.BIND_LISTENER").setPackage(app.getPackageName());
        Intent received = new Intent("com.google.android.gms.wearable.MESSAGE_RECEIVED").setPackage(app.getPackageName())
                .setData(new Uri.Builder().scheme(PutDataRequest.WEAR_URI_SCHEME).authority(nodeId).path(path).build());
        Set<String> names = new LinkedHashSet<>();
        for (Intent intent : new Intent[] {bind, received}) {
            for (ResolveInfo info : app.getPackageManager().queryIntentServices(intent, 0)) names.add(info.serviceInfo.name);
        }
        return names;
    }

    public static final class SendMessageResult implements Result {
        @Override public Status getStatus() { return Status.RESULT_SUCCESS; }
    }
}
