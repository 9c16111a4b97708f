/*
 * Turns untyped business notifications into typed callbacks. onUpdate receives a numeric type, a
 * success flag and a data object, which is usually an Object[] of positional arguments. It unpacks
 * that data and calls the matching protected hook. Every hook here has an empty body, so a
 * subclass overrides only the events it needs and the rest are dropped. Many payload cases also
 * read a MessageObserver$StatictisInfo from the array, and its position depends on both the type
 * and isSuccess. The class keeps no fields, and each hook runs on whichever thread called
 * onUpdate.
 */
package com.tencent.qqlite.app;

import QQService.RespTmpChatPicDownload;

import android.os.Bundle;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.service.message.MessageFactoryReceiver;
import com.tencent.qqlite.service.message.MessageFactoryReceiver.OffLineFileInfo;
import com.tencent.qqlite.service.message.MessageFactoryReceiver.SendPicRespStruct;
import com.tencent.qqlite.service.message.MessageFactoryReceiver.SendUploadGroupPicRespStruct;
import com.tencent.qqlite.utils.SendMessageHandler;

/** 
 * qqapp 回调基类。 
 * 
 */
public class MessageObserver implements BusinessObserver {

    /**
     * Called for type 1000, which carries no data.
     */
    protected void onSyncStart() {
    }

    /**
     * Called for type 2000, which carries no data.
     */
    protected void onJobStart() {
    }

    /**
     * Called for type 2001, and onJobIdle always follows it in the same onUpdate call.
     */
    protected void onJobFinish() {
    }

    /**
     * Called for type 2002, and also right after onJobFinish for type 2001, so an override here
     * sees both events.
     */
    protected void onJobIdle() {
    }

    /**
     * Types 2003 and 2004 pass only the success flag to onRecvStart and onRecvEnd.
     */
    protected void onRecvStart(boolean isSuccess) {
    }

    protected void onRecvEnd(boolean isSuccess) {
    }

    /**
     * Types 4001, 4002 and 4003 pass only the success flag to the three pull hooks.
     */
    protected void onPullStart(boolean isSuccess) {
    }

    protected void onPullError(boolean isSuccess) {
    }

    protected void onPullFinish(boolean isSuccess) {
    }

    //userUin, recvType, customId
    protected void onSendMessage(String userUin, int recvType, int customId, SendMessageHandler sender,
                                 long retryInterVal, long timeOut) {
    }

    //userUin, recvType, customId
    protected void onMessageSent(String userUin, int recvType, int customId) {
    }

    /**
     * Called for type 1003; type 1005 goes to onSyncFailed instead.
     */
    protected void onSyncDone(boolean isSuceess) {
    }

    /**
     * Called for type 1004. Both extras are optional, so this hook may receive false and null even
     * on success.
     */
    protected void onLoginStatus(boolean isSuceess, boolean tryLoginInOffline, String loginOfflineUin) {
    }

    protected void onSyncFailed(boolean isSuceess) {
    }

    /**
     * Called for type 1006 with params[0] as user, params[1] as downloadUrl and params[2] as an
     * Integer index.
     */
    protected void onFileTransfer(String user, boolean isSuceess,
                                  String downloadUrl, int index) {
    }

    /**
     * Types 1008 and 1009 share one layout: a String, then a String[] of URLs, then an int[] of
     * sizes.
     */
    protected void onGroupFileList(String groupCode, boolean isSuceess, String[] downloadUrls, int[] fileSizes) {
    }

    protected void onFileList(String userUin, boolean isSuceess, String[] downloadUrls, int[] fileSizes) {
    }

    /**
     * Called for type 5001. On failure sendPicStruct is always null, and statisticsInfo may be
     * null on either path.
     */
    protected void onPicSendResp(boolean isSuccess, MessageFactoryReceiver.SendPicRespStruct sendPicStruct, MessageObserver$StatictisInfo statisticsInfo) {
    }

