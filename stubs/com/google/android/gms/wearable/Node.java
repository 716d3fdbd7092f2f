// Stand-in for the wearable data layer's Node: a device of the in-process store.
package com.google.android.gms.wearable;

/**
 * Here this is a final class without isNearby, while Play services' Node is an interface.
 */
public final class Node {
    private final String id;
    private final String displayName;

    Node(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() { return id; }
    public String getDisplayName() { return displayName; }
}
