package unnamed;

import com.tencent.qqlite.activity.ChatOptionActivity;

import java.util.List;

/** Orders, off the UI thread, the members read for the discussion (buildMemberList). */
public class DiscussionMemberLoadTask implements Runnable {
    private final ChatOptionActivity activity;
    private final List members;

    public DiscussionMemberLoadTask(ChatOptionActivity activity, List members) {
        this.activity = activity;
        this.members = members;
    }

    public void run() {
        activity.buildMemberList(members);
    }
}