    /**
     * Called for type 3004, always before onUploadGroupPicResp.
     */
    protected void onGroupPicSendResp(boolean isSuccess, MessageFactoryReceiver.SendUploadGroupPicRespStruct sendUploadGroupPicRespStruct, MessageObserver$StatictisInfo statisticsInfo) {
    }

    /** A troop picture's upload answer (3004, after onGroupPicSendResp): a failed request's has replyCode -1. */
    public void onUploadGroupPicResp(MessageFactoryReceiver.SendUploadGroupPicRespStruct recvStruct) {
    }

    /** A troop picture's address answer (3005, after onBundleResp): a failed request's is empty. */
    public void onGetGroupPicUrlResp(Bundle extraData) {
    }

    /**
     * Called for type 3011 with params[0] as the uin and params[1], which must be a Short, as the
     * code.
     */
    protected void onSendResultCode(boolean isSuceess, String userUin, short errorCode) {
    }

    // 失败时 data 为 null
    protected void onBundleResp(boolean isSuccess, Bundle data, MessageObserver$StatictisInfo statisticsInfo) {
    }

    // 失败时 data 为 null
    protected void onBundleFailed(boolean isSuccess, Bundle data, MessageObserver$StatictisInfo statisticsInfo) {
    }

    /**
     * Called for type 3007. On failure it always gets zero ids and a null body.
     */
    protected void onByteResp(boolean isSuceess, int requestId, byte responseId, byte[] body) {
    }

    /**
     * Called for type 5003. Its statistics sit in params[1] on both paths.
     */
    protected void onDataResp(boolean isSuccess, byte[] rspData, MessageObserver$StatictisInfo statisticsInfo) {
    }

    /**
     * Called for type 3012. rsp is null on failure or when no params came.
     */
    protected void onTmpChatPicDownload(boolean isSuccess, RespTmpChatPicDownload rsp) {
    }

    /**
     * Called for type 5002, which carries only the success flag.
     */
    protected void onPullDone(boolean isSuceess) {
    }

    /**
     * Called for type 5004. On failure fileStruct is always null.
     */
    protected void onOffLineFileResp(boolean isSuccess, MessageFactoryReceiver.OffLineFileInfo fileStruct, MessageObserver$StatictisInfo statisticsInfo) {
    }

    /**
     * Called for type 5005. On failure any params are ignored and fileStruct is null.
     */
    protected void onOffLineFileNotify(boolean isSuccess, MessageFactoryReceiver.OffLineFileInfo fileStruct) {
    }

    /**
     * Called for type 5006 with statistics from params[0] whatever isSuccess is.
     */
    protected void onStatisticsResp(boolean isSuccess, MessageObserver$StatictisInfo statisticsInfo) {
    }

    /**
     * Types 6001 and 6002 expect data itself to be the String, not an array element.
     */
    protected void onStringResp(boolean isSuceess, String uin) {
    }

    protected void onStringFailed(boolean isSuceess, String uin) {
    }

    /**
     * Called for type 6003 with the first two params as key and value.
     */
    protected void onStringPairResp(boolean isSuceess, String key, String value) {
    }

    /**
     * Called for type 6004 with data untouched, which may be an Object[] or null.
     */
    protected void onObjectResp(boolean isSuceess, Object data) {
    }

    /**
     * Types 5007, 5008, 5011 and 5009 reach the four service hooks with request, response and body
     * from params. The success flag is not passed to any of them.
     */
    protected void onServiceResp(ToServiceMsg serviceMsg, FromServiceMsg serviceState, byte[] body) {

    }

    protected void onServiceFailed(ToServiceMsg serviceMsg, FromServiceMsg serviceState, byte[] body) {

    }

    protected void onServiceTimeout(ToServiceMsg serviceMsg, FromServiceMsg serviceState, byte[] body) {

    }

    protected void onServiceUpdate(ToServiceMsg serviceMsg, FromServiceMsg serviceState, byte[] body) {

    }

