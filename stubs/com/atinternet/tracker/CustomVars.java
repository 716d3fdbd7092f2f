// Stand-in for the AT Internet tracker's CustomVars: the custom variables of one screen hit.
package com.atinternet.tracker;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomVars {
    private final Map<String, String> vars = new LinkedHashMap<>();

    public CustomVar add(int varId, String value, CustomVar.CustomVarType type) {
        vars.put("customVar." + type + "." + varId, value);
        return new CustomVar();
    }

    Map<String, String> fields() {
        return vars;
    }
}
