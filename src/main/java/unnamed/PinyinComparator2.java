package unnamed;

import com.tencent.qqlite.activity.ChatOptionActivity;
import com.tencent.qqlite.data.DiscussionMemberInfo;

import java.util.Comparator;

/** Orders discussion members by the spelling of their names, which buildMemberList keeps in discussionUin. */
public class PinyinComparator2 implements Comparator {
    final ChatOptionActivity activity;

    public PinyinComparator2(ChatOptionActivity activity) {
        this.activity = activity;
    }

    public int compare(Object o1, Object o2) {
        String s1 = ((DiscussionMemberInfo) o1).discussionUin, s2 = ((DiscussionMemberInfo) o2).discussionUin;
        return (s1 == null ? "" : s1).compareTo(s2 == null ? "" : s2);
    }
}
