package com.tencent.module.event;

/** An observer of the event bus; the nested interfaces say on which thread it takes events. */
public interface IObserver {
    /** Takes events on the main thread. */
    interface main extends IObserver {
        void onEventUIThread(Event event);
    }

    /** Takes events on the posting thread, before post returns. */
    interface post extends IObserver {
        void onEventPostThread(Event event);
    }

    /** Takes events on the background thread, under one of the three names. */
    interface background extends IObserver {
        default void onEventBackgroundThread(Event event) {
            onEvent(event);
        }

        default void onEvent(Event event) {
            onEventBackground(event);
        }

        default void onEventBackground(Event event) {
            onEventBackgroundThread(event);
        }
    }
}
