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
    private final SearchTroopListActivity a;

    public SearchTroopListObserver(SearchTroopListActivity a) {
        this.a = a;
    }

    @Override
    protected void onSearchTroopResult(boolean isSuccess, List troops, int page) {
        a.dismissProgressDialog();
        a.footerText.setEnabled(true);
        a.footerView.findViewById(2131296496).setVisibility(View.GONE);
        if (isSuccess && troops != null) {
            if (page == 0) {
                a.troops.clear();
            }
            a.troops.addAll(troops);
            a.currentPage = page + 1;
            a.hasMore = troops.size() >= SearchTroopListActivity.DEFAULT_PAGE_COUNT;
        }
        a.footerView.findViewById(2131297116).setVisibility(a.hasMore ? View.VISIBLE : View.GONE);
        if (a.hasMore) {
            a.footerText.setText(2131493334);
        } else {
            a.footerText.setText("\u6ca1\u6709\u66f4\u591a");
        }
        a.emptyLayout.setVisibility(a.troops.isEmpty() ? View.VISIBLE : View.GONE);
        a.listAdapter.notifyDataSetChanged();
    }
}
