package com.tencent.qqlite.app;
import com.tencent.common.config.AppSetting;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.utils.SendMessageHandler;
import java.util.ArrayList;
import java.util.HashMap;
import unnamed.AccostRequestHandler;

/**
 * Turns failed outgoing requests into message state and UI notifications. Each failed request is
 * matched to its service command and routed to a handler.
 */
public class MessageHandler extends BusinessHandler {
    public static boolean isDebugGetLbsMsg = AppSetting.usePbProtocol;
    AccostRequestHandler accostRequest;
    private HashMap pendingMap;
    private ArrayList pendingList;
    private int errorCounter;
    private final byte cRoamStatus;
    private final byte sendType;
    private final int buddyMsgType;
    private int retryCount3;
    private final int voiceMsgType;
    private final int discMsgType;
    private final int maxRetryCount2;
    private int sendState;
    private final int batchSize2;
    private int errorCount;
    private final int batchLimit;
    private final int retryCount2;
    private int discNumErrorCount;
    private final int retryLimit;
    private int lastMsgCount;
    private final int maxRetry;
    private int pendingCount;
    private final int timeoutMode;

    /**
     * If there is no SendMessageHandler for msgSeq, the send was already finished or cancelled.
     * Nothing is marked then, so a late error cannot fail a message twice.
     */
    private void handleSendBuddyMessageError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        String serviceCmd = toServiceMsg.getServiceCmd();
        long j = toServiceMsg.extraData.getLong("dbid");
        long j2 = toServiceMsg.extraData.getLong("msgSeq");
        String string = toServiceMsg.extraData.getString("uin");
        long j3 = toServiceMsg.extraData.getLong("timeOut");
        logVerbose("<PbSendMsg><E><---handleSendBuddyMessageError: ---cmd:" + serviceCmd + ",sendC2CMessage error : peerUin:" + string + ",dbid:" + j + ",msgSeq:" + j2);
        onSendMsgError(toServiceMsg, fromServiceMsg);
        SendMessageHandler handler = getSendMessageHandler(j2);
        if (handler != null) {
            // For result code 2901 a resend is tried first. Returning here keeps the message out
            // of the failed state while the retry is in flight.
            if (fromServiceMsg.getResultCode() == 2901) {
                if (resendIfPossible(handler, "msf")) {
                    return;
                }
            }
            // A timeOut of 480000 forces the failure path even when retries remain. Otherwise
            // failure waits until the handler reports that its retries are finished. When neither
            // holds, this error is absorbed and the next attempt decides.
            if (480000 == j3 || handler.isRetryFinished()) {
                Object[] objArr = new Object[]{toServiceMsg.extraData.getString("uin"), Integer.valueOf(0), Integer.valueOf(0), toServiceMsg.getAttribute("sendmsgHandler"), Long.valueOf(toServiceMsg.extraData.getLong("timeOut")), Long.valueOf(toServiceMsg.extraData.getLong("dbid"))};
                // The failed flag is set before notifyUI, so observers that reload the message
                // already see it flagged.
                markSendFailed(objArr, fromServiceMsg.getUin());
                notifyUI(3001, false, objArr, true);
                if (toServiceMsg.extraData.getBoolean("RichNotify", false)) {
                    // Statistics go out only when the sender asked for RichNotify. A missing
                    // retryIndex is reported as 0 retries.
                    int i = toServiceMsg.extraData.getInt("retryIndex", 0);
                    MessageObserver.StatictisInfo statictisInfo = new MessageObserver.StatictisInfo();
                    statictisInfo.resultCode = fromServiceMsg.getResultCode();
                    statictisInfo.retryCount = i;
                    notifyUIForRequest(toServiceMsg, 5006, false, new Object[]{statictisInfo});
                }
                reportC2CSendResult(toServiceMsg, fromServiceMsg, false);
                // The handler is cancelled last. Until then, getSendMessageHandler still finds it
                // for the steps above.
                cancelSendHandler(j2);
            }
        }
    }

    private void handleSendSecretfileMessageError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        String serviceCmd = toServiceMsg.getServiceCmd();
        long j = toServiceMsg.extraData.getLong("dbid");
        long j2 = toServiceMsg.extraData.getLong("msgSeq");
        String string = toServiceMsg.extraData.getString("uin");
        long j3 = toServiceMsg.extraData.getLong("timeOut");
        logVerbose("<PbSendMsg><E><---handleSendSecretfileMessageError: ---cmd:" + serviceCmd + ",sendC2CMessage error : peerUin:" + string + ",dbid:" + j + ",msgSeq:" + j2);
        // isStatus defaults to true. A request that lacks the key is treated as a status message
        // and returns early. The error path runs only when the sender stored false.
        if (toServiceMsg.extraData.getBoolean("isStatus", true)) {
            QLog.d("MessageHandler", "handleSendSecretfileMessageError isStatus return");
            return;
        }
        // snapFilekey is read here because it is passed to observers with the 5010 notification
        // below.
        String string2 = toServiceMsg.extraData.getString("snapFilekey");
        onSendMsgError(toServiceMsg, fromServiceMsg);
        SendMessageHandler handler = getSendMessageHandler(j2);
        if (handler != null) {
            if (fromServiceMsg.getResultCode() == 2901) {
                if (resendIfPossible(handler, "msf")) {
                    return;
                }
            }
            if (480000 == j3 || handler.isRetryFinished()) {
                Object[] objArr = new Object[]{toServiceMsg.extraData.getString("uin"), Integer.valueOf(0), Integer.valueOf(0), toServiceMsg.getAttribute("sendmsgHandler"), Long.valueOf(toServiceMsg.extraData.getLong("timeOut")), Long.valueOf(toServiceMsg.extraData.getLong("dbid"))};
                markSendFailed(objArr, fromServiceMsg.getUin());
                notifyUI(3001, false, objArr, true);
                QLog.d("secretfile", 2, "handleSendSecretfileMessageError dbid:" + j + ",timeOut:" + j3);
                // The secret-file manager, the stored status (6) and observers are all updated.
                // This keeps the file record and the message row in step with the failure.
                app.getSecretFileManager().onSendFailed(string, j);
                app.getMessageFacade().updateMsgStatus(string, j, 6);
                notifyObservers(5010, true, new Object[]{Long.valueOf(j), Integer.valueOf(6), string, string2});
                reportC2CSendResult(toServiceMsg, fromServiceMsg, false);
                cancelSendHandler(j2);
            }
        }
    }

    private void handleSendPubMessageError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        String serviceCmd = toServiceMsg.getServiceCmd();
        long j = toServiceMsg.extraData.getLong("dbid");
        long j2 = toServiceMsg.extraData.getLong("msgSeq");
        String string = toServiceMsg.extraData.getString("uin");
        long j3 = toServiceMsg.extraData.getLong("timeOut");
        logVerbose("<PbSendMsg><E><---handleSendPubMessageError: ---cmd:" + serviceCmd + ",sendC2CMessage error : peerUin:" + string + ",dbid:" + j + ",msgSeq:" + j2);
        // Pub messages have no retry path. Only a 480000 timeOut with a live handler marks them
        // failed.
        Object[] objArr = new Object[]{toServiceMsg.extraData.getString("uin"), Integer.valueOf(1008), Integer.valueOf(0), toServiceMsg.getAttribute("sendmsgHandler"), Long.valueOf(toServiceMsg.extraData.getLong("timeOut")), Long.valueOf(toServiceMsg.extraData.getLong("dbid"))};
        if (480000 == j3 && getSendMessageHandler(j2) != null) {
            // Here the handler is cancelled before marking. The order differs from the retrying
            // handlers, so nothing after this step may look the handler up again.
            cancelSendHandler(j2);
            markSendFailed(objArr, fromServiceMsg.getUin());
            notifyUI(7001, false, objArr, true);
        }
    }

    private void handleSendWPAMessageError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        String serviceCmd = toServiceMsg.getServiceCmd();
        long j = toServiceMsg.extraData.getLong("dbid");
        long j2 = toServiceMsg.extraData.getLong("msgSeq");
        String string = toServiceMsg.extraData.getString("uin");
        long j3 = toServiceMsg.extraData.getLong("timeOut");
        logVerbose("<PbSendMsg><E><---handleSendWPAMessageError: ---cmd:" + serviceCmd + ",sendC2CMessage error : peerUin:" + string + ",dbid:" + j + ",msgSeq:" + j2);
        Object[] objArr = new Object[]{toServiceMsg.extraData.getString("uin"), Integer.valueOf(1005), Integer.valueOf(0), toServiceMsg.getAttribute("sendmsgHandler"), Long.valueOf(toServiceMsg.extraData.getLong("timeOut")), Long.valueOf(toServiceMsg.extraData.getLong("dbid"))};
        if (480000 == j3 && getSendMessageHandler(j2) != null) {
            cancelSendHandler(j2);
            markSendFailed(objArr, fromServiceMsg.getUin());
            notifyUI(7000, false, objArr, true);
            reportWpaSendResult(toServiceMsg, fromServiceMsg, false);
        }
    }

    private void handleSendGroupTmpMessageError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        String serviceCmd = toServiceMsg.getServiceCmd();
        long j = toServiceMsg.extraData.getLong("dbid");
        long j2 = toServiceMsg.extraData.getLong("msgSeq");
        String string = toServiceMsg.extraData.getString("uin");
        long j3 = toServiceMsg.extraData.getLong("timeOut");
        logVerbose("<PbSendMsg><E><---handleSendGroupTmpMessageError: ---cmd:" + serviceCmd + ",sendC2CMessage error : peerUin:" + string + ",dbid:" + j + ",msgSeq:" + j2);
        // With resend enabled, this behaves like the buddy path under type 1000. Without it, only
        // a 480000 timeOut with a live handler finalises the failure, as for WPA and Pub.
        if (isResendEnabled(toServiceMsg)) {
            onSendMsgError(toServiceMsg, fromServiceMsg);
            SendMessageHandler handler = getSendMessageHandler(j2);
            if (handler != null) {
                if (fromServiceMsg.getResultCode() == 2901) {
                    if (resendIfPossible(handler, "msf")) {
                        return;
                    }
                }
                if (480000 == j3 || handler.isRetryFinished()) {
                    Object[] objArr = new Object[]{toServiceMsg.extraData.getString("uin"), Integer.valueOf(1000), Integer.valueOf(0), toServiceMsg.getAttribute("sendmsgHandler"), Long.valueOf(toServiceMsg.extraData.getLong("timeOut")), Long.valueOf(toServiceMsg.extraData.getLong("dbid"))};
                    markSendFailed(objArr, fromServiceMsg.getUin());
                    notifyUI(6000, false, objArr, true);
                    if (toServiceMsg.extraData.getBoolean("RichNotify", false)) {
                        int i = toServiceMsg.extraData.getInt("retryIndex", 0);
                        MessageObserver.StatictisInfo statictisInfo = new MessageObserver.StatictisInfo();
                        statictisInfo.resultCode = fromServiceMsg.getResultCode();
                        statictisInfo.retryCount = i;
                        notifyUIForRequest(toServiceMsg, 5006, false, new Object[]{statictisInfo});
                    }
                    reportGroupTmpSendResult(toServiceMsg, fromServiceMsg, false);
                    cancelSendHandler(j2);
                }
            }
        } else {
            Object[] objArr2 = new Object[]{toServiceMsg.extraData.getString("uin"), Integer.valueOf(1000), Integer.valueOf(0), toServiceMsg.getAttribute("sendmsgHandler"), Long.valueOf(toServiceMsg.extraData.getLong("timeOut")), Long.valueOf(toServiceMsg.extraData.getLong("dbid"))};
            if (480000 == j3 && getSendMessageHandler(j2) != null) {
                cancelSendHandler(j2);
                markSendFailed(objArr2, fromServiceMsg.getUin());
                notifyUI(6000, false, objArr2, true);
                reportGroupTmpSendResult(toServiceMsg, fromServiceMsg, false);
            }
        }
    }

    /**
     * objArr must hold a String uin at 0, an Integer type at 1 and a Long dbid at 5. Any other
     * type at those slots throws ClassCastException. The sending-cache key is dbid, uin and type
     * joined as text. For example, dbid 12, uin "100" and type 0 give "121000", which must match
     * the key used when the entry was stored.
     */
    private void markSendFailed(Object[] objArr, String str) {
        String str2 = (String) objArr[0];
        int intValue = ((Integer) objArr[1]).intValue();
        long longValue = ((Long) objArr[5]).longValue();
        MessageCache.getMsgSending().remove(longValue + str2 + intValue);
        QQMessageFacade.Message message = app.getMessageFacade().getLastMessage(str2, intValue);
        // The cached last message is flagged only when it is the message that failed. The flag is
        // always written through setExtraFlag as well, so it is recorded even when another message
        // is last.
        if (message != null && message.msgId == longValue) {
            message.extraflag = 32768;
        }
        app.getMessageFacade().setExtraFlag(str2, intValue, longValue, 32768);
    }

    private void updateExtraFlag(String str, int i, long j, long j2) {
        app.getMessageFacade().setExtraFlag(str, i, j, j2);
    }

    /**
     * Same retry rules as the buddy path. The peer is read from "groupuin" and stored under type
     * 1.
     */
    private void handleSendGroupMessageError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        long j = toServiceMsg.extraData.getLong("msgSeq");
        long j2 = toServiceMsg.extraData.getLong("timeOut");
        onSendMsgError(toServiceMsg, fromServiceMsg);
        SendMessageHandler handler = getSendMessageHandler(j);
        if (handler != null) {
            if (fromServiceMsg.getResultCode() == 2901) {
                if (resendIfPossible(handler, "msf")) {
                    return;
                }
            }
            if (480000 == j2 || handler.isRetryFinished()) {
                Object[] objArr = new Object[]{toServiceMsg.extraData.getString("groupuin"), Integer.valueOf(1), Integer.valueOf(0), toServiceMsg.getAttribute("sendmsgHandler"), Long.valueOf(toServiceMsg.extraData.getLong("timeOut")), Long.valueOf(toServiceMsg.extraData.getLong("dbid"))};
                markSendFailed(objArr, fromServiceMsg.getUin());
                notifyUI(3002, false, objArr, true);
                if (toServiceMsg.extraData.getBoolean("RichNotify", false)) {
                    int i = toServiceMsg.extraData.getInt("retryIndex", 0);
                    MessageObserver.StatictisInfo statictisInfo = new MessageObserver.StatictisInfo();
                    statictisInfo.resultCode = fromServiceMsg.getResultCode();
                    statictisInfo.retryCount = i;
                    notifyUIForRequest(toServiceMsg, 5006, false, new Object[]{statictisInfo});
                }
                reportGroupSendResult(toServiceMsg, fromServiceMsg, false);
                cancelSendHandler(j);
            }
        }
    }

    /**
     * Matches serviceCmd without regard to case. A command with no branch here is ignored.
     * GetGroupMsgNum, GetGroupMsg, SvcRequestGetConfMsgNum and SvcRequestGetConfMsg are matched
     * only so that they do nothing. SetRoamMsgAllUser and SetRoamMsg share one handler.
     */
    private void handleError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        logVerbose("<<---handleError serviceCmd:" + fromServiceMsg.getServiceCmd());
        String serviceCmd = fromServiceMsg.getServiceCmd();
        if ("MessageSvc.GetMsgV4".equalsIgnoreCase(serviceCmd)) {
            // This is a mutable static flag, initialised from AppSetting.usePbProtocol. Changing
            // it at runtime changes the path for every later GetMsgV4 error.
            if (isDebugGetLbsMsg) {
                handleGetLbsMsgError();
            } else {
                handleGetMsgError();
            }
        } else if ("MessageSvc.PbGetMsg".equalsIgnoreCase(serviceCmd)) {
            handleGetMsgError();
        } else if ("MessageSvc.offlinemsg".equalsIgnoreCase(serviceCmd)) {
            handleSendBuddyMessageError(toServiceMsg, fromServiceMsg);
        } else if ("MessageSvc.SendGroupMsg".equalsIgnoreCase(serviceCmd)) {
            handleSendGroupMessageError(toServiceMsg, fromServiceMsg);
        } else if ("MessageSvc.BatchSetGroupFilter".equalsIgnoreCase(serviceCmd)) {
            handleBatchSetGroupFilterError(toServiceMsg, fromServiceMsg);
        } else if ("MessageSvc.BatchGetGroupFilter".equalsIgnoreCase(serviceCmd)) {
            handleBatchGetGroupFilterError(toServiceMsg, fromServiceMsg);
        } else if ("MessageSvc.SetGroupFilter".equalsIgnoreCase(serviceCmd)) {
            handleSetGroupFilterError(toServiceMsg, fromServiceMsg);
        } else if (!"MessageSvc.GetGroupMsgNum".equalsIgnoreCase(serviceCmd)) {
            if ("TransService.ReqTmpChatPicDownload".equalsIgnoreCase(serviceCmd)) {
                handleTmpChatPicDownloadError(toServiceMsg, fromServiceMsg);
            } else if (!"MessageSvc.GetGroupMsg".equalsIgnoreCase(serviceCmd)) {
                if ("TransService.DownloadPhoto".equalsIgnoreCase(serviceCmd)) {
                    handleDownloadPhotoError(toServiceMsg, fromServiceMsg);
                } else if ("TransService.UploadPhoto".equalsIgnoreCase(serviceCmd)) {
                    handleUploadPhotoError(toServiceMsg, fromServiceMsg);
                } else if ("MessageSvc.SendVoiceReq".equalsIgnoreCase(serviceCmd)) {
                    handleSendVoiceReqError(toServiceMsg, fromServiceMsg);
                } else if ("MessageSvc.SendVoiceResp".equalsIgnoreCase(serviceCmd)) {
                    handleSendVoiceRespError(toServiceMsg, fromServiceMsg);
                } else if ("TransService.ReqOffFilePack".equalsIgnoreCase(serviceCmd)) {
                    handleOffFilePackError(toServiceMsg, fromServiceMsg);
                } else if ("TransService.ReqGetSign".equalsIgnoreCase(serviceCmd)) {
                    handleGetSignError(toServiceMsg, fromServiceMsg);
                } else if ("KQQGroupPic.ReqRedirect".equalsIgnoreCase(serviceCmd)) {
                    handleGroupPicRedirectError(toServiceMsg, fromServiceMsg);
                } else if ("KQQGroupPic.ReqDownUrl".equalsIgnoreCase(serviceCmd)) {
                    handleGroupPicDownUrlError(toServiceMsg, fromServiceMsg);
                } else if (!"MessageSvc.SvcRequestGetConfMsgNum".equalsIgnoreCase(serviceCmd)) {
                    if (!"MessageSvc.SvcRequestGetConfMsg".equalsIgnoreCase(serviceCmd)) {
                        if ("MessageSvc.SendMsg".equalsIgnoreCase(serviceCmd)) {
                            // getInt returns 0 when the key is missing. Any value outside 1 to 6
                            // falls through, so the error is dropped.
                            int i = toServiceMsg.extraData.getInt("SEND_MSG_CMD_MSG_TYPE");
                            if (i == 1) {
                                handleSendBuddyMessageError(toServiceMsg, fromServiceMsg);
                            } else if (i == 2) {
                                handleSendDiscMessageError(toServiceMsg, fromServiceMsg);
                            } else if (i == 3) {
                                handleSendGroupMessageError(toServiceMsg, fromServiceMsg);
                            } else if (i == 4) {
                                handleSendGroupTmpMessageError(toServiceMsg, fromServiceMsg);
                            } else if (i == 5) {
                                handleSendWPAMessageError(toServiceMsg, fromServiceMsg);
                            } else if (i == 6) {
                                handleSendPubMessageError(toServiceMsg, fromServiceMsg);
                            }
                        } else if ("MessageSvc.PbSendMsg".equalsIgnoreCase(serviceCmd)) {
                            // The stored int is compared with enum ordinals. Reordering
                            // ROUTING_TYPE would send errors to the wrong handler unless the
                            // sender stores the new ordinals too. The key spelling must match the
                            // sender's spelling exactly.
                            int i2 = toServiceMsg.extraData.getInt("ROUNTING_TYPE");
                            if (i2 == ROUTING_TYPE.C2C.ordinal()) {
                                handleSendBuddyMessageError(toServiceMsg, fromServiceMsg);
                            } else if (i2 == ROUTING_TYPE.SecretFile.ordinal()) {
                                handleSendSecretfileMessageError(toServiceMsg, fromServiceMsg);
                            } else if (i2 == ROUTING_TYPE.GrpTmp.ordinal()) {
                                handleSendGroupTmpMessageError(toServiceMsg, fromServiceMsg);
                            } else if (i2 == ROUTING_TYPE.WPA.ordinal()) {
                                handleSendWPAMessageError(toServiceMsg, fromServiceMsg);
                            } else if (i2 == ROUTING_TYPE.Pub.ordinal()) {
                                handleSendPubMessageError(toServiceMsg, fromServiceMsg);
                            } else if (i2 == ROUTING_TYPE.TRANSMSG.ordinal()) {
                                handleTransMsgError(toServiceMsg, fromServiceMsg);
                            }
                        } else if ("AccostSvc.ClientMsg".equalsIgnoreCase(serviceCmd)) {
                            handleAccostMessageError(toServiceMsg, fromServiceMsg);
                        } else if ("ProfileService.SyncRes".equalsIgnoreCase(serviceCmd)) {
                            handleProfileSyncError(toServiceMsg, fromServiceMsg);
                        } else if ("MessageSvc.GroupMsgReadConfirm".equalsIgnoreCase(serviceCmd)) {
                            handleGroupMsgReadConfirmError(toServiceMsg, fromServiceMsg);
                        } else if ("MessageSvc.DisMsgReadConfirm".equalsIgnoreCase(serviceCmd)) {
                            handleDisMsgReadConfirmError(toServiceMsg, fromServiceMsg);
                        } else if ("MessageSvc.MsgReadedReport".equalsIgnoreCase(serviceCmd)) {
                            handleMsgReadedReportError(toServiceMsg, fromServiceMsg);
                        } else if ("MessageSvc.PullGroupMsgSeq".equalsIgnoreCase(serviceCmd)) {
                            handlePullGroupMsgSeqError(toServiceMsg, fromServiceMsg);
                        } else if ("MessageSvc.PullGroupMsg".equalsIgnoreCase(serviceCmd)) {
                            handlePullGroupMsgError(toServiceMsg, fromServiceMsg);
                        } else if ("MessageSvc.PullDisMsgSeq".equalsIgnoreCase(serviceCmd)) {
                            handlePullDisMsgSeqError(toServiceMsg, fromServiceMsg);
                        } else if ("MessageSvc.PullDisMsg".equalsIgnoreCase(serviceCmd)) {
                            handlePullDisMsgError(toServiceMsg, fromServiceMsg);
                        } else if (!"MessageSvc.SetRoamMsgAllUser".equalsIgnoreCase(serviceCmd)) {
                            if (!"MessageSvc.SetRoamMsg".equalsIgnoreCase(serviceCmd)) {
                                if ("MessageSvc.GetRoamMsgByTime".equalsIgnoreCase(serviceCmd)) {
                                    handleGetRoamMsgByTimeError(toServiceMsg, fromServiceMsg);
                                }
                            } else {
                                handleSetRoamMsgError(toServiceMsg, fromServiceMsg);
                            }
                        } else {
                            handleSetRoamMsgError(toServiceMsg, fromServiceMsg);
                        }
                    }
                }
            }
        }
    }

    /**
     * Profile sync errors are routed here so that they are not mistaken for unmatched commands. No
     * state changes.
     */
    private void handleProfileSyncError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
    }

    /**
     * Accost sends have no retry path. dbid defaults to -1 when it is missing. Only a non-negative
     * dbid gets the failed flag and a UI notice, so a send that never reached the database is
     * skipped. Slot 3 of objArr is null here, unlike the other handlers.
     */
    private void handleAccostMessageError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        long j = toServiceMsg.extraData.getLong("msgSeq");
        long j2 = toServiceMsg.extraData.getLong("dbid", -1);
        long j3 = toServiceMsg.extraData.getLong("to");
        long j4 = toServiceMsg.extraData.getLong("timeOut");
        Object[] objArr = new Object[]{String.valueOf(j3), Integer.valueOf(1001), Integer.valueOf(0), null, Long.valueOf(j4), Long.valueOf(j2)};
        String str = "" + j3;
        if (j2 >= 0) {
            app.getMessageFacade().setExtraFlag(str, 1001, j2, 32768);
            notifyUI(3001, false, objArr, true);
        }
        // The handler is dropped only on a 480000 timeOut. Other errors leave it registered.
        if (480000 == j4 && getSendMessageHandler(j) != null) {
            cancelSendHandler(j);
        }
    }

    /**
     * Same retry rules as the buddy path. The peer is read from "uToUin" and stored under type
     * 3000, and the UI is told with 3008.
     */
    private void handleSendDiscMessageError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        long j = toServiceMsg.extraData.getLong("msgSeq");
        long j2 = toServiceMsg.extraData.getLong("timeOut");
        onSendMsgError(toServiceMsg, fromServiceMsg);
        SendMessageHandler handler = getSendMessageHandler(j);
        if (handler != null) {
            if (fromServiceMsg.getResultCode() == 2901) {
                if (resendIfPossible(handler, "msf")) {
                    return;
                }
            }
            if (480000 == j2 || handler.isRetryFinished()) {
                Object[] objArr = new Object[]{toServiceMsg.extraData.getString("uToUin"), Integer.valueOf(3000), Integer.valueOf(0), toServiceMsg.getAttribute("sendmsgHandler"), Long.valueOf(toServiceMsg.extraData.getLong("timeOut")), Long.valueOf(toServiceMsg.extraData.getLong("dbid"))};
                markSendFailed(objArr, fromServiceMsg.getUin());
                notifyUI(3008, false, objArr, true);
                if (toServiceMsg.extraData.getBoolean("RichNotify", false)) {
                    int i = toServiceMsg.extraData.getInt("retryIndex", 0);
                    MessageObserver.StatictisInfo statictisInfo = new MessageObserver.StatictisInfo();
                    statictisInfo.resultCode = fromServiceMsg.getResultCode();
                    statictisInfo.retryCount = i;
                    notifyUIForRequest(toServiceMsg, 5006, false, new Object[]{statictisInfo});
                }
                reportDiscSendResult(toServiceMsg, fromServiceMsg, false);
                cancelSendHandler(j);
            }
        }
    }
}
