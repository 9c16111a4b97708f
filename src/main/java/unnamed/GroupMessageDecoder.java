package unnamed;

import MessageSvcPack.stGroupMsgRecord;
import PushNotifyPack.RequestPushGroupMsg;

import com.tencent.qqlite.app.MessageHandler;

import java.util.List;

/** One troop message, pushed or fetched, in the fields MessageHandler splits into records. */
public class GroupMessageDecoder {
    public byte[] msgBytes, cookieBytes;
    public long decodeUin, troopUin, senderUin, msgTime, shmsgSeq, appShareId, vipBubbleId;
    public int resultTypeOverride;
    public List picUrls;

    public GroupMessageDecoder(MessageHandler handler, RequestPushGroupMsg msg) {
        this(msg.vMsg, msg.vAppShareCookie, msg.lUin, msg.lGroupCode, msg.lSendUin, msg.uMsgTime, msg.lsMsgSeq, msg.uAppShareID);
    }

    public GroupMessageDecoder(MessageHandler handler, stGroupMsgRecord msg, long selfUin) {
        this(msg.vMsg, msg.vAppShareCookie, selfUin, msg.lGroupCode, msg.lSendUin, msg.uMsgTime, msg.lsMsgSeq, msg.uAppShareID);
    }

    private GroupMessageDecoder(byte[] msgBytes, byte[] cookie, long selfUin, long troopUin, long senderUin, long msgTime, long seq, long appShareId) {
        this.msgBytes = msgBytes != null ? msgBytes : new byte[0];
        this.cookieBytes = cookie;
        this.decodeUin = selfUin;
        this.troopUin = troopUin;
        this.senderUin = senderUin;
        this.msgTime = msgTime;
        this.shmsgSeq = seq;
        this.appShareId = appShareId;
    }
}
