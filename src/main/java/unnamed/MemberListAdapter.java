package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.selectmember.SelectMemberActivity;
import com.tencent.qqlite.activity.selectmember.TroopMemberListInnerFrame;
import com.tencent.qqlite.widget.PinnedDividerListView;

import java.util.List;

/**
 * The members of the picker's troop page by letter section: each section a divider row (its
 * letter, at the frame's section positions) and then its members, checked when picked.
 */
public class MemberListAdapter extends PinnedDividerListView.DividerAdapter {
    private final TroopMemberListInnerFrame f;

    public MemberListAdapter(TroopMemberListInnerFrame f) {
        this.f = f;
    }

    public int getLayoutResId() {
        return R.layout.select_member_divider;
    }

    public int getCount() {
        return f.sectionTitles.length == 0 ? 0 : f.sectionPositions[f.sectionPositions.length - 1] + 1
                + ((List) f.sectionMap.get(f.sectionTitles[f.sectionTitles.length - 1])).size();
    }

    /** The section whose rows hold position. */
    private int section(int position) {
        int s = 0;
        while (s + 1 < f.sectionPositions.length && f.sectionPositions[s + 1] <= position) {
            s++;
        }
        return s;
    }

    /** The member at position, or null for a divider row. */
    public Object getItem(int position) {
        int s = section(position);
        int i = position - f.sectionPositions[s] - 1;
        return i < 0 ? null : ((List) f.sectionMap.get(f.sectionTitles[s])).get(i);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) == null ? 0 : 1;
    }

    /** The row of the divider of a letter, or -1 when no member's name starts with it. */
    public int findPosition(String letter) {
        for (int s = 0; s < f.sectionTitles.length; s++) {
            if (f.sectionTitles[s].equals(letter)) {
                return f.sectionPositions[s];
            }
        }
        return -1;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SelectMemberActivity.Friend m = (SelectMemberActivity.Friend) getItem(position);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (m == null) {
            TextView divider = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.select_member_divider, parent, false));
            divider.setText(f.sectionTitles[section(position)]);
            return divider;
        }
        View v = convertView;
        MemberViewHolder2 h;
        if (v == null) {
            v = inflater.inflate(R.layout.select_member_item, parent, false);
            h = new MemberViewHolder2();
            h.checkBox = (CheckBox) v.findViewById(R.id.select_member_check);
            h.faceView = (ImageView) v.findViewById(R.id.select_member_face);
            h.nameView = (TextView) v.findViewById(R.id.select_member_name);
            v.setTag(h);
        } else {
            h = (MemberViewHolder2) v.getTag();
        }
        h.memberUin = m.uin;
        h.memberName = m.troopNick != null ? m.troopNick : m.nick != null ? m.nick : m.uin;
        h.disabled = !m.enabled;
        h.nameView.setText(m.displayName);
        h.faceView.setImageDrawable(f.activity.app.getBuddyFaceDrawable(m.uin, 0));
        h.checkBox.setChecked(!m.enabled || f.activity.isSelected(m.uin));
        h.checkBox.setEnabled(m.enabled);
        return v;
    }
}
