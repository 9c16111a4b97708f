package unnamed;

import com.tencent.qqlite.app.MessageHandler;

import com.qq.taf.jce.JceInputStream;

import java.util.HashMap;
import java.util.Map;

/** One c2c or discussion message as MessageHandler decodes it: content, peers, times, sequences and its app share. */
public class AppShareMsgTask {
    public Map picDataMap;
    public byte[] msgContent;
    public long friendUin, senderUin, msgTime, msgSeq, shMsgSeq, appShareId, msgUid;
    public int msgFlag, msgType;
    public String msg, actionExtra;

    /** previews: the pushed previews of the message's pictures, a jce map (tag 0) of server path to picture bytes. */
    public AppShareMsgTask(MessageHandler handler, byte[] previews, byte[] content, long friendUin, long senderUin, long msgTime, long msgSeq,
            long appShareId, long shMsgSeq, int msgFlag, long msgUid) {
        if (previews != null) {
            Map<String, byte[]> proto = new HashMap<String, byte[]>();
            proto.put("", new byte[0]);
            this.picDataMap = new JceInputStream(previews).readMap(proto, 0, false);
        }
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
        this(handler, (byte[]) null, content, friendUin, senderUin, msgTime, msgSeq, appShareId, shMsgSeq, msgFlag, msgUid);
    }

    /** A message already decoded to its record type and text. */
    public AppShareMsgTask(MessageHandler handler, int msgType, String msg, byte[] previews, byte[] content, long friendUin, long senderUin,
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
