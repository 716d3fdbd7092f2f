// Stand-in for the AT Internet tracker's Gesture: a touch, search or exit hit, recorded when sent.
package com.atinternet.tracker;

import java.util.LinkedHashMap;
import java.util.Map;

public class Gesture {
    private final Tracker tracker;
    private final Map<String, String> fields = new LinkedHashMap<>();

    Gesture(Tracker tracker, String name) {
        this.tracker = tracker;
        fields.put("name", name);
    }

    public Gesture setLevel2(int level2) {
        fields.put("level2", String.valueOf(level2));
        return this;
    }

    public Gesture setChapter1(String chapter) {
        fields.put("chapter1", chapter);
        return this;
    }

    public Gesture setChapter2(String chapter) {
        fields.put("chapter2", chapter);
        return this;
    }

    public Gesture InternalSearch(String keyword, int resultScreenNumber, int resultPosition) {
        fields.put("keyword", keyword);
        fields.put("resultScreenNumber", String.valueOf(resultScreenNumber));
        fields.put("resultPosition", String.valueOf(resultPosition));
        return this;
    }

    public void sendTouch() {
        send("touch");
    }

    public void sendSearch() {
        send("search");
    }

    public void sendExit() {
        send("exit");
    }

    /**
     * Takes a copy of the fields set so far as one map, where the library would build and queue a
     * hit for its servers.
     */
    private void send(String type) {
        Map<String, String> hit = new LinkedHashMap<>();
        hit.put("type", type);
        hit.putAll(fields);
        tracker.record(hit);
    }
}
