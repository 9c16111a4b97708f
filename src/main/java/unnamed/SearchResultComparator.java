package unnamed;

import com.tencent.qqlite.search.ISearchable;

import java.util.Comparator;

/** Search results, best match (highest sort key) first. */
public class SearchResultComparator implements Comparator {
    public int compare(Object a, Object b) {
        long ka = ((ISearchable) a).getSortKey(), kb = ((ISearchable) b).getSortKey();
        return ka > kb ? -1 : ka < kb ? 1 : 0;
    }
}
