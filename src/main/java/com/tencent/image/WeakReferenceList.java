/*
 * ArrayList of weak references capped at 100 entries. Each add through add(Object) or addReference
 * drops the oldest entries from the front once the size passes 100, so a 101st add removes index
 * 0.
 */
package com.tencent.image;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class WeakReferenceList extends ArrayList {
    WeakReferenceList(int i) {
        super(i);
    }

    private void trimToLimit() {
        int size = size();
        if (size > 100) {
            removeRange(0, size - 100);
        }
    }

    public boolean addReference(WeakReference weakReference) {
        boolean add = super.add(weakReference);
        trimToLimit();
        return add;
    }

    @Override
    public boolean add(Object reference) {
        // Casts to WeakReference, so adding any other type throws ClassCastException.
        return addReference((WeakReference) reference);
    }
}