    /**
     * Called for type 5010 with a Long id, an Integer pubId and two Strings.
     */
    protected void onRemoteNotify(long id, int pubId, String title, String content) {
    }

    /**
     * Types 6005, 6006 and 6008 reach onRetry, onTimeout and onCancel with only the flag. 6008 is
     * also the type MsgJobHandler.finishMsgJob passes to notifyUI.
     */
    protected void onRetry(boolean isSuceess) {
    }

    protected void onTimeout(boolean isSuceess) {
    }

    protected void onCancel(boolean isSuceess) {
    }

    /**
     * Called for type 6007, whose two Byte params are widened to these int arguments.
     */
    protected void onPairUpdate(int id, int progressID) {
    }

    /**
     * Called for type 5012. Note that title comes before errorCode here, which is the reverse of
     * their order in params.
     */
    protected void onStatusDetail(boolean isSuceess, String title, int errorCode, String content) {

    }

    /* 
     * 底层接口回调函数，按类型分发到各回调。
     */
    @Override
    public void onUpdate(int type, boolean isSuccess, Object data) {
        // Only an Object[] becomes params. Any other data, including null, leaves params null, and
        // the array-reading cases then skip their hook or pass nulls. Types 6001, 6002 and 6004
        // read data directly instead.
        Object[] params = (data instanceof Object[]) ? (Object[]) data : null;

        // There is no default branch, so a type not listed produces no callback. Every cast below
        // throws ClassCastException if an element has another runtime type.
        switch (type) {
            case 1000:
                onSyncStart();
                break;
            case 2000:
                onJobStart();
                break;
            // No break follows onJobFinish, so an override of onJobIdle cannot tell a 2001 event
            // from a 2002 event.
            case 2001:
                onJobFinish();
                // 继续执行空闲回调
            case 2002:
                onJobIdle();
                break;
            case 2003:
                onRecvStart(isSuccess);
                break;
            case 2004:
                onRecvEnd(isSuccess);
                break;
            case 4001:
                onPullStart(isSuccess);
                break;
            case 4002:
                onPullError(isSuccess);
                break;
            case 4003:
                onPullFinish(isSuccess);
                break;
            // Six send-type codes share this path. With fewer than three params the event is
            // dropped without any call.
            case 3001:
            case 3002:
            case 3008:
            case 6000:
            case 7000:
            case 8002:
                if (params != null && params.length > 2) {
                    String user = (String) params[0];
                    int recvType = ((Integer) params[1]).intValue();
                    int id = ((Integer) params[2]).intValue();
                    // These defaults are used unless exactly six params arrive. For example, a
                    // four-element array still yields (user, type, id, null, 96000, 0), and the
                    // fourth element is ignored.
                    long retryInterVal = 96000;
                    long timeOut = 0;
                    SendMessageHandler sender = null;
                    if (params.length == 6) {
                        sender = (SendMessageHandler) params[3];
                        retryInterVal = ((Long) params[4]).longValue();
                        timeOut = ((Long) params[5]).longValue();
                    }
                    onSendMessage(user, recvType, id, sender, retryInterVal, timeOut);
                }
                break;

            // Needs at least three params, the same first three as the send cases; any extras are
            // ignored.
            case 1002:
                if (params != null && params.length > 2) {
                    String user = (String) params[0];
                    int recvType = ((Integer) params[1]).intValue();
                    int id = ((Integer) params[2]).intValue();
                    onMessageSent(user, recvType, id);
                }
                break;
            case 1003:
                onSyncDone(isSuccess);
                break;
            // The extras are type-checked rather than cast. For example, with params
            // {Boolean.TRUE, 5L} the second element is not a String, so the hook gets (isSuccess,
            // true, null).
            case 1004:
                boolean tryLoginInOffline = false;
                String loginOfflineUin = null;
                // One element, or a non-array data value, leaves both extras at false and null.
                if (params != null && params.length >= 2) {
                    if (params[0] != null && params[0] instanceof Boolean) {
                        tryLoginInOffline = ((Boolean) params[0]).booleanValue();
                    }
                    if (params[1] != null && params[1] instanceof String) {
                        loginOfflineUin = (String) params[1];
                    }
                }
                onLoginStatus(isSuccess, tryLoginInOffline, loginOfflineUin);
                break;
            case 1005:
                onSyncFailed(isSuccess);
                break;
            case 1006:
                // Needs at least three params. The user goes first and isSuccess second in the
                // hook's argument order.
                if (params != null && params.length > 2) {
                    onFileTransfer((String) params[0], isSuccess, (String) params[1], ((Integer) params[2]).intValue());
                }
                break;
            case 1008:
                if (params != null && params.length > 2) {
                    onGroupFileList((String) params[0], isSuccess, (String[]) params[1], (int[]) params[2]);
                }
                break;
            case 1009:
                if (params != null && params.length > 2) {
                    onFileList((String) params[0], isSuccess, (String[]) params[1], (int[]) params[2]);
                }
                break;
            // Layout is [struct, stats] on success and [stats] on failure. Each element is
            // optional, and a missing one becomes null.
            case 5001:
                if (isSuccess) {
                    MessageFactoryReceiver.SendPicRespStruct sendPicStruct = null;
                    MessageObserver$StatictisInfo statisticsInfo = null;
                    if (params != null && params.length >= 1) {
                        sendPicStruct = (MessageFactoryReceiver.SendPicRespStruct) params[0];
                    }
                    if (params != null && params.length >= 2) {
                        statisticsInfo = (MessageObserver$StatictisInfo) params[1];
                    }
                    onPicSendResp(isSuccess, sendPicStruct, statisticsInfo);
                } else {
                    MessageObserver$StatictisInfo statisticsInfo = null;
                    if (params != null && params.length >= 1) {
                        statisticsInfo = (MessageObserver$StatictisInfo) params[0];
                    }
                    onPicSendResp(isSuccess, null, statisticsInfo);
                }
                break;
            // Uses the same layout as 5001, but two hooks fire in turn. On success both hooks get
            // the same struct, which is null when no params came.
            case 3004:
                if (isSuccess) {
                    MessageFactoryReceiver.SendUploadGroupPicRespStruct sendUploadGroupPicRespStruct = null;
                    MessageObserver$StatictisInfo statisticsInfo = null;
                    if (params != null && params.length >= 1) {
                        sendUploadGroupPicRespStruct = (MessageFactoryReceiver.SendUploadGroupPicRespStruct) params[0];
                    }
                    if (params != null && params.length >= 2) {
                        statisticsInfo = (MessageObserver$StatictisInfo) params[1];
                    }
                    onGroupPicSendResp(isSuccess, sendUploadGroupPicRespStruct, statisticsInfo);
                    onUploadGroupPicResp(sendUploadGroupPicRespStruct);
                } else {
                    MessageObserver$StatictisInfo statisticsInfo = null;
                    if (params != null && params.length >= 1) {
                        statisticsInfo = (MessageObserver$StatictisInfo) params[0];
                    }
                    onGroupPicSendResp(isSuccess, null, statisticsInfo);
                    // A new struct is built for each failure, so onUploadGroupPicResp never
                    // receives null on this path.
                    MessageFactoryReceiver.SendUploadGroupPicRespStruct failed = new MessageFactoryReceiver.SendUploadGroupPicRespStruct();
                    failed.replyCode = -1;
                    onUploadGroupPicResp(failed);
                }
                break;

            // The layout matches 5001 with a Bundle payload. On success onBundleResp and
            // onGetGroupPicUrlResp receive the same Bundle instance.
            case 3005:
                if (isSuccess) {
                    Bundle data2 = null;
                    MessageObserver$StatictisInfo statisticsInfo = null;
                    if (params != null && params.length >= 1) {
                        data2 = (Bundle) params[0];
                    }
                    if (params != null && params.length >= 2) {
                        statisticsInfo = (MessageObserver$StatictisInfo) params[1];
                    }
                    onBundleResp(isSuccess, data2, statisticsInfo);
                    onGetGroupPicUrlResp(data2);
                } else {
                    MessageObserver$StatictisInfo statisticsInfo = null;
                    if (params != null && params.length >= 1) {
                        statisticsInfo = (MessageObserver$StatictisInfo) params[0];
                    }
                    onBundleResp(isSuccess, null, statisticsInfo);
                    // A new empty Bundle is built for each failure, so onGetGroupPicUrlResp never
                    // receives null here.
                    onGetGroupPicUrlResp(new Bundle());
                }
                break;
            // Same layout as 3005, but routed only to onBundleFailed. That hook fires on success
            // too, with isSuccess passed through.
            case 3010:
                if (isSuccess) {
                    Bundle data2 = null;
                    MessageObserver$StatictisInfo statisticsInfo = null;
                    if (params != null && params.length >= 1) {
                        data2 = (Bundle) params[0];
                    }
                    if (params != null && params.length >= 2) {
                        statisticsInfo = (MessageObserver$StatictisInfo) params[1];
                    }
                    onBundleFailed(isSuccess, data2, statisticsInfo);
                } else {
                    MessageObserver$StatictisInfo statisticsInfo = null;
                    if (params != null && params.length >= 1) {
                        statisticsInfo = (MessageObserver$StatictisInfo) params[0];
                    }
                    onBundleFailed(isSuccess, null, statisticsInfo);
                }
                break;

            case 3007:
                if (isSuccess) {
                    // The first two params must be Byte objects. Widening keeps the sign, so
                    // (byte) -1 reaches requestId as -1, not 255.
                    if (params != null && params.length > 2) {
                        onByteResp(isSuccess, ((Byte) params[0]).byteValue(), ((Byte) params[1]).byteValue(), (byte[]) params[2]);
                    }
                } else {
                    // On failure the params are not read at all.
                    onByteResp(isSuccess, 0, (byte) 0, null);
                }
                break;
            case 3011:
                // Needs at least two params, and a non-Short second element throws.
                if (params != null && params.length > 1) {
                    onSendResultCode(isSuccess, (String) params[0], ((Short) params[1]).shortValue());
                }
                break;
            case 5002:
                onPullDone(isSuccess);
                break;
            case 5003:
                if (isSuccess) {
                    byte[] rspData = null;
                    MessageObserver$StatictisInfo statisticsInfo = null;
                    // params[0] is the byte[] payload and params[1] the statistics.
                    if (params != null && params.length >= 1) {
                        rspData = (byte[]) params[0];
                    }
                    if (params != null && params.length >= 2) {
                        statisticsInfo = (MessageObserver$StatictisInfo) params[1];
                    }
                    onDataResp(isSuccess, rspData, statisticsInfo);
                } else {
                    MessageObserver$StatictisInfo statisticsInfo = null;
                    // Unlike 5001, 3004, 3005 and 3010, failure statistics are read from
                    // params[1]. A one-element failure array therefore yields null statistics.
                    if (params != null && params.length >= 2) {
                        statisticsInfo = (MessageObserver$StatictisInfo) params[1];
                    }
                    onDataResp(isSuccess, null, statisticsInfo);
                }
                break;
            case 5004:
                // params[0] is the file info and params[1] the statistics.
                if (isSuccess) {
                    MessageFactoryReceiver.OffLineFileInfo fileStruct = null;
                    MessageObserver$StatictisInfo statisticsInfo = null;
                    if (params != null && params.length >= 1) {
                        fileStruct = (MessageFactoryReceiver.OffLineFileInfo) params[0];
                    }
                    if (params != null && params.length >= 2) {
                        statisticsInfo = (MessageObserver$StatictisInfo) params[1];
                    }
                    onOffLineFileResp(isSuccess, fileStruct, statisticsInfo);
                } else {
                    MessageObserver$StatictisInfo statisticsInfo = null;
                    // As in 5003, failure statistics come from params[1], not params[0].
                    if (params != null && params.length >= 2) {
                        statisticsInfo = (MessageObserver$StatictisInfo) params[1];
                    }
                    onOffLineFileResp(isSuccess, null, statisticsInfo);
                }
                break;
            case 5005:
                if (isSuccess) {
                    MessageFactoryReceiver.OffLineFileInfo fileStruct = null;
                    if (params != null && params.length >= 1) {
                        fileStruct = (MessageFactoryReceiver.OffLineFileInfo) params[0];
                    }
                    onOffLineFileNotify(isSuccess, fileStruct);
                } else {
                    onOffLineFileNotify(isSuccess, null);
                }
                break;
            case 5006:
                // Statistics come from params[0] whatever isSuccess is, and are null if params are
                // absent.
                MessageObserver$StatictisInfo statisticsInfo = null;
                if (params != null && params.length >= 1) {
                    statisticsInfo = (MessageObserver$StatictisInfo) params[0];
                }
                onStatisticsResp(isSuccess, statisticsInfo);
                break;
            case 5007:
                // The request, response and body are taken from the first three params by cast.
                if (params != null && params.length >= 2)
                    onServiceResp((ToServiceMsg) params[0], (FromServiceMsg) params[1], (byte[]) params[2]);
                break;
            case 5008:
                if (params != null && params.length >= 2)
                    onServiceFailed((ToServiceMsg) params[0], (FromServiceMsg) params[1], (byte[]) params[2]);
                break;
            case 3012:
                if (isSuccess) {
                    RespTmpChatPicDownload rsp = null;
                    if (params != null && params.length > 0) {
                        rsp = (RespTmpChatPicDownload) params[0];
                    }
                    onTmpChatPicDownload(isSuccess, rsp);
                } else {
                    onTmpChatPicDownload(isSuccess, null);
                }

                break;
            case 5009:
                if (params != null && params.length >= 2)
                    onServiceUpdate((ToServiceMsg) params[0], (FromServiceMsg) params[1], (byte[]) params[2]);
                break;
            case 5011:
                if (params != null && params.length >= 2)
                    onServiceTimeout((ToServiceMsg) params[0], (FromServiceMsg) params[1], (byte[]) params[2]);
                break;

            case 5010:
                // Unlike most cases, this one has no guard on params and unboxes the first two
                // elements directly.
                onRemoteNotify(((Long) params[0]).longValue(), ((Integer) params[1]).intValue(), (String) params[2], (String) params[3]);
                break;

            case 5012:
                if (params != null && params.length >= 2) {
                    // The error code is read first from params, but it is passed to the hook after
                    // the title.
                    int errorCode = ((Integer) params[0]).intValue();
                    String title = (String) params[1];
                    String content = (String) params[2];
                    onStatusDetail(isSuccess, title, errorCode, content);
                }

                break;

            case 6001:
                // A non-String data value, including an Object[], skips onStringResp entirely.
                if (data instanceof String) {
                    onStringResp(isSuccess, (String) data);
                }
                break;
            case 6002:
                // As with 6001, only a String data value reaches onStringFailed.
                if (data instanceof String) {
                    onStringFailed(isSuccess, (String) data);
                }
                break;
            case 6003:
                if (params != null && params.length > 1) {
                    onStringPairResp(isSuccess, (String) params[0], (String) params[1]);
                }
                break;
            case 6004:
                // Passes data on without unpacking it, so the hook sees the Object[] if one was
                // sent.
                onObjectResp(isSuccess, data);
                break;

            case 6005:
                onRetry(isSuccess);
                break;
            case 6006:
                onTimeout(isSuccess);
                break;
            case 6007:
                if (params != null && params.length > 1) {
                    // Both elements must be Byte objects, and each is widened with its sign kept.
                    onPairUpdate(((Byte) params[0]).byteValue(), ((Byte) params[1]).byteValue());
                }
                break;
            case 6008:
                onCancel(isSuccess);
                break;
        }
    }
}
