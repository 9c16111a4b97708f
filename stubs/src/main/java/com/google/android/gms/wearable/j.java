// Stand-in for the play services' obfuscated DataEventBuffer (com.google.android.gms.wearable.j).
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class j implements Iterable<i> {
    private final List<i> events;

    j(List<i> events) {
        this.events = new ArrayList<>(events);
    }

    @Override
    public Iterator<i> iterator() {
        return events.iterator();
    }

    /** release */
    public void c() {
        events.clear();
    }
}
