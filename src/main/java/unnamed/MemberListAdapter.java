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
    private final TroopMemberListInnerFrame frame;

    public MemberListAdapter(TroopMemberListInnerFrame frame) {
        this.frame = frame;
    }

    public int getLayoutResId() {
        return R.layout.select_member_divider;
    }

    public int getCount() {
        return frame.sectionTitles.length == 0 ? 0 : frame.sectionPositions[frame.sectionPositions.length - 1] + 1
                + ((List) frame.sectionMap.get(frame.sectionTitles[frame.sectionTitles.length - 1])).size();
    }

    /** The section whose rows hold position. */
    private int section(int position) {
        int s = 0;
        while (s + 1 < frame.sectionPositions.length && frame.sectionPositions[s + 1] <= position) {
            s++;
        }
        return s;
    }

    /** The member at position, or null for a divider row. */
    public Object getItem(int position) {
        int s = section(position);
        int i = position - frame.sectionPositions[s] - 1;
        return i < 0 ? null : ((List) frame.sectionMap.get(frame.sectionTitles[s])).get(i);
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
        for (int s = 0; s < frame.sectionTitles.length; s++) {
            if (frame.sectionTitles[s].equals(letter)) {
                return frame.sectionPositions[s];
            }
        }
        return -1;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SelectMemberActivity.Friend m = (SelectMemberActivity.Friend) getItem(position);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (m == null) {
            TextView divider = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.select_member_divider, parent, false));
            divider.setText(frame.sectionTitles[section(position)]);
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
        h.faceView.setImageDrawable(frame.activity.app.getBuddyFaceDrawable(m.uin, 0));
        h.checkBox.setChecked(!m.enabled || frame.activity.isSelected(m.uin));
        h.checkBox.setEnabled(m.enabled);
        return v;
    }
}
