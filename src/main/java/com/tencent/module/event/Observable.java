package com.tencent.module.event;

/** A service that posts its events on the event bus under its own name, as their sender. */
public class Observable {
    private final Event.Source source;

    public Observable(String name) {
        source = new Event.Source(name, this);
    }

    public void notifyEvent(int type, Object... params) {
        EventCenter.getInstance().post(new Event(source, type, params));
    }
}
