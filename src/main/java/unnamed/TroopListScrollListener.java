package unnamed;

import com.tencent.qqlite.activity.SearchTroopListActivity;
import com.tencent.widget.AbsListView;

/** The troop search list, come to rest at its end, loads the next page when there is one. */
public class TroopListScrollListener implements AbsListView.OnScrollListener {
    private final SearchTroopListActivity activity;
    private boolean atEnd;

    public TroopListScrollListener(SearchTroopListActivity activity) {
        this.activity = activity;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && atEnd && activity.hasMore && activity.footerText.isEnabled()) {
            activity.loadMore();
        }
    }
}
