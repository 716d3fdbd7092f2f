// Stand-in for the wearable data layer's DataApi: data items kept in memory by path, seen by the phone and the watch code alike.
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DataApi {
    private final Map<String, DataItem> items = new ConcurrentHashMap<>();

    DataApi() {
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        DataItem item = new DataItem(request.data);
        items.put(request.path, item);
        return PendingResults.immediatePendingResult(new DataItemResult(item));
    }

    /** The node part of the URI is not looked at: there is one store. The item is null when the path was never put. */
    public PendingResult<DataItemResult> getDataItem(GoogleApiClient client, Uri uri) {
        String path = uri.getPath();
        return PendingResults.immediatePendingResult(new DataItemResult(path == null ? null : items.get(path)));
    }

    public static final class DataItemResult implements Result {
        private final DataItem item;

        DataItemResult(DataItem item) { this.item = item; }

        public DataItem getDataItem() { return item; }
        @Override public Status getStatus() { return Status.RESULT_SUCCESS; }
    }
}
