// Stand-in for the AT Internet tracker: every send is recorded in memory, nothing leaves the machine.
package com.atinternet.tracker;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<>());

    /**
     * Ignores the context, unlike the library's tracker, which uses it.
     */
    public Tracker(Context context) {
    }

    public Screens Screens() {
        return new Screens(this);
    }

    public Gestures Gestures() {
        return new Gestures(this);
    }

    /** The hits sent so far, oldest first; each maps a field (type, name, level2, ...) to its value. */
    public List<Map<String, String>> getSentHits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }

    void record(Map<String, String> hit) {
        hits.add(new LinkedHashMap<>(hit));
    }
}
