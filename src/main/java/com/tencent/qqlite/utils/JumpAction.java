package com.tencent.qqlite.utils;

import java.util.Map;

/** What a jump url asks for: its type (the url's host, e.g. "app") and its attributes (the query, e.g. "cmp" the screen's class). */
public class JumpAction {
    private final String type;
    private final Map<String, String> attributes;

    JumpAction(String type, Map<String, String> attributes) {
        this.type = type;
        this.attributes = attributes;
    }

    public String getType() {
        return type;
    }

    public String getAttribute(String key) {
        return attributes.get(key);
    }
}
