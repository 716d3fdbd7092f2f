// Stand-in for the wearable data layer's DataItem: the bytes stored at a path.
package com.google.android.gms.wearable;

/**
 * Here this is a final class that holds only bytes, while Play services' DataItem is an interface.
 */
public final class DataItem {
    private final byte[] data;

    DataItem(byte[] data) {
        this.data = data;
    }

    public byte[] getData() { return data; }
}
