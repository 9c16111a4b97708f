// Stand-in for the play services' obfuscated DataItemBuffer (com.google.android.gms.wearable.m).
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class m implements Iterable<k> {
    private final List<k> items;

    m(List<k> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public Iterator<k> iterator() {
        return items.iterator();
    }

    /** release */
    public void a() {
        items.clear();
    }
}
