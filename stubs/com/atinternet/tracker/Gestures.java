// Stand-in for the AT Internet tracker's Gestures: makes Gesture hits.
package com.atinternet.tracker;

public class Gestures {
    private final Tracker tracker;

    Gestures(Tracker tracker) {
        this.tracker = tracker;
    }

    public Gesture add(String name) {
        return new Gesture(tracker, name);
    }

    public Gesture add(String name, String chapter1) {
        return add(name).setChapter1(chapter1);
    }

    public Gesture add(String name, String chapter1, String chapter2) {
        return add(name, chapter1).setChapter2(chapter2);
    }
}
