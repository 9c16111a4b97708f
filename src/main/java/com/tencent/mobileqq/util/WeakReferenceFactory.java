package com.tencent.mobileqq.util;

import java.lang.ref.WeakReference;

/**
 * Hands an object on for the moment of a call: presenters get the screen's context through here
 * and must not keep it. Returns null once the object has been collected.
 */
public class WeakReferenceFactory {
    public static Object create(Object referent) {
        return new WeakReference<Object>(referent).get();
    }
}
