package com.tencent.module.event;

import java.util.HashMap;

/**
 * One posted event. The source is also read as moduleType and the type as what and id; a post-thread
 * observer leaves its answer in result.
 */
public class Event {
    public final Source source, moduleType;
    public final int type, what, id;
    public final Object params;
    public Object result;

    public Event(Source source, int type, Object params) {
        this.source = moduleType = source;
        this.type = what = id = type;
        this.params = params;
    }

    /** The name an event is posted under and the object that posted it. */
    public static class Source {
        private final String name;
        private final Object sender;

        public Source(String name, Object sender) {
            this.name = name;
            this.sender = sender;
        }

        public String getName() {
            return name;
        }

        public Object getSender() {
            return sender;
        }
    }

    /** Named values handed with a module event. */
    public static class Params {
        private final HashMap<String, Object> values = new HashMap<String, Object>();

        public void put(String key, Object value) {
            values.put(key, value);
        }

        public Object getObject(String key) {
            return values.get(key);
        }

        public String getString(String key) {
            return (String) values.get(key);
        }

        public int getInt(String key) {
            Object v = values.get(key);
            return v == null ? 0 : ((Number) v).intValue();
        }

        public boolean getBoolean(String key) {
            return Boolean.TRUE.equals(values.get(key));
        }
    }
}
