package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.SearchTroopListActivity;
import com.tencent.qqlite.app.FriendListObserver;

import java.util.List;

/**
 * A page of troops came for the search: page 0 replaces the list, later pages add to it; a page
 * shorter than DEFAULT_PAGE_COUNT is the last.
 */
public class SearchTroopListObserver extends FriendListObserver {
    private final SearchTroopListActivity activity;

    public SearchTroopListObserver(SearchTroopListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSearchTroopResult(boolean isSuccess, List troops, int page) {
        activity.dismissProgressDialog();
        activity.footerText.setEnabled(true);
        activity.footerView.findViewById(2131296496).setVisibility(View.GONE);
        if (isSuccess && troops != null) {
            if (page == 0) {
                activity.troops.clear();
            }
            activity.troops.addAll(troops);
            activity.currentPage = page + 1;
            activity.hasMore = troops.size() >= SearchTroopListActivity.DEFAULT_PAGE_COUNT;
        }
        activity.footerView.findViewById(2131297116).setVisibility(activity.hasMore ? View.VISIBLE : View.GONE);
        if (activity.hasMore) {
            activity.footerText.setText(2131493334);
        } else {
            activity.footerText.setText("\u6ca1\u6709\u66f4\u591a");
        }
        activity.emptyLayout.setVisibility(activity.troops.isEmpty() ? View.VISIBLE : View.GONE);
        activity.listAdapter.notifyDataSetChanged();
    }
}
