package unnamed;

import com.tencent.qqlite.adapter.BuddyListAdapter;

import java.util.Comparator;

/** Puts the friends on line (status neither 0 nor 6) before the others; the sort keeps the order within each. */
public class StatusComparator implements Comparator<FriendSortEntry> {
    /** The adapter it sorts for, when given. */
    final BuddyListAdapter adapter;

    public StatusComparator(BuddyListAdapter adapter) {
        this.adapter = adapter;
    }

    private static int rank(FriendSortEntry e) {
        int s = e.getStatus();
        return s != 0 && s != 6 ? 0 : 1;
    }

    public int compare(FriendSortEntry a, FriendSortEntry b) {
        return rank(a) - rank(b);
    }
}
