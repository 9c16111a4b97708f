package com.syteria.util;

/** A lazily created single instance: create(arg) runs once, on the first get. */
public abstract class Singleton {
    private volatile Object instance;

    protected abstract Object create(Object arg);

    public final Object get(Object arg) {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = create(arg);
                }
            }
        }
        return instance;
    }
}
