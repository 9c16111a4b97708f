package com.tencent.qqlite.app;
import QQService.ReqGetSecretFileStatus;
import QQService.RespGetSecretFileStatus;
import QQService.SecretFileCacheStruct;
import QQService.SecretFileReqHeader;
import QQService.SecretFileRespHeader;
import QQService.SecretInfo;
import android.text.TextUtils;

import com.google.protobuf.micro.ByteStringMicro;
import com.tencent.open.appcommon.Common;
import com.tencent.open.business.viareport.OpenSdkStatic;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.data.MarkFaceMessage;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.SecretfileMsgInfo;
import com.tencent.qqlite.filemanager.core.OnlineFileSessionMgrCenter;
import com.tencent.qqlite.service.MobileQQService;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.qqlite.utils.SendMessageHandler;
import com.tencent.qqlite.utils.httputils.PkgTools;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import msf.msgcomm.msg_comm$AppShareInfo;
import msf.msgcomm.msg_comm$ContentHead;
import msf.msgsvc.msg_svc$C2C;
import msf.msgsvc.msg_svc$Dis;
import msf.msgsvc.msg_svc$DisTmp;
import msf.msgsvc.msg_svc$Grp;
import msf.msgsvc.msg_svc$GrpTmp;
import msf.msgsvc.msg_svc$PbSendMsgReq;
import msf.msgsvc.msg_svc$PbSendMsgResp;
import msf.msgsvc.msg_svc$PublicPlat;
import msf.msgsvc.msg_svc$RoutingHead;
import msf.msgsvc.msg_svc$SecretFileHead;
import msf.msgsvc.msg_svc$TransMsg;
import msf.msgsvc.msg_svc$WPATmp;
import tencent.im.msg.im_msg_body$Elem;
import tencent.im.msg.im_msg_body$MarketFace;
import tencent.im.msg.im_msg_body$MsgBody;
import tencent.im.msg.im_msg_body$RichText;
import tencent.im.msg.im_msg_body$Text;
import tencent.im.s2c.msgtype0x210.submsgtype0x1a.SubMsgType0x1a$MsgBody;
import unnamed.SendMessageTask;
import unnamed.AccostRequestHandler;

/**
 * Builds and sends outgoing protobuf messages and handles their replies. Sends are retried through
 * SendMessageHandler instances keyed by sequence.
 */
public class MessageHandler extends BusinessHandler {
    AccostRequestHandler accostRequest;

    private HashMap pendingMap;

    private ArrayList pendingList;

    private int retryCount2;

    private int sendState;

    private final byte cRoamStatus;

    private final int timeoutMode;

    private final int maxRetry;

    private OnlineFileSessionMgrCenter fileSessionCenter;

    public MessageCache messageCache;

    /**
     * Saves a market-face record, then sends it as C2C rich text with two elements: the face and a
     * text element holding faceDesc.
     */
    public void sendC2CMarketFaceMessage(String toUin, MarkFaceMessage markFaceMsg, String faceDesc, long sendTime, BusinessObserver observer) {
        logVerbose("--->sendC2CMarketFaceMessage:toUin:" + toUin);

        im_msg_body$MarketFace marketFaceElem = new im_msg_body$MarketFace();
        if (markFaceMsg.sbufID != null) {
            marketFaceElem.setFaceId(ByteStringMicro.copyFrom(markFaceMsg.sbufID));
        }
        if (faceDesc != null) {
            marketFaceElem.setFaceName(ByteStringMicro.copyFromUtf8(faceDesc));
        }
        if (markFaceMsg.sbfKey != null) {
            marketFaceElem.setKey(ByteStringMicro.copyFrom(markFaceMsg.sbfKey));
        }
        marketFaceElem.setFaceInfo(markFaceMsg.cFaceInfo);
        marketFaceElem.setItemType(markFaceMsg.dwMSGItemType);
        marketFaceElem.setSubType(markFaceMsg.cSubType);
        marketFaceElem.setTabId(markFaceMsg.dwTabID);

        // non-negative random number; Integer.MIN_VALUE is skipped because its abs stays negative
        int randomNum;
        Random r = new Random();
        do {
            randomNum = r.nextInt();
        } while (randomNum == Integer.MIN_VALUE);
        randomNum = Math.abs(randomNum);

        im_msg_body$Text t = new im_msg_body$Text();
        t.setStr(ByteStringMicro.copyFromUtf8(faceDesc));

        im_msg_body$RichText richText = new im_msg_body$RichText();
        richText.addElem(new im_msg_body$Elem().setMarketFace(marketFaceElem));
        richText.addElem(new im_msg_body$Elem().setText(t));

        // The record is saved before sending, and the id it returns is the one the send tasks
        // carry.
        long msgId = saveMarketFaceRecord(toUin, markFaceMsg, 0, sendTime, randomNum);
        sendRichTextMessage(ROUTING_TYPE.C2C, null, toUin, richText, msgId, sendTime, randomNum, null, observer);
    }

