package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlite.activity.NearbyTroopActivity;

import NearbyGroup.GroupInfo;

/**
 * The nearby troops, then a footer row that loads the next page (while there may be more); an
 * empty list shows one row with the empty-list picture.
 */
public class TroopAdapter extends BaseAdapter {
    /** The most troops that the list pages in (the activity's MAX_COUNT). */
    static final int MAX_COUNT = 3000;
    private static final int TYPE_TROOP = 0, TYPE_FOOTER = 1, TYPE_EMPTY = 2;
    private final NearbyTroopActivity a;
    public boolean showLoadingFooter;
    public boolean hasMore = true;

    public TroopAdapter(NearbyTroopActivity a, Object unused) {
        this.a = a;
    }

    public int getCount() {
        int n = a.groupList.size();
        return n == 0 ? 1 : hasMore ? n + 1 : n;
    }

    public Object getItem(int position) {
        return position < a.groupList.size() ? a.groupList.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return a.groupList.isEmpty() ? TYPE_EMPTY : position < a.groupList.size() ? TYPE_TROOP : TYPE_FOOTER;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != TYPE_EMPTY;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
        case TYPE_TROOP:
            View v = convertView != null ? convertView : a.createTroopItemView();
            a.bindTroopItem(v, (GroupInfo) getItem(position));
            return v;
        case TYPE_FOOTER:
            View footer = convertView != null ? convertView : a.createLoadingItemView();
            a.setLoadingState(footer, showLoadingFooter);
            return footer;
        default:
            View empty = convertView != null ? convertView : a.createEmptyView();
            a.setEmptyBackground(empty);
            return empty;
        }
    }
}
