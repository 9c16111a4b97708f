package com.tencent.qqnt.qav_component_impl.qav.session;

import java.util.HashMap;
import java.util.Map;

/** The calls of the call business by key, and the current one. */
public class QavSessionManager {
    private final Map<String, QavC2CSession> sessions = new HashMap<String, QavC2CSession>();
    private String currentKey;

    /** A new call under key of callType (1 audio, 2 video), made the current one when current is set. */
    public synchronized QavC2CSession createSession(int callType, String key, boolean current) {
        QavC2CSession session = new QavC2CSession(key, callType);
        sessions.put(key, session);
        if (current) {
            currentKey = key;
        }
        return session;
    }

    public synchronized QavC2CSession getSession(String key) {
        return sessions.get(key);
    }

    public synchronized QavC2CSession getCurrentSession() {
        return currentKey == null ? null : sessions.get(currentKey);
    }

    public synchronized void setCurrentSession(String key) {
        currentKey = sessions.containsKey(key) ? key : null;
    }

    public synchronized QavC2CSession removeSession(String key) {
        if (key.equals(currentKey)) {
            currentKey = null;
        }
        return sessions.remove(key);
    }
}
