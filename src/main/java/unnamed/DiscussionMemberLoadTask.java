package unnamed;

import com.tencent.qqlite.activity.ChatOptionActivity;

import java.util.List;

/** Orders, off the UI thread, the members read for the discussion (buildMemberList). */
public class DiscussionMemberLoadTask implements Runnable {
    private final ChatOptionActivity a;
    private final List members;

    public DiscussionMemberLoadTask(ChatOptionActivity a, List members) {
        this.a = a;
        this.members = members;
    }

    public void run() {
        a.buildMemberList(members);
    }
}