    public void sendRichTextWithRecord(MessageHandler.ROUTING_TYPE routingType, String groupUin, String toUin, im_msg_body$RichText richText, long uniseq, long sendTime, int randomNum, msg_comm$AppShareInfo appShare, BusinessObserver observer) {
        logVerbose("--->sendRichTextMessage:routingType:" + routingType + ",groupUin:" + groupUin + ",toUin:" + toUin + ",uniseq:" + uniseq
                + "msgSeq:" + sendTime + ",richText:" + richText);

        MessageRecord record = null;
        // A record is looked up only for C2C. For every other routing type the record stays null
        // and nothing is sent.
        if (routingType == ROUTING_TYPE.C2C) {
            record = this.messageStore.getProxyManager().getMsgProxy().findMsgByUniseq(toUin, 0, uniseq);
        }
        if (record != null) {
            sendRichTextMessage(routingType, groupUin, toUin, richText, record.msgId, sendTime, randomNum, appShare, observer);
        }
    }

    public void sendRichTextMessage(MessageHandler.ROUTING_TYPE routingType, String groupUin, String toUin, im_msg_body$RichText richText, long msgId, long sendTime, int randomNum, msg_comm$AppShareInfo appShare, BusinessObserver observer) {
        logVerbose("--->sendRichTextMessage:routingType:" + routingType + ",groupUin:" + groupUin + ",toUin:" + toUin + ",_id:" + msgId
                + "msgSeq:" + sendTime + ",richText:" + richText);
        int type = 0;
        // The message type code matches the routing type: C2C 0, GrpTmp 1000, WPA 1005, Pub 1008.
        // Any other routing type leaves it at 0.
        if (routingType == ROUTING_TYPE.C2C || routingType == ROUTING_TYPE.GrpTmp || routingType == ROUTING_TYPE.WPA || routingType == ROUTING_TYPE.Pub) {
            switch(routingType) {
                case C2C:
                    type = 0;
                    break;
                case GrpTmp:
                    type = 1000;
                    break;
                case WPA:
                    type = 1005;
                    break;
                case Pub:
                    type = 1008;
                    break;
            }
            // Time and sequence are updated only for these four routing types. The sequence is
            // cast to short, so sendTime 70000 is stored as 4464.
            this.messageStore.getMessageFacade().updateMsgTimeAndSeq(toUin, type, msgId, MessageCache.getMessageCorrectTime(), (short) sendTime);
        }
        // -1 asks for a fresh random number. It is drawn the same way as in
        // sendC2CMarketFaceMessage, so it is never negative.
        if (randomNum == -1) {
            Random r = new Random();
            do {
                randomNum = r.nextInt();
            } while (randomNum == Integer.MIN_VALUE);
            randomNum = Math.abs(randomNum);
        }

        boolean netSupport = NetworkUtil.isNetSupport(BaseApplication.getContext());
        // With no network, the record is flagged with 32768 and no send handler or task is
        // created.
        if (!netSupport) {
            this.messageStore.getMessageFacade().updateMsgExtraFlag(toUin, type, msgId, 32768);
        }

        if (netSupport) {
            SendMessageHandler sendHandler = new SendMessageHandler();
            registerSendHandler(sendTime, sendHandler);
            // Nine identical tasks are queued. All of them carry the same msgId, sendTime and
            // randomNum, so every attempt sends the same message content.
            for (int i = 0; i < 9; i++) {
                sendHandler.addTask(new SendMessageTask(this, observer, routingType, toUin, msgId, sendTime, groupUin, richText, randomNum, appShare));
            }

            // three send periods spread over 480 seconds
            for (int j = 0; j < 3; j++) {
                // Period 0 starts at 0 with the full 480000 ms timeout. Period 1 starts at 160000
                // with 2*160000-2000 = 318000 ms. Period 2 starts at 320000 with 160000-4000 =
                // 156000 ms. Each later period therefore ends 2000*j ms before the 480000 mark, at
                // 478000 and 476000.
                long timeout = 480000 / 3;
                if (j == 0) {
                    timeout = 480000;
                } else {
                    timeout = ((3 - j) * timeout) - (j * 2000);
                }
                sendHandler.schedule(480000 * j / 3, timeout, "period");
            }
        }
    }

