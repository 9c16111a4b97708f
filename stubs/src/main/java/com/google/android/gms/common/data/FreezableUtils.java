// Stand-in for the play services' FreezableUtils.
package com.google.android.gms.common.data;

import java.util.ArrayList;

public class FreezableUtils {
    /** A copy that stays valid after the buffer is released */
    public static <T> ArrayList<T> freezeIterable(Iterable<T> items) {
        ArrayList<T> list = new ArrayList<>();
        for (T t : items) list.add(t);
        return list;
    }
}
