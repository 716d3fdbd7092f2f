// Stand-in for the AT Internet tracker's Screen: a screen view hit, recorded by sendView.
package com.atinternet.tracker;

import java.util.LinkedHashMap;
import java.util.Map;

public class Screen {
    private final Tracker tracker;
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final CustomVars customVars = new CustomVars();

    Screen(Tracker tracker, String name) {
        this.tracker = tracker;
        fields.put("type", "screen");
        fields.put("name", name);
    }

    public Screen setLevel2(int level2) {
        fields.put("level2", String.valueOf(level2));
        return this;
    }

    public Screen setChapter1(String chapter) {
        fields.put("chapter1", chapter);
        return this;
    }

    public Screen setChapter2(String chapter) {
        fields.put("chapter2", chapter);
        return this;
    }

    public CustomVars CustomVars() {
        return customVars;
    }

    public void sendView() {
        // Flattens the fields and custom variables into one map with keys of the form
        // customVar.<type>.<id>, not the library's hit format.
        Map<String, String> hit = new LinkedHashMap<>(fields);
        hit.putAll(customVars.fields());
        tracker.record(hit);
    }
}
