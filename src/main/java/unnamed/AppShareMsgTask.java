package unnamed;

import com.tencent.qqlite.app.MessageHandler;

import java.util.Map;

/** One c2c or discussion message as MessageHandler decodes it: content, peers, times, sequences and its app share. */
public class AppShareMsgTask {
    public Map picDataMap;
    public byte[] msgContent;
    public long friendUin, senderUin, msgTime, msgSeq, shMsgSeq, appShareId, msgUid;
    public int msgFlag, msgType;
    public String msg, actionExtra;

    public AppShareMsgTask(MessageHandler handler, Map previews, byte[] content, long friendUin, long senderUin, long msgTime, long msgSeq,
            long appShareId, long shMsgSeq, int msgFlag, long msgUid) {
        this.picDataMap = previews;
        this.msgContent = content;
        this.friendUin = friendUin;
        this.senderUin = senderUin;
        this.msgTime = msgTime;
        this.msgSeq = msgSeq;
        this.appShareId = appShareId;
        this.shMsgSeq = shMsgSeq;
        this.msgFlag = msgFlag;
        this.msgUid = msgUid;
    }

    public AppShareMsgTask(MessageHandler handler, byte[] content, long friendUin, long senderUin, long msgTime, long msgSeq, long appShareId,
            long shMsgSeq, int msgFlag, long msgUid) {
        this(handler, null, content, friendUin, senderUin, msgTime, msgSeq, appShareId, shMsgSeq, msgFlag, msgUid);
    }

    /** A message already decoded to its record type and text. */
    public AppShareMsgTask(MessageHandler handler, int msgType, String msg, Map previews, byte[] content, long friendUin, long senderUin,
            long msgTime, long msgSeq, long appShareId, long shMsgSeq, int msgFlag, long msgUid) {
        this(handler, previews, content, friendUin, senderUin, msgTime, msgSeq, appShareId, shMsgSeq, msgFlag, msgUid);
        this.msgType = msgType;
        this.msg = msg;
    }

    public void setAppShareCookie(int shareType, String shareData) {
        this.msgType = shareType;
        this.actionExtra = shareData;
    }
}