    private msg_svc$PbSendMsgReq buildPbSendMsgReq(ROUTING_TYPE routingType, String groupUin, String toUin, im_msg_body$RichText richText, long seq, int msgType, long dbid, msg_comm$AppShareInfo appShareInfo) {
        // A single-package send: one package, index 0, and a div_seq taken from the low 16 bits of
        // seq.
        return buildPbSendMsgReqFull(routingType, groupUin, toUin, richText, null, seq, (byte) 1, (byte) 0, (short) seq, msgType, dbid, appShareInfo);
    }

    private msg_svc$PbSendMsgReq buildPbSendMsgReq(ROUTING_TYPE routingType, String groupUin, String toUin, im_msg_body$RichText richText, long seq, byte packageNum, byte packageIndex, short div_seq, int msgType, long dbid) {
        return buildPbSendMsgReqFull(routingType, groupUin, toUin, richText, null, seq, packageNum, packageIndex, div_seq, msgType, dbid, null);
    }

    private msg_svc$PbSendMsgReq buildTransMsgReq(ROUTING_TYPE routingType, String toUin, TransMsgContext transMsgContext, long seq, int msgType, long dbId, msg_comm$AppShareInfo appShareInfo) {
        return buildPbSendMsgReqFull(routingType, null, toUin, null, transMsgContext, seq, (byte) 1, (byte) 0, (short) seq, msgType, dbId, appShareInfo);
    }

