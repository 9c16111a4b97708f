package unnamed;

import OnlinePushPack.MsgInfo;

import com.tencent.qqlite.app.MessageHandler;

import java.util.ArrayList;
import java.util.TimerTask;

/** Stores, after a short delay, the tip a discussion's server sent as a record of the discussion. */
public class DiscussionTipsTask extends TimerTask {
    private final MessageHandler mh;
    private final long myUin, discussionUin, fromUin;
    private final String tips;
    private final MsgInfo msg;

    public DiscussionTipsTask(MessageHandler mh, ArrayList uins, long myUin, long discussionUin, String tips, MsgInfo msg, long fromUin) {
        this.mh = mh;
        this.myUin = myUin;
        this.discussionUin = discussionUin;
        this.tips = tips;
        this.msg = msg;
        this.fromUin = fromUin;
    }

    public void run() {
        mh.addOnlinePushRecord(msg, myUin, discussionUin, fromUin, tips);
    }
}
