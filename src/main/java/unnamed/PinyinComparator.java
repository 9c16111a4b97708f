package unnamed;

import com.tencent.qqlite.activity.TroopMemberListActivity;

import java.util.Comparator;

/** Orders members by the initials of their display names, then by uin. */
public class PinyinComparator implements Comparator {
    public PinyinComparator(TroopMemberListActivity activity, Object unused) {
    }

    public int compare(Object o1, Object o2) {
        MemberItem m1 = (MemberItem) o1, m2 = (MemberItem) o2;
        int c = m1.displayNameInitials.compareToIgnoreCase(m2.displayNameInitials);
        return c != 0 ? c : m1.uin.compareTo(m2.uin);
    }
}
