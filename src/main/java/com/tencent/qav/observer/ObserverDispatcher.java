package com.tencent.qav.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The observers of the call SDK (QavSDK.addObserver adds them here): the SDK's own, and those of
 * the call business (QavBussinessObserver), each told what it hears.
 */
public class ObserverDispatcher {
    private static final ObserverDispatcher instance = new ObserverDispatcher();
    private final List<Object> observers = new CopyOnWriteArrayList<Object>();

    public static ObserverDispatcher getInstance() {
        return instance;
    }

    public List<Object> getObservers() {
        return observers;
    }

    public void addObserver(Object observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(Object observer) {
        observers.remove(observer);
    }
}
