package unnamed;

import com.tencent.qqlite.activity.TroopMemberListActivity;

import java.util.Comparator;

/** Orders members by the initials of their display names, then by uin. */
public class PinyinComparator implements Comparator {
    public PinyinComparator(TroopMemberListActivity activity, Object unused) {
    }

    public int compare(Object o1, Object o2) {
        MemberItem first = (MemberItem) o1, second = (MemberItem) o2;
        int c = first.displayNameInitials.compareToIgnoreCase(second.displayNameInitials);
        return c != 0 ? c : first.uin.compareTo(second.uin);
    }
}
