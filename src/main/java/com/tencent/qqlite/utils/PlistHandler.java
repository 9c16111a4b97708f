package com.tencent.qqlite.utils;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;

/**
 * Reads a property list (plist XML): array gives ArrayList, dict gives HashMap, true and false
 * give Boolean, and every other value (string, integer, real, date) its text.
 */
public class PlistHandler extends DefaultHandler {
    private final Deque<Object> open = new ArrayDeque<>();
    private final Deque<String> keys = new ArrayDeque<>();
    private final StringBuilder text = new StringBuilder();
    private String key;
    private Object result;

    /** The top value of the list, null before a document was parsed. */
    public Object getResult() {
        return result;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        if ("array".equals(qName) || "dict".equals(qName)) {
            keys.push(key == null ? "" : key);
            key = null;
            open.push("array".equals(qName) ? new ArrayList<Object>() : new HashMap<String, Object>());
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        switch (qName) {
            case "plist": return;
            case "key": key = text.toString(); return;
            case "array": case "dict":
                Object done = open.pop();
                key = keys.pop();
                if (key.isEmpty()) key = null;
                add(done);
                return;
            case "true": add(Boolean.TRUE); return;
            case "false": add(Boolean.FALSE); return;
            default: add(text.toString());
        }
    }

    @SuppressWarnings("unchecked")
    private void add(Object value) {
        Object parent = open.peek();
        if (parent == null) result = value;
        else if (parent instanceof ArrayList) ((ArrayList<Object>) parent).add(value);
        else ((HashMap<String, Object>) parent).put(key, value);
        key = null;
    }
}
