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
    private final NearbyTroopActivity activity;
    public boolean showLoadingFooter;
    public boolean hasMore = true;

    public TroopAdapter(NearbyTroopActivity activity, Object unused) {
        this.activity = activity;
    }

    public int getCount() {
        int n = activity.groupList.size();
        return n == 0 ? 1 : hasMore ? n + 1 : n;
    }

    public Object getItem(int position) {
        return position < activity.groupList.size() ? activity.groupList.get(position) : null;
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
        return activity.groupList.isEmpty() ? TYPE_EMPTY : position < activity.groupList.size() ? TYPE_TROOP : TYPE_FOOTER;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != TYPE_EMPTY;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
        case TYPE_TROOP:
            View v = convertView != null ? convertView : activity.createTroopItemView();
            activity.bindTroopItem(v, (GroupInfo) getItem(position));
            return v;
        case TYPE_FOOTER:
            View footer = convertView != null ? convertView : activity.createLoadingItemView();
            activity.setLoadingState(footer, showLoadingFooter);
            return footer;
        default:
            View empty = convertView != null ? convertView : activity.createEmptyView();
            activity.setEmptyBackground(empty);
            return empty;
        }
    }
}
