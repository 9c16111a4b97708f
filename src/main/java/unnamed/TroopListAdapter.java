package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qqlite.activity.SearchTroopListActivity;

import tencent.im.kqq.searchgroup.SearchGroup$GroupInfo;

/** The troops the search found (the activity's troops): name, introduction and member count. */
public class TroopListAdapter extends BaseAdapter {
    private final SearchTroopListActivity activity;
    private final LayoutInflater inflater;

    /** inflater null: the activity's own. */
    public TroopListAdapter(SearchTroopListActivity activity, LayoutInflater inflater) {
        this.activity = activity;
        this.inflater = inflater != null ? inflater : activity.getLayoutInflater();
    }

    public int getCount() {
        return activity.troops.size();
    }

    public Object getItem(int position) {
        return activity.troops.get(position);
    }

    public long getItemId(int position) {
        return ((SearchGroup$GroupInfo) getItem(position)).getGroupCode();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        TroopViewHolder holder;
        if (v == null) {
            v = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            holder = new TroopViewHolder();
            holder.nameView = (TextView) v.findViewById(android.R.id.text1);
            holder.introView = (TextView) v.findViewById(android.R.id.text2);
            v.setTag(holder);
        } else {
            holder = (TroopViewHolder) v.getTag();
        }
        SearchGroup$GroupInfo info = (SearchGroup$GroupInfo) getItem(position);
        holder.groupInfo = info;
        holder.nameView.setText(info.getGroupName() + "(" + info.getMemberCount() + ")");
        holder.introView.setText(info.getGroupIntro());
        return v;
    }
}
