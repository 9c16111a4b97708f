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
        String uin1 = ((DiscussionMemberInfo) o1).discussionUin, uin2 = ((DiscussionMemberInfo) o2).discussionUin;
        return (uin1 == null ? "" : uin1).compareTo(uin2 == null ? "" : uin2);
    }
}
