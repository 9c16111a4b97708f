package unnamed;

import com.tencent.qqlite.adapter.DiscussionListAdapter2;
import com.tencent.qqlite.data.DiscussionInfo;

import java.util.Comparator;
import java.util.Map;

/** Orders discussions by the weight of their name's spelling (the map, by uin), lowest first. */
public class DiscussionComparator implements Comparator {
    final DiscussionListAdapter2 adapter;
    private final Map<String, Long> weights;

    public DiscussionComparator(DiscussionListAdapter2 adapter, Map<String, Long> weights) {
        this.adapter = adapter;
        this.weights = weights;
    }

    private long weight(Object o) {
        Long w = weights.get(((DiscussionInfo) o).uin);
        return w == null ? Long.MAX_VALUE : w.longValue();
    }

    public int compare(Object a, Object b) {
        long wa = weight(a), wb = weight(b);
        return wa < wb ? -1 : wa > wb ? 1 : 0;
    }
}
