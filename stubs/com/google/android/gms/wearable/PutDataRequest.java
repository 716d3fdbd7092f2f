// Stand-in for the wearable data layer's PutDataRequest: a path and its bytes.
package com.google.android.gms.wearable;

public final class PutDataRequest {
    public static final String WEAR_URI_SCHEME = "wear";
    final String path;
    byte[] data;

    private PutDataRequest(String path) {
        this.path = path;
    }

    public static PutDataRequest create(String path) {
        return new PutDataRequest(path);
    }

    public PutDataRequest setData(byte[] data) {
        this.data = data;
        return this;
    }
}
