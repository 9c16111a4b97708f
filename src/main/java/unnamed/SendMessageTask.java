package unnamed;

import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.BusinessObserver;
import com.tencent.qqlite.app.MessageHandler;
import com.tencent.qqlite.utils.SendMessageHandler;

import msf.msgcomm.msg_comm;
import tencent.im.msg.im_msg_body;

/** An attempt to send a stored rich text message over protobuf, within the period its handler gives it. */
public class SendMessageTask extends SendMessageHandler.SendMessageRunnable {
    private final MessageHandler mh;
    private final BusinessObserver observer;
    private final MessageHandler.ROUTING_TYPE routingType;
    private final String toUin, groupUin;
    private final long msgId, sendTime;
    private final im_msg_body.RichText richText;
    private final int random;
    private final msg_comm.AppShareInfo appShare;

    public SendMessageTask(MessageHandler mh, BusinessObserver observer, MessageHandler.ROUTING_TYPE routingType, String toUin, long msgId, long sendTime,
            String groupUin, im_msg_body.RichText richText, int random, msg_comm.AppShareInfo appShare) {
        this.mh = mh;
        this.observer = observer;
        this.routingType = routingType;
        this.toUin = toUin;
        this.msgId = msgId;
        this.sendTime = sendTime;
        this.groupUin = groupUin;
        this.richText = richText;
        this.random = random;
        this.appShare = appShare;
    }

    public void run() {
        ToServiceMsg msg = observer == null ? mh.createToServiceMsg("MessageSvc.PbSendMsg") : mh.createToServiceMsg("MessageSvc.PbSendMsg", observer);
        msg.extraData.putString("uin", toUin);
        msg.extraData.putString("toUin", toUin);
        msg.extraData.putLong("dbid", msgId);
        msg.extraData.putLong("msgSeq", sendTime);
        msg.extraData.putLong("timeOut", timeOut);
        msg.extraData.putLong("startTime", System.currentTimeMillis());
        msg.extraData.putInt("random", random);
        msg.extraData.putInt("retryIndex", retryIndex);
        msg.extraData.putInt("ROUNTING_TYPE", routingType.ordinal());
        msg.setTimeout(timeOut);
        msg.putWupBuffer(mh.buildPbSendMsgReq(routingType, groupUin, toUin, richText, sendTime, random, msgId, appShare).toByteArray());
        mh.sendPbReq(msg);
    }
}
