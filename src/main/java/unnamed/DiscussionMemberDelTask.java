package unnamed;

import OnlinePushPack.MsgInfo;

import com.tencent.qqlite.app.MessageHandler;

import java.util.ArrayList;
import java.util.TimerTask;

/** Shows, after a short delay, the tip naming the members removed from a discussion. */
public class DiscussionMemberDelTask extends TimerTask {
    private final MessageHandler mh;
    private final long ownerUin, myUin, discussionUin;
    private final MsgInfo msg;
    private final ArrayList members;
    private final byte operation;

    public DiscussionMemberDelTask(MessageHandler mh, long ownerUin, long myUin, long discussionUin, MsgInfo msg, long fromUin, ArrayList members, byte operation) {
        this.mh = mh;
        this.ownerUin = ownerUin;
        this.myUin = myUin;
        this.discussionUin = discussionUin;
        this.msg = msg;
        this.members = members;
        this.operation = operation;
    }

    public void run() {
        mh.showWelcomeTips(ownerUin, msg, members, myUin, String.valueOf(discussionUin), operation);
    }
}
