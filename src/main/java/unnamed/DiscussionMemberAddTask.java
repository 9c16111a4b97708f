package unnamed;

import OnlinePushPack.MsgInfo;

import com.tencent.qqlite.app.MessageHandler;

import java.util.ArrayList;
import java.util.TimerTask;

/** Shows, once the joins of one inviter were gathered for a while, one tip naming all the new members. */
public class DiscussionMemberAddTask extends TimerTask {
    private final MessageHandler mh;
    private final long invitorUin, myUin, discussionUin;
    private final MsgInfo msg;
    private final ArrayList members;
    private final byte operation;
    private final String key;

    public DiscussionMemberAddTask(MessageHandler mh, long invitorUin, MsgInfo msg, ArrayList members, long myUin, long discussionUin, byte operation, String key) {
        this.mh = mh;
        this.invitorUin = invitorUin;
        this.msg = msg;
        this.members = members;
        this.myUin = myUin;
        this.discussionUin = discussionUin;
        this.operation = operation;
        this.key = key;
    }

    public void run() {
        mh.accostCache.remove(key);
        mh.showWelcomeTips(invitorUin, msg, members, myUin, String.valueOf(discussionUin), operation);
    }
}
