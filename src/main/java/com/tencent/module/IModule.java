package com.tencent.module;

import android.app.Activity;
import android.content.Intent;

import com.tencent.module.event.Event;
import com.tencent.module.event.EventCenter;
import com.tencent.module.event.IObserver;
import com.tencent.qphone.base.util.QLog;

import java.util.HashMap;

/**
 * A feature module, found by its id, and the static face of the event bus that modules and screens
 * talk over. A module registers itself through its {@code <id>$$Config} class, which puts it in
 * {@link #delegates} and calls {@link #init}.
 */
public abstract class IModule {
    static final HashMap<String, IModule> delegates = new HashMap<String, IModule>();

    /**
     * The module registered under id. The first call loads it through its config class; a module
     * whose classes are not in the app, or whose init fails, stays absent and gives null.
     */
    public static synchronized IModule getModule(String id) {
        if (!delegates.containsKey(id)) {
            try {
                Class.forName("com.tencent.module." + id + "$$Config").getMethod("initModuleDelegate").invoke(null);
            } catch (Exception e) {
                QLog.d("IModule", 1, "module " + id + " absent: " + e);
                delegates.put(id, null);
            }
        }
        return delegates.get(id);
    }

    /**
     * Posts event type of the named kind, with empty params where none are given; the post-thread
     * observers have answered when it returns.
     */
    public static Event post(String type, int eventType, Event.Params params) {
        return EventCenter.getInstance().post(new Event(new Event.Source(type, null), eventType, params == null ? new Event.Params() : params));
    }

    /** Delivers to every observer interface that o implements. */
    public static void addObserver(IObserver o, String type, int eventType) {
        EventCenter.getInstance().addObserver(o, type, eventType);
    }

    public static void addUIObserver(IObserver o, String type, int eventType) {
        EventCenter.getInstance().addObserver(o, EventCenter.MAIN, type, eventType);
    }

    public static void addBackgroundThreadObserver(IObserver o, String type, int eventType) {
        EventCenter.getInstance().addObserver(o, EventCenter.BACKGROUND, type, eventType);
    }

    public static void removeObserver(IObserver o) {
        EventCenter.getInstance().removeObserver(o);
    }

    /**
     * Called once the module is registered: builds its {@code <class>$$Observers}, which routes the
     * module's events to its methods, when it has one.
     */
    public void init() {
        try {
            Class.forName(getClass().getName() + "$$Observers").getConstructor(IModule.class).newInstance(this);
        } catch (ClassNotFoundException e) {
            QLog.d("IModule", 1, getClass().getName() + " has no observers");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public abstract Intent createIntent(Activity context, Object[] params);

    /** The module's screen; a module without one does not override it. */
    public Class getActivityClass() {
        throw new UnsupportedOperationException(getClass().getName() + " has no screen");
    }
}