    /**
     * Builds a send request from a routing head, a content head and a body. The body is rich text,
     * or the raw context data for TRANSMSG. The sync cookie and the share info are added only when
     * present.
     */
    private msg_svc$PbSendMsgReq buildPbSendMsgReqFull(ROUTING_TYPE routingType, String groupUin, String toUin, im_msg_body$RichText richText, TransMsgContext transMsgCtx, long seq, byte packageNum, byte packageIndex, short div_seq, int msgType, long dbid, msg_comm$AppShareInfo appShareInfo) {
        msg_svc$PbSendMsgReq req;
        msg_svc$RoutingHead routingHead;
        msg_comm$ContentHead contentHead;
        im_msg_body$MsgBody msgBody;
        long msgUid = -1;
        // Only the low 16 bits of seq go into the request's sequence field. For example, seq 70000
        // becomes 70000 & 0xFFFF = 4464.
        int uint32Seq = ((int) seq) & 0xFFFF;

        if (routingType == ROUTING_TYPE.TRANSMSG) {
            // For TRANSMSG the uid packs 2 into the top byte, the payload length shifted left 16
            // bits, and 0xA6 into the low bits. A 10-byte payload gives 0x02000000000A00A6. The
            // value is only logged here and never set on the request.
            msgUid = (((long) 0x02L) << 56) + (((long) transMsgCtx.data.length) << 16) + (long) 0xA6L;
        } else if (richText == null || !richText.has()) {
            // For an empty or absent rich text, 1 goes in the top byte and msgType is OR-ed into
            // the low bits. For example, msgType 5 gives 0x0100000000000005.
            msgUid = (((long) 0x01L) << 56) | msgType;
        }
        logVerbose("<PbSendMsg><S>--->createPbSendMsgReq: " +
                "routingType:" + routingType + ",groupUin:" + groupUin +
                ",toUin:" + toUin + ",msgUid:" + msgUid +
                ",seq:" + seq + ",uint32Seq:" + uint32Seq +
                ",shortSeq:" + (short) seq + ",pkgNum:" + packageNum +
                ",pkgIndex:" + packageIndex + ",divSeq:" + div_seq +
                ",randomNum:" + msgType + ",dbid:" + dbid +
                ",richText:" + richText + ",msgContext:" + transMsgCtx +
                ",shareInfo:" + appShareInfo);
        // A missing payload for the routing type yields null rather than a partial request.
        // TRANSMSG needs a context, and every other type needs rich text.
        if ((routingType == ROUTING_TYPE.TRANSMSG && transMsgCtx == null)
                || (routingType != ROUTING_TYPE.TRANSMSG && richText == null)) return null;

        routingHead = new msg_svc$RoutingHead();
        boolean parseSuccess = true;
        // Every uin used below goes through Long.valueOf, so a null or non-numeric value throws
        // instead of returning null. GrpTmp, Grp, Dis and DisTmp also need a numeric groupUin.
        switch(routingType) {
            case C2C:
                msg_svc$C2C c2c = new msg_svc$C2C();
                c2c.setToUin(Long.valueOf(toUin).longValue());
                routingHead.setC2c(c2c);
                break;
            case GrpTmp:
                msg_svc$GrpTmp grpTmp = new msg_svc$GrpTmp();
                grpTmp.setGroupUin(Long.valueOf(groupUin).longValue());
                grpTmp.setToUin(Long.valueOf(toUin).longValue());
                routingHead.setGrpTmp(grpTmp);
                break;
            case WPA:
                byte[] serviceId = this.messageCache.getWpaSig(toUin);
                msg_svc$WPATmp wpaTmp = new msg_svc$WPATmp();
                wpaTmp.setToUin(Long.valueOf(toUin).longValue());

                if (serviceId != null) {
                    // the stored signature carries a 2-byte prefix
                    byte[] sigTmp = new byte[serviceId.length - 2];
                    PkgTools.copyData(sigTmp, 0, serviceId, 2, serviceId.length - 2);
                    QLog.d("MessageHandler", "wpa------>sig length:" + sigTmp.length);
                    wpaTmp.setSig(ByteStringMicro.copyFrom(sigTmp));
                }

                routingHead.setWpaTmp(wpaTmp);
                break;
            case Pub:
                byte[] token = this.messageCache.getPubAccountSig(toUin);
                msg_svc$PublicPlat pub = new msg_svc$PublicPlat();
                pub.setToUin(Long.valueOf(toUin).longValue());

                if (token != null) {
                    // As with the WPA signature, the first 2 bytes are dropped, and a token
                    // shorter than 2 bytes makes this allocation throw.
                    byte[] tokenTmp = new byte[token.length - 2];
                    PkgTools.copyData(tokenTmp, 0, token, 2, token.length - 2);
                    pub.setSig(ByteStringMicro.copyFrom(tokenTmp));
                }
                routingHead.setPublicPlat(pub);
                break;
            case Grp:
                msg_svc$Grp grp = new msg_svc$Grp();
                grp.setGroupCode(Long.valueOf(groupUin).longValue());
                routingHead.setGrp(grp);
                break;
            case Dis:
                msg_svc$Dis dis = new msg_svc$Dis();
                dis.setDiscussUin(Long.valueOf(groupUin).longValue());
                routingHead.setDis(dis);
                break;
            case DisTmp:
                msg_svc$DisTmp disTmp = new msg_svc$DisTmp();
                disTmp.setDiscussUin(Long.valueOf(groupUin).longValue());
                disTmp.setToUin(Long.valueOf(toUin).longValue());
                routingHead.setDisTmp(disTmp);
                break;
            case TRANSMSG:
                msg_svc$TransMsg transMsg = new msg_svc$TransMsg();
                transMsg.setCmd(transMsgCtx.cmd);
                transMsg.setToUin(Long.valueOf(toUin).longValue());
                routingHead.setTransMsg(transMsg);
                break;
            // Routing types without a case here leave parseSuccess false, so no request is built
            // for them.
            default:
                parseSuccess = false;
                break;
        }

        if (!parseSuccess) return null;

        byte[] msgCookies = this.messageCache.getMsgCookies();

        contentHead = new msg_comm$ContentHead();
        contentHead.setPkgNum(packageNum);
        contentHead.setDivSeq(div_seq);
        contentHead.setPkgIndex(packageIndex);


        msgBody = new im_msg_body$MsgBody();
        if (routingType == ROUTING_TYPE.TRANSMSG) {
            msgBody.setMsgContent(ByteStringMicro.copyFrom(transMsgCtx.data));
        } else {
            msgBody.setRichText(richText);
        }

        req = new msg_svc$PbSendMsgReq();
        req.setRoutingHead(routingHead);
        req.setContentHead(contentHead);
        req.setMsgBody(msgBody);
        req.setMsgSeq(uint32Seq);
        // The msgType argument fills the random field. Callers pass their random number here,
        // which is why the log labels it randomNum.
        req.setMsgRand(msgType);
        if (msgCookies != null) {
            req.setSyncCookie(ByteStringMicro.copyFrom(msgCookies));
        }
        if (appShareInfo != null) {
            req.setAppShare(appShareInfo);
        }


        return req;
    }

