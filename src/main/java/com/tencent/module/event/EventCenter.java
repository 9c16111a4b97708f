package com.tencent.module.event;

import com.tencent.mobileqq.app.ThreadManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The event bus: observers are added for a name and event types, with the thread they take the
 * events on (ALL: every thread interface the observer implements).
 */
public class EventCenter {
    public static final int ALL = 0, POST = 1, MAIN = 2, BACKGROUND = 3;
    private static final EventCenter instance = new EventCenter();
    private final CopyOnWriteArrayList<Entry> entries = new CopyOnWriteArrayList<Entry>();

    private static class Entry {
        final IObserver observer;
        final int thread, type;
        final String name;

        Entry(IObserver observer, int thread, String name, int type) {
            this.observer = observer;
            this.thread = thread;
            this.name = name;
            this.type = type;
        }
    }

    public static EventCenter getInstance() {
        return instance;
    }

    public void addObserver(IObserver o, String name, int... types) {
        addObserverWithThread(o, ALL, name, types);
    }

    public void addObserver(IObserver o, int thread, String name, int... types) {
        addObserverWithThread(o, thread, name, types);
    }

    public void addObserverWithThread(IObserver o, int thread, String name, int... types) {
        for (int type : types) {
            entries.add(new Entry(o, thread, name, type));
        }
    }

    public void removeObserver(IObserver o) {
        entries.removeIf(e -> e.observer == o);
    }

    public Event post(String name, int type, Object... params) {
        return post(new Event(new Event.Source(name, null), type, params));
    }

    /** Calls the post-thread observers before it returns; the others get the event on their thread. */
    public Event post(final Event event) {
        for (Entry e : entries) {
            if (e.type != event.type || !e.name.equals(event.source.getName())) continue;
            final IObserver o = e.observer;
            if (o instanceof IObserver.post && (e.thread == ALL || e.thread == POST)) {
                ((IObserver.post) o).onEventPostThread(event);
            }
            if (o instanceof IObserver.main && (e.thread == ALL || e.thread == MAIN)) {
                ThreadManager.getUIHandler().post(() -> ((IObserver.main) o).onEventUIThread(event));
            }
            if (o instanceof IObserver.background && (e.thread == ALL || e.thread == BACKGROUND)) {
                ThreadManager.getBackgroundHandler().post(() -> ((IObserver.background) o).onEventBackgroundThread(event));
            }
        }
        return event;
    }
}
