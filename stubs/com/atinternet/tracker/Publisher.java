// Stand-in for the AT Internet tracker's Publisher: a publisher click, recorded by sendTouch.
package com.atinternet.tracker;

import java.util.Collections;

public class Publisher {
    private final Tracker tracker;

    Publisher(Tracker tracker) {
        this.tracker = tracker;
    }

    public void sendTouch() {
        tracker.record(Collections.singletonMap("type", "publisher"));
    }
}
