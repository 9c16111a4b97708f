package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.TroopMemberListActivity;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.widget.PinnedDividerListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of TroopMemberListActivity: the sorted members under a divider for each first letter of
 * their display names ("#" for the rest). In manage mode each member but the owner and the account
 * itself shows a remove button.
 */
public class MemberIndexAdapter extends PinnedDividerListView.DividerAdapter implements View.OnClickListener {
    private final TroopMemberListActivity activity;
    /** A String for a divider, a MemberItem for a member. */
    private final List rows = new ArrayList();
    public Object[] memberArray = new Object[0];

    public MemberIndexAdapter(TroopMemberListActivity activity) {
        this.activity = activity;
    }

    static String indexOf(MemberItem m) {
        char c = m.displayNameInitials.length() > 0 ? Character.toUpperCase(m.displayNameInitials.charAt(0)) : '#';
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /** members must be sorted by PinyinComparator; "#" members go last. */
    public void setMembers(List members) {
        rows.clear();
        List others = new ArrayList();
        String last = null;
        for (Object o : members) {
            String index = indexOf((MemberItem) o);
            if (index.equals("#")) {
                others.add(o);
                continue;
            }
            if (!index.equals(last)) {
                rows.add(last = index);
            }
            rows.add(o);
        }
        if (!others.isEmpty()) {
            rows.add("#");
            rows.addAll(others);
        }
        memberArray = members.toArray();
        notifyDataSetChanged();
    }

    /** The row of the divider of index, -1 when no member falls under it. */
    public int getPositionForIndex(String index) {
        return rows.indexOf(index);
    }

    public int getLayoutResId() {
        return android.R.layout.simple_list_item_1;
    }

    public int getCount() {
        return rows.size();
    }

    public Object getItem(int position) {
        return rows.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public int getViewTypeCount() {
        return 2;
    }

    public int getItemViewType(int position) {
        return rows.get(position) instanceof String ? 0 : 1;
    }

    public boolean isEnabled(int position) {
        return getItemViewType(position) == 1;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = rows.get(position);
        if (row instanceof String) {
            TextView divider = (TextView) (convertView != null ? convertView : activity.getLayoutInflater().inflate(getLayoutResId(), parent, false));
            divider.setText((String) row);
            return divider;
        }
        return bindMember(activity, (MemberItem) row, convertView, parent, this);
    }

    /** A member row (R.layout.member_item) with its MemberViewHolder; remove is the remove button's listener in manage mode. */
    static View bindMember(TroopMemberListActivity activity, MemberItem m, View view, ViewGroup parent, View.OnClickListener remove) {
        MemberViewHolder h = view != null ? (MemberViewHolder) view.getTag() : null;
        if (h == null) {
            view = activity.getLayoutInflater().inflate(R.layout.member_item, parent, false);
            h = new MemberViewHolder(activity, null);
            h.faceView = (ImageView) view.findViewById(R.id.memberIcon);
            h.nameView = (TextView) view.findViewById(R.id.memberNickName);
            h.statusView = (ImageView) view.findViewById(R.id.memberStatus);
            view.setTag(h);
        }
        h.uin = m.uin;
        h.faceView.setBackgroundDrawable(activity.app.getBuddyFaceDrawable(m.uin, m.faceId));
        h.nameView.setText(m.displayName);
        boolean removable = remove != null && activity.showManage && !m.uin.equals(activity.troopOwnerUin) && !m.uin.equals(activity.app.getCurrentAccountUin());
        h.statusView.setVisibility(removable ? View.VISIBLE : View.GONE);
        h.statusView.setTag(m.uin);
        h.statusView.setOnClickListener(removable ? remove : null);
        return view;
    }

    /** The remove button of a member: the request goes out while the loading dialog shows. */
    public void onClick(View v) {
        String uin = (String) v.getTag();
        TroopInfo t = ((FriendManager) activity.app.getManager("FRIEND_MANAGER")).findTroopInfo(activity.groupUin);
        if (activity.pendingUin != null || t == null || t.troopcode == null) {
            return;
        }
        activity.pendingUin = uin;
        activity.showLoadingDialog();
        activity.loadingDialog.show();
        ((FriendListHandler) activity.app.getBusinessHandler(FriendListHandler.FRIENDLIST_HANDLER)).kickTroopMember(activity.groupUin, t.troopcode, uin);
    }
}
