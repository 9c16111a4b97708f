// Stand-in for the play services' obfuscated FreezableUtils (com.google.android.gms.common.data.f).
package com.google.android.gms.common.data;

import java.util.ArrayList;

public class f {
    /** freezeIterable: a copy that stays valid after the buffer is released */
    public static <T> ArrayList<T> a(Iterable<T> items) {
        ArrayList<T> list = new ArrayList<>();
        for (T t : items) list.add(t);
        return list;
    }
}