    public void sendGetSecretFileStatus(ROUTING_TYPE routingType, int uin, ArrayList<SecretInfo> secretInfoList) {
        QLog.d("SecretFile", "<---sendGetSecretFileStatus");

        // A negative uin or a null list sends nothing.
        if (uin < 0 || secretInfoList == null) {
            return;
        }

        for (SecretInfo info : secretInfoList) {
            // The key is logged with the platform default charset, while the response handler
            // decodes it as UTF-8.
            QLog.d("SecretFile", "GetSecretFileStatus req info from uin:" + info.lFromUin + ",to uin:" + info.lToUin + ",fileKey:" + new String(info.vFileKey));
        }

        ToServiceMsg toServiceMsg = createToServiceMsg("SecretFileSvc.ReqGetSecretFileStatus");
        SecretFileReqHeader stSecretFileReqHeader = new SecretFileReqHeader(uin);
        toServiceMsg.addAttribute("secretFileReq", new ReqGetSecretFileStatus(stSecretFileReqHeader, secretInfoList));
        send(toServiceMsg);
    }

    /**
     * Applies server-side secret-file statuses to the stored messages and notifies the UI for each
     * updated one.
     */
    private void handleGetSecretFileStatusResp(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg, RespGetSecretFileStatus resp) {
        QLog.d("MessageHandler", "<---handleBatchGetSecretfileStatusResp");
        SecretFileRespHeader stSecretFileRespHeader = resp.stHeader;
        ArrayList<SecretFileCacheStruct> vSecretFileStatus = resp.vSecretFileStatus;


        // A nonzero header code or an empty status list drops the whole response.
        if (stSecretFileRespHeader.iRet != 0 || vSecretFileStatus == null || vSecretFileStatus.size() <= 0) {
            QLog.d("MessageHandler", "GetSecretFileStatus resp is empty or failed.");
            return;
        }
        String currentAccount = messageStore.getCurrentAccountUin();
        QLog.d("MessageHandler", "<---handleBatchGetSecretfileStatusResp currentAccount:" + currentAccount);
        // Without a current account, no entry is processed.
        if (currentAccount == null || "".equals(currentAccount)) {
            return;
        }
        for (SecretFileCacheStruct app : vSecretFileStatus) {
            QLog.d("SecretFile", 2, "req info fromUin:" + app.info.lFromUin + ",to uin:" + app.info.lToUin + ",status:" + app.status.eType);
            int status = -1;
            String fromUin = String.valueOf(app.info.lFromUin);
            String toUin = String.valueOf(app.info.lToUin);
            String fileKey = null;
            try {
                fileKey = new String(app.info.vFileKey, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                QLog.d("SecretFile", 2, "handleBatchGetSecretfileStatusResp parse data error", e);
                e.printStackTrace();
            }
            // Only status types 1, 3, 4 and 5 are applied. Any other value leaves status at -1,
            // and the entry is skipped.
            if(app.status.eType == 5) {
                status = 5;
            } else if(app.status.eType == 1) {
                status = 1;
            } else if(app.status.eType == 4) {
                status = 4;
            } else if(app.status.eType == 3) {
                status = 3;
            }
            if (status > 0) {
                SecretfileMsgInfo smf = (SecretfileMsgInfo) this.messageStore.getEntityManagerFactory().createEntityManager()
                        .find(SecretfileMsgInfo.class, fileKey, fromUin, toUin);
                if (smf != null) {
                    // Matching messages are searched under toUin with type 0, and only the first
                    // match is updated.
                    List msgs = this.messageStore.getMessageFacade().queryMsgsByMsgUid(toUin, 0, smf.msgUid);
                    if (msgs != null && msgs.size() > 0) {
                        MessageRecord msg = (MessageRecord) msgs.get(0);
                        // The UI is notified before the stored status changes.
                        notifyUI(5010, true, new Object[] { Long.valueOf(msg.msgId), Integer.valueOf(status), msg.frienduin, fileKey });
                        this.messageStore.getMessageFacade().updateSecretfileStatus(msg, status);
                    }
                }
            }
        }
    }

    /**
     * Sends a secret-file status report for the message with the given uniseq. The body always
     * carries status 4, and the status argument only appears in the log.
     */
    public void reportSecretFileStatus(String uin, long uniSeq, int status) {
        MessageRecord chatMsg = this.messageStore.getMessageFacade().queryMsgByUniseq(uin, 0, uniSeq);
        // the file key is the second '|' separated field of the message text
        String[] msg = chatMsg.msg.split("\\|");

        QLog.d("secretfile", "reportSecretfileStatus msgId:" + chatMsg.msgId + ",status:" + status + ",fileKey:" + msg[1]);

        SubMsgType0x1a$MsgBody msgBody = new SubMsgType0x1a$MsgBody();
        msgBody.setFileKey(ByteStringMicro.copyFrom(msg[1].getBytes()));
        msgBody.setExtInfo("");
        msgBody.setFromUin(Long.valueOf(chatMsg.frienduin).longValue());
        msgBody.setToUin(Long.valueOf(chatMsg.selfuin).longValue());
        msgBody.setStatus(4);

        msg_svc$SecretFileHead fileHead = new msg_svc$SecretFileHead();
        fileHead.setSecretFileMsg(msgBody);

        sendSecretFileReq(uniSeq, fileHead, Long
                .valueOf(uin)
                .longValue(), MobileQQService.seq++, msg[1], 3, true, null);
    }

    private void reportOpenSdkParams(String str, long uin, boolean successFlag) {
        HashMap<String, String> paramsMap = Common.parseParams(str);
        String appId = paramsMap.get("appid");
        String srcTmp = paramsMap.get("via");
        // When no via is given, the default source is used.
        if (TextUtils.isEmpty(srcTmp)) {
            srcTmp = "ANDROIDQQ.PCPUSH";
        }
        // The report is sent only when the params carry an appid.
        if (appId != null) {
            OpenSdkStatic.getInstance().reportVia(String.valueOf(uin), appId, srcTmp, "100", successFlag);
        }
    }

    public final void dispatchResult(int id, boolean success, Object data)
    {
        notifyUI(id, success, data);
    }

    /**
     * Reads the send result for a TRANSMSG request and either retries, completes or fails the file
     * session.
     */
    private void handleSendTransMessageResp(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg, Object obj)
    {
        QLog.d("MessageHandler", "<PbSendMsg><R><---handleSendTransMessageResp");
        byte[] data = (byte[]) obj;
        String serviceCmd = toServiceMsg.getServiceCmd();
        msg_svc$PbSendMsgResp resp = null;
        long dbid = toServiceMsg.extraData.getLong("dbid");
        long msgSeq = toServiceMsg.extraData.getLong("msgSeq");
        String peerUin = toServiceMsg.extraData.getString("uin");
        int replyCode = 0;
        try
        {
            resp = msg_svc$PbSendMsgResp.parseFrom(data);
        } catch (Exception e) {
            QLog.e("MessageHandler", "<---handleSendTransMessageResp::invalid.", e);
            resp = null;
        }
        // A reply that fails to parse, or that has no result field, is treated as code 4.
        if ((resp != null) && (resp.hasResult()))
        {
            replyCode = resp.getResult();
            if (resp.getResult() != 0)
                replyCode = resp.getResult();
        }
        else
        {
            QLog.e("MessageHandler",  "server did not return a valid result code, use 4 instead.");
            replyCode = 4;
        }

        logVerbose("<PbSendMsg><R><---handleSendTransMessageResp: ---cmd:" + serviceCmd + "----replyCode:" + replyCode + ",sendC2CMessage resp : peerUin:" + peerUin + ",dbid:" + dbid + ",msgSeq:" + msgSeq);

        fromServiceMsg.extraData.putLong("ServerReplyCode", replyCode);
        updateSendResult(toServiceMsg, fromServiceMsg);
        SendMessageHandler sendMessageHandler = getSendHandler(msgSeq);
        // Without a registered handler, the result is still recorded above, but no retry or
        // file-session callback happens.
        if (sendMessageHandler == null)
        {
            logVerbose("<PbSendMsg><R><---handleSendTransMessageResp: ---cmd:" + serviceCmd + ",no SendMessageHandler found.");
        }
        else
        {
            boolean isAskAgain = false;
            // Reply code 255 retries through the same handler when shouldRetrySend allows it. The
            // early return leaves that handler registered.
            isAskAgain = (replyCode == 255);
            if ((isAskAgain) && (shouldRetrySend(sendMessageHandler, "server")))
                return;

            // Codes 0 and 241 both count as success. Every other code is reported to the file
            // session center as a failed receive.
            if ((replyCode == 0) || (replyCode == 241))
            {
                QLog.d("MessageHandler", "<---handleSendTransMessageResp : send successfully.");
                cancelSendHandler(msgSeq);
                // The pending-send key is dbid, uin and "1008" joined as text. For example, dbid
                // 12 with uin "10001" gives "12100011008".
                String localMsgSending_dbid = toServiceMsg.extraData.getLong("dbid") + toServiceMsg.extraData.getString("uin") + "1008";
                MessageCache.getMsgSending().remove(localMsgSending_dbid);
                this.fileSessionCenter.dispatchRecvResult(toServiceMsg.extraData.getString("uin"), toServiceMsg.extraData.getLong("sessionid"), true);

            } else {
                QLog.e("MessageHandler","<---handleSendTransMessageResp : send failed:" + replyCode);
                this.fileSessionCenter.dispatchRecvResult(toServiceMsg.extraData.getString("uin"), toServiceMsg.extraData.getLong("sessionid"), false);
            }
        }
    }

    private void handleSendTransMessageError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
    {
        String serviceCmd = toServiceMsg.getServiceCmd();
        long dbid = toServiceMsg.extraData.getLong("dbid");
        long msgSeq = toServiceMsg.extraData.getLong("msgSeq");
        String peerUin = toServiceMsg.extraData.getString("uin");
        long timeOut = toServiceMsg.extraData.getLong("timeOut");

        logVerbose("<PbSendMsg><E><---handleSendTransMessageError: ---cmd:" + serviceCmd + ",sendC2CMessage error : peerUin:" + peerUin + ",dbid:" + dbid + ",msgSeq:" + msgSeq);

        // Only an error on a send with the full 480000 ms timeout ends the handler and reports
        // failure. Errors with any other timeout leave the handler registered.
        if ((480000L == timeOut) && (getSendHandler(msgSeq) != null))
        {
            cancelSendHandler(msgSeq);
            this.fileSessionCenter.dispatchRecvResult(toServiceMsg.extraData.getString("uin"),toServiceMsg.extraData.getLong("sessionid"), false);
        }
    }
    /**
     * Sends file-transfer data as a TRANSMSG with the given timeout. The uniseq is stored as
     * msgSeq so replies can find the matching send handler.
     */
    public void sendTransMessage(String toUin, String fileUuid, long sessionid, byte[] transInfo, byte sendType, long dbid, long uniseq, long timeout, int busiType, long tries, int random)
    {
        long sendTime = System.currentTimeMillis();
        ToServiceMsg toServiceMsg = createToServiceMsg("MessageSvc.PbSendMsg");
        toServiceMsg.extraData.putInt("SEND_MSG_CMD_MSG_TYPE", 1);
        toServiceMsg.extraData.putString("uin", toUin);
        toServiceMsg.extraData.putLong("dbid", dbid);
        toServiceMsg.extraData.putLong("timeOut", timeout);
        toServiceMsg.extraData.putByte("cmd", (byte) 0);
        toServiceMsg.extraData.putByte("keyType", (byte) 0);
        toServiceMsg.extraData.putByte("sendType", sendType);
        toServiceMsg.extraData.putInt("busiType", busiType);
        toServiceMsg.extraData.putString("toUin", toUin);
        toServiceMsg.extraData.putLong("msgSeq", uniseq);
        toServiceMsg.extraData.putLong("startTime", sendTime);
        toServiceMsg.extraData.putLong("sessionid", sessionid);
        toServiceMsg.extraData.putInt("random", random);
        toServiceMsg.extraData.putString("msgcontent", fileUuid);
        toServiceMsg.extraData.putInt("retryIndex", (int) tries);

        toServiceMsg.setTimeout(timeout);
        toServiceMsg.addAttribute("_tag_LOGSTR", String.valueOf(uniseq));
        // The routing type is stored by ordinal, so reordering ROUTING_TYPE changes what this
        // extra means.
        toServiceMsg.extraData.putInt("ROUNTING_TYPE", MessageHandler.ROUTING_TYPE.TRANSMSG.ordinal());

        TransMsgContext msgCtx = new TransMsgContext(this);
        msgCtx.cmd = 133;
        msgCtx.data = transInfo;

        // The random value becomes the request's random field, and uniseq becomes both the
        // sequence and the div_seq.
        msg_svc$PbSendMsgReq req = buildTransMsgReq(MessageHandler.ROUTING_TYPE.TRANSMSG, toUin, msgCtx, uniseq, random, dbid, null);
        toServiceMsg.putWupBuffer(req.toByteArray());
        sendPbReq(toServiceMsg);
    }
}
