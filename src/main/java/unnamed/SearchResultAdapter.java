package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlite.activity.TroopMemberListActivity;

import java.util.List;

/** The members that the search found, in the list that filterMembers fills, as member rows. */
public class SearchResultAdapter extends BaseAdapter {
    private final TroopMemberListActivity activity;
    private final List results;

    public SearchResultAdapter(TroopMemberListActivity activity, List results) {
        this.activity = activity;
        this.results = results;
    }

    public int getCount() {
        return results.size();
    }

    public Object getItem(int position) {
        return results.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return MemberIndexAdapter.bindMember(activity, (MemberItem) results.get(position), convertView, parent, null);
    }
}
