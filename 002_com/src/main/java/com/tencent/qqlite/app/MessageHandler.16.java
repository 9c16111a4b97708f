package com.tencent.qqlite.app;
import MessageSvcPack.RequestPushStatus;
import MessageSvcPack.SvcResponseBatchGetGroupFilter;
import MessageSvcPack.SvcResponseBatchSetGroupFilter;
import MessageSvcPack.SvcResponseDelRoamMsg;
import MessageSvcPack.SvcResponseGetGroupFilter;
import MessageSvcPack.SvcResponseGetMsgV2;
import MessageSvcPack.SvcResponseGetRoamMsg;
import MessageSvcPack.SvcResponseGetRoamMsgInOneDay;
import MessageSvcPack.SvcResponseGroupMsgReadConfirm;
import MessageSvcPack.SvcResponseMsgReadedReport;
import MessageSvcPack.SvcResponseOfflineMsg;
import MessageSvcPack.SvcResponsePullGroupMsg;
import MessageSvcPack.SvcResponsePullGroupMsgSeq;
import MessageSvcPack.SvcResponseSendGroupMsg;
import MessageSvcPack.SvcResponseSendVoiceReq;
import MessageSvcPack.SvcResponseSetConfMsgRead;
import MessageSvcPack.SvcResponseSetGroupFilter;
import MessageSvcPack.SvcResponseSetRoamMsg;
import OnlinePushPack.SvcReqPushMsg;

import PushAdMsg.AdMsgInfo;
import PushNotifyPack.RequestPushGroupMsg;
import PushNotifyPack.RequestPushNotify;
import PushNotifyPack.SvcRequestPushReadedNotify;
import QQService.RespGetSecretFileStatus;
import QQService.StreamData;
import QQService.StreamInfo;

import android.content.Intent;
import android.os.SystemClock;
import com.tencent.common.config.AppSetting;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.service.message.MessageFactoryReceiver.OffLineFileInfo;
import com.tencent.qqlite.service.message.MessageFactoryReceiver.SendPicRespStruct;
import com.tencent.qqlite.service.message.MessageFactoryReceiver.SigStruct;
import com.tencent.qqlite.service.message.MessageFactoryReceiver.UploadStreamStruct;
import com.tencent.qqlite.util.GetAndPushUtil;
import com.tencent.qqlite.utils.SendMessageHandler;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 处理IM发送、接收、同步 消息事件。 和LBS消息事件
 */
public class MessageHandler extends BusinessHandler {

	public static boolean isDebugGetLbsMsg = AppSetting.usePbProtocol;

	private HashMap pendingMap;

	private ArrayList pendingList;

	private int errorCount;

	private final byte cmdFlag;

	private final byte subCmdFlag;

	private final int maxErrorCount;

	private int sendState;

	private final int upperLimit;

	private final int retryLimit;

	private final int pageSize;

	private int retryCount;

	private final int timeoutLimit;

	private int pullCount;

	private final int batchSize;

	private int pendingCount;

	private final int maxPullCount;

	private int pullState;

	private final int msgLimit;

	private final int cacheLimit;

	// 为 true 时不再处理成功的回包
	private boolean destroyed;

	/**
	 * Routes every response by service command. Picture and voice-download commands are forwarded
	 * first, before any result-code check, so they reach observers on any result code and even
	 * after destroyed is set. All other commands pass through the unsupported, 1002/1013 and
	 * non-1000 checks, and then the destroyed check, before any success handling.
	 */
	@Override
	public void handleServiceResponse(ToServiceMsg req, FromServiceMsg resp, Object data) {

		// 发送图片回应
		String serviceCmd = resp.getServiceCmd();
		if ("LongConn.OffPicUp".equals(serviceCmd) || "LongConn.OffPicDown".equals(serviceCmd)) {
			if (SendMessageHandler.procResponse(req, resp) != 0) {
				Object[] results = new Object[] { req, resp, data };
				if ("LongConn.OffPicUp".equals(serviceCmd)) {
					forwardResult(req, 5007, true, results);
				} else {
					forwardResult(req, 5008, true, results);
				}
			}
		} else if ("OfflineFilleHandleSvr.pb_ftnPtt_CMD_REQ_APPLY_DOWNLOAD-1200".equals(serviceCmd)
				|| "PttCenterSvr.pb_pttCenter_CMD_REQ_APPLY_DOWNLOAD-1200".equals(serviceCmd)
				|| "PttCenterSvr.pb_pttCenterPub_CMD_REQ_APPLY_DOWNLOAD-1200".equals(serviceCmd)) {
			// 语音消息回调
			forwardResult(req, 5009, true, new Object[] { req, resp, data });
		} else if ("OfflineFilleHandleSvr.pb_ftnPtt_CMD_REQ_DOWNLOAD_SUCC-1000".equals(serviceCmd)
				|| "PttCenterSvr.pb_pttCenter_CMD_REQ_DOWNLOAD_SUCC-1000".equals(serviceCmd)
				|| " PttCenterSvr.pb_pttCenterPub_CMD_REQ_DOWNLOAD_SUCC-1000".equals(serviceCmd)) {
			// 语音下载回调
			forwardResult(req, 5011, true, new Object[] { req, resp, data });
		} else {
			logVerbose("<<---onReceive success ssoSeq:" + req.getRequestSsoSeq() + " serviceCmd: " + serviceCmd
					+ ",resultCode:" + resp.getResultCode());
			// Commands for which isUnsupportedCmd is true get no handling at all, not even error
			// dispatch.
			if (isUnsupportedCmd(serviceCmd)) {
				return;
			}

			// These two codes must be tested before the != 1000 check below; moved after it, they
			// would go to dispatchServiceError instead of dispatchServiceResponse.
			if (resp.getResultCode() == 1002 || resp.getResultCode() == 1013) {
				dispatchServiceResponse(req, resp);
				return;
			}

			// From here on the result code is always 1000, so later branches that test for 1000
			// always see it true.
			if (resp.getResultCode() != 1000) {
				dispatchServiceError(req, resp);
				return;
			}

			// 数据包返回成功
			if (destroyed) {
				return;
			}

			if ("MessageSvc.GetMsgV4".equalsIgnoreCase(serviceCmd)) {
				// C2C消息
				long startTime = SystemClock.elapsedRealtime();
				QLog.d("MessageHandler", "LOGIN_OPT c2c begin " + startTime);
				SvcResponseGetMsgV2 getMsgResp = (SvcResponseGetMsgV2) data;

				// isDebugGetLbsMsg starts as AppSetting.usePbProtocol and is public and mutable.
				// When true, GetMsgV4 goes to the LBS handler and skips both addGet and the sync
				// broadcast.
				if (isDebugGetLbsMsg) {
					handleGetLbsMessageResp(req, resp, getMsgResp);
				} else {
					GetAndPushUtil.addGet();
					handleGetC2cMsgResp(req, resp, getMsgResp);

					// The broadcast is sent only after the C2C handler returns, and only on the
					// non-LBS path.
					Intent intent = new Intent("com.tencent.qqlite.syncQQMessage");
					app.getContext().sendBroadcast(intent);
				}
				long endTime = SystemClock.elapsedRealtime();
				QLog.d("MessageHandler", "LOGIN_OPT c2c end " + endTime + " , cost =" + (endTime - startTime) + " ms");
			} else if ("MessageSvc.PbGetMsg".equalsIgnoreCase(serviceCmd)) {
				// C2C消息Pb
				long startTime = SystemClock.elapsedRealtime();
				QLog.d("MessageHandler", "LOGIN_OPT c2c begin " + startTime);
				GetAndPushUtil.addGet();
				// An exception from the PB parser is routed to handleGetBuddyMessageError. The
				// sync broadcast below is sent whether or not parsing succeeded.
				try {

					handleC2CMessageRespPb(req, resp, data);
				} catch (Exception e) {
					e.printStackTrace();
					QLog.w("MessageHandler", 2, "handleGetC2CMessageResp_PB exception ! ", e);
					handleGetBuddyMessageError();
				}
				Intent intent = new Intent("com.tencent.qqlite.syncQQMessage");
				app.getContext().sendBroadcast(intent);
				long endTime = SystemClock.elapsedRealtime();
				QLog.d("MessageHandler", "LOGIN_OPT c2c end " + endTime + " , cost =" + (endTime - startTime) + " ms");
			} else if ("MessageSvc.offlinemsg".equalsIgnoreCase(serviceCmd)) {
				// 离线消息
				SvcResponseOfflineMsg offlineMsg = (SvcResponseOfflineMsg) data;
				handleOfflineMsg(req, resp, offlineMsg);
			} else if ("MessageSvc.DelMsgV2".equalsIgnoreCase(serviceCmd)) {
				// 删除消息
			} else if ("TransService.ReqOffFilePack".equalsIgnoreCase(serviceCmd)) {
				// A null payload is treated as an error. A payload whose type is not 6, 3, 2 or 1
				// is silently ignored.
				if (data == null) {
					handleOffFilePackError(req, resp);
				} else {
					OffLineFileInfo fileInfo = (OffLineFileInfo) data;
					QLog.d("wk", "onReceive, MessageConstants.CMD_TRANSSERVICE_REQOFFFILEPACK: " + (int) fileInfo.type);
					if (fileInfo.type == 6) {
						handleOfflineFileSendResult(req, resp, fileInfo);
					} else if (fileInfo.type == 3) {
						handleGetOffLineFileResp(req, resp, fileInfo);
					} else if (fileInfo.type == 2) {
						handleSetOfflineFileState(req, resp, fileInfo);
					} else if (fileInfo.type == 1) {
						handleSendOfflineFileResp(req, resp, fileInfo);
					}
				}
			} else if ("TransService.ReqTmpChatPicDownload".equalsIgnoreCase(serviceCmd)) {
				if (data == null) {
					handleTmpChatPicDownloadError(req, resp);
				} else {
					forwardResult(req, 3012, true, new Object[] { data });
				}
			} else if ("TransService.DownloadPhoto".equalsIgnoreCase(serviceCmd)) {
				if (data == null) {
					handleReportError(req, resp);
				} else {
					// The retry count comes from the "retryIndex" extra, or 0 when that extra is
					// absent.
					MessageObserver.StatictisInfo statInfo = new MessageObserver.StatictisInfo();
					statInfo.resultCode = resp.getResultCode();
					statInfo.retryCount = req.extraData.getInt("retryIndex", 0);
					forwardResult(req, 3010, true, new Object[] { data, statInfo });
				}
			} else if ("MessageSvc.PushNotify".equalsIgnoreCase(serviceCmd)) {
				// 推送通知
				if (data instanceof RequestPushNotify) {
					RequestPushNotify notify = (RequestPushNotify) data;
					app.userActive = notify.wUserActive;
				}
				handleSyncMsgRsp(req, resp, data);
			} else if ("MessageSvc.SetRoamMsgAllUser".equalsIgnoreCase(serviceCmd)
					|| "MessageSvc.SetRoamMsg".equalsIgnoreCase(serviceCmd)) {
				// 设置漫游
				handleSetRoamMsgResp(req, resp, (SvcResponseSetRoamMsg) data);
			} else if ("MessageSvc.GetRoamMsg".equalsIgnoreCase(serviceCmd)) {
				// 获取漫游
				onGetRoamMsg(req, resp, (SvcResponseGetRoamMsg) data);
			} else if ("MessageSvc.GetRoamMsgInOneDay".equalsIgnoreCase(serviceCmd)) {
				// 获取一天内的漫游
				onGetRoamMsgInOneDay(req, resp, (SvcResponseGetRoamMsgInOneDay) data);
			} else if ("MessageSvc.GetRoamMsgByTime".equalsIgnoreCase(serviceCmd)) {
				// 时间获取漫游
				onGetRoamMsgWithBegin(req, resp, (SvcResponseGetRoamMsg) data);
			} else if ("MessageSvc.GetRoamMsgByNum".equalsIgnoreCase(serviceCmd)) {
				// 数量获取漫游
				onGetRoamMsgIgnored(req, resp, (SvcResponseGetRoamMsg) data);
			} else if ("MessageSvc.DelRoamMsg".equalsIgnoreCase(serviceCmd)
					|| "MessageSvc.DelRoamMsgByDay".equalsIgnoreCase(serviceCmd)
					|| "MessageSvc.DelRoamMsgByTime".equalsIgnoreCase(serviceCmd)) {
				// 删除漫游
				handleDelRoamMsgResp(req, resp, (SvcResponseDelRoamMsg) data);
			} else if ("MessageSvc.GetGroupMsgNum".equalsIgnoreCase(serviceCmd)
					|| "MessageSvc.GetGroupMsg".equalsIgnoreCase(serviceCmd)) {
				// 群消息返回, 不处理
			} else if ("MessageSvc.PushGroupMsg".equalsIgnoreCase(serviceCmd)) {
				// 群消息推送
				if (data instanceof RequestPushGroupMsg) {
					// A payload of any other type, null included, is dropped without handling.
					RequestPushGroupMsg groupMsg = (RequestPushGroupMsg) data;
					app.userActive = groupMsg.wUserActive;
					handleTroopMessagePush(req, resp, groupMsg);
				}
			} else if ("MessageSvc.SendGroupMsg".equalsIgnoreCase(serviceCmd)) {
				// 发送群消息响应
				handleSendGroupMsg(req, resp, (SvcResponseSendGroupMsg) data);
			} else if ("MessageSvc.GroupMsgReadConfirm".equalsIgnoreCase(serviceCmd)) {
				// 群消息已读
				onGroupMsgReadConfirm(req, resp, (SvcResponseGroupMsgReadConfirm) data);
			} else if ("MessageSvc.DisMsgReadConfirm".equalsIgnoreCase(serviceCmd)) {
				onSetConfMsgRead(req, resp, (SvcResponseSetConfMsgRead) data);
			} else if ("MessageSvc.MsgReadedReport".equalsIgnoreCase(serviceCmd)) {
				onMsgReadedReport(req, resp, (SvcResponseMsgReadedReport) data);
			} else if ("MessageSvc.SetGroupFilter".equalsIgnoreCase(serviceCmd)) {
				handleSetGroupFilterResp(req, resp, (SvcResponseSetGroupFilter) data);
			} else if ("MessageSvc.GetGroupFilter".equalsIgnoreCase(serviceCmd)) {
				handleGetGroupFilterResp(req, resp, (SvcResponseGetGroupFilter) data);
			} else if ("MessageSvc.BatchSetGroupFilter".equalsIgnoreCase(serviceCmd)) {
				handleBatchSetGroupFilterResp(req, resp, (SvcResponseBatchSetGroupFilter) data);
			} else if ("MessageSvc.BatchGetGroupFilter".equalsIgnoreCase(serviceCmd)) {
				handleBatchGetGroupFilterResp(req, resp, (SvcResponseBatchGetGroupFilter) data);
			} else if ("ADMsgSvc.PushMsg".equalsIgnoreCase(serviceCmd)) {
				// 推送广告回调
				handlePushADMessage(req, resp, (AdMsgInfo) data);
			} else if ("OnlinePush.ReqPush".equalsIgnoreCase(serviceCmd)) {
				// C2C在线消息
				if (data instanceof SvcReqPushMsg) {
					// The sync broadcast below goes out even when the payload is not an
					// SvcReqPushMsg and nothing was handled.
					SvcReqPushMsg pushMsg = (SvcReqPushMsg) data;
					app.userActive = pushMsg.wUserActive;
					handleC2COnlinePushMsgResp2(req, resp, pushMsg);
				}
				Intent intent = new Intent("com.tencent.qqlite.syncQQMessage");
				app.getContext().sendBroadcast(intent);
			} else if ("MessageSvc.PushReaded".equalsIgnoreCase(serviceCmd)) {
				handlePushReadedNotify(req, resp, (SvcRequestPushReadedNotify) data);

				Intent intent = new Intent("com.tencent.qqlite.syncQQMessage");
				app.getContext().sendBroadcast(intent);

			} else if ("TransService.UploadPhoto".equalsIgnoreCase(serviceCmd)) {
				handleSendPicResp(req, resp, (SendPicRespStruct) data);
			} else if ("TransService.ReqGetSign".equalsIgnoreCase(serviceCmd)) {
				handleSigResp(req, resp, (SigStruct) data);
			} else if ("MessageSvc.SendVoiceResp".equalsIgnoreCase(serviceCmd)) {
				// 不处理

			} else if ("KQQGroupPic.ReqRedirect".equalsIgnoreCase(serviceCmd)) {
				// A zero from procResponse means nothing is forwarded at all, neither success nor
				// failure.
				if (SendMessageHandler.procResponse(req, resp) != 0) {
					int retryIndex = req.extraData.getInt("retryIndex", 0);
					MessageObserver.StatictisInfo statInfo = new MessageObserver.StatictisInfo();
					statInfo.resultCode = resp.getResultCode();
					statInfo.retryCount = retryIndex;
					if (data == null) {
						// The result code is always 1000 here, so a null payload is always
						// reported as 2900, with detailReason read from "ServerReplyCode" or the
						// fixed default when that key is absent. It is forwarded as a failure.
						if (resp.getResultCode() == 1000) {
							statInfo.resultCode = 2900;
							statInfo.detailReason = resp.extraData.getLong("ServerReplyCode", 2139062142L);
						}
						forwardResult(req, 3004, false, new Object[] { statInfo });
					} else {
						// Observers of 3004 receive the payload first and statInfo second.
						Object results = new Object[] { data, statInfo };
						forwardResult(req, 3004, true, (Object[]) results);
					}
				}
			} else if ("KQQGroupPic.ReqDownUrl".equalsIgnoreCase(serviceCmd)) {
				if (SendMessageHandler.procResponse(req, resp) != 0) {
					int retryIndex = req.extraData.getInt("retryIndex", 0);
					MessageObserver.StatictisInfo statInfo = new MessageObserver.StatictisInfo();
					statInfo.resultCode = resp.getResultCode();
					statInfo.retryCount = retryIndex;
					if (data == null) {
						if (resp.getResultCode() == 1000) {
							statInfo.resultCode = 2900;
							statInfo.detailReason = resp.extraData.getLong("ServerReplyCode", 2139062142L);
						}
						forwardResult(req, 3005, false, new Object[] { statInfo });
					} else {
						// Observers of 3005 receive the payload first and statInfo second, the
						// same layout as 3004.
						Object results = new Object[] { data, statInfo };
						forwardResult(req, 3005, true, (Object[]) results);
					}
				}
			} else if ("MessageSvc.SendVoiceReq".equalsIgnoreCase(serviceCmd)) {
				if (data == null) {
					handleRetryTimeout(req, resp);
				} else {
					handleSendVoiceResp(req, resp, (SvcResponseSendVoiceReq) data);
				}
			} else if ("StreamSvr.RespUploadStreamMsg".equalsIgnoreCase(serviceCmd)) {
				if (data == null) {
					// Unlike forwardResult, reportResult gets no request, so 3011 is reported to
					// all observers. On success the payload is followed by the boxed short value.
					reportResult(3011, false, (Object) null);
				} else {
					UploadStreamStruct streamStruct = (UploadStreamStruct) data;
					short streamValue = streamStruct.value;
					reportResult(3011, true, new Object[] { streamStruct.payload, Short.valueOf(streamValue) });
				}
			} else if (!"MessageSvc.SvcRequestGetConfMsgNum".equalsIgnoreCase(serviceCmd)
					&& !"MessageSvc.SvcRequestGetConfMsg".equalsIgnoreCase(serviceCmd)) {
				if ("MessageSvc.SendMsg".equalsIgnoreCase(serviceCmd)) {
					// Only types 1 to 5 are handled; any other value, including a missing one,
					// leaves the response unhandled.
					int msgType = req.extraData.getInt("SEND_MSG_CMD_MSG_TYPE");
					if (msgType == 1) {
						handleSendC2CMessageResp(req, resp, data);
					} else if (msgType == 2) {
						handleSendDiscussionMsgResp(req, resp, data);
					} else if (msgType == 3) {
						handleSendMessageRespTlv(req, resp, data);
					} else if (msgType == 4) {
						handleSendGroupTmpResp(req, resp, data);
					} else if (msgType == 5) {
						// WPA sends from this command and from PbSendMsg share handleSendWpaResp,
						// so it must accept both payload forms.
						handleSendWpaResp(req, resp, data);
					}
				} else if ("MessageSvc.PbSendMsg".equalsIgnoreCase(serviceCmd)) {
					// Matched by enum ordinal, so the sender must store the ordinal of this same
					// ROUTING_TYPE. Reordering the enum constants would change which handler runs.
					// Values that match no constant are ignored.
					int routingType = req.extraData.getInt("ROUNTING_TYPE");
					if (routingType == ROUTING_TYPE.C2C.ordinal()) {
						handleSendBuddyMessagePbResp(req, resp, data);
					} else if (routingType == ROUTING_TYPE.SecretFile.ordinal()) {
						handleSecretFileSendResp(req, resp, data);
					} else if (routingType == ROUTING_TYPE.GrpTmp.ordinal()) {
						handleSendGroupTmpPbResp(req, resp, data);
					} else if (routingType == ROUTING_TYPE.WPA.ordinal()) {
						handleSendWpaResp(req, resp, data);
					} else if (routingType == ROUTING_TYPE.Pub.ordinal()) {
						handleSendPubResp(req, resp, data);
					} else if (routingType == ROUTING_TYPE.TRANSMSG.ordinal()) {
						handleSendTransMessageResp(req, resp, data);
					}
				} else if ("StreamSvr.PushStreamMsg".equalsIgnoreCase(serviceCmd)) {
					// The payload array is laid out as [0] Long, [1] StreamInfo, [2] StreamData,
					// [3] Long. The two longs are passed to pushStream last, in that order. A null
					// payload is ignored and no broadcast is sent.
					if (data != null) {
						Object[] streamArgs = (Object[]) data;
						long firstLong = ((Long) (streamArgs[0])).longValue();
						StreamInfo streamInfo = (StreamInfo) streamArgs[1];
						StreamData streamData = (StreamData) streamArgs[2];
						long lastLong = ((Long) (streamArgs[3])).longValue();
						app.getStreamPusher().pushStream(streamInfo, streamData, firstLong, lastLong);
						Intent intent = new Intent("com.tencent.qqlite.syncQQMessage");
						app.getContext().sendBroadcast(intent);
					}
				} else if ("AccostSvc.ClientMsg".equalsIgnoreCase(serviceCmd)) {
					handleAccostClientMsgResp(req, resp, data);
				} else if ("AccostSvc.ReqGetBlackList".equalsIgnoreCase(serviceCmd)) {
					handleBlackListResp(req, resp, data);
				} else if ("AccostSvc.SvrMsg".equals(serviceCmd)) {
					handlePushAccostMsg(req, resp, data);
				} else if ("CliNotifySvc.SvcReqPush".equals(serviceCmd)) {
					handleCliNotifyPush(req, resp, data);
				} else if ("AccostSvc.ReqInsertBlackList".equals(resp.getServiceCmd())) {
					String uin = req.extraData.getString("insertUin");
					// The result code is always 1000 here, so the friend is always moved and
					// success is reported. The uin comes from the "insertUin" extra.
					if (resp.getResultCode() == 1000) {
						((FriendsManagerImp) app.getManager("FRIEND_MANAGER"))
								.moveFriendToStrangers(uin);
					}
					reportResult(6001, resp.getResultCode() == 1000, uin);
				} else if ("AccostSvc.ReqDeleteBlackList".equals(resp.getServiceCmd())) {
					String uin = req.extraData.getString("deleteUin");
					// As with insert, this branch always moves the friend and reports success. The
					// uin comes from the "deleteUin" extra.
					if (resp.getResultCode() == 1000) {
						((FriendsManagerImp) app.getManager("FRIEND_MANAGER"))
								.moveFriendToDefault(uin);
					}
					reportResult(6002, resp.getResultCode() == 1000, uin);
				} else if ("MessageSvc.PullGroupMsgSeq".equalsIgnoreCase(serviceCmd)) {
					// 获取最近群消息
					long startTime = SystemClock.elapsedRealtime();
					QLog.d("MessageHandler", "LOGIN_OPT group num begin " + startTime);
					SvcResponsePullGroupMsgSeq seqResp = (SvcResponsePullGroupMsgSeq) data;
					// Exceptions from parsing are routed to the matching error handler, so they do
					// not propagate out of this method. The timing log still runs afterwards.
					try {
						handleGetPullTroopMsgNumResp(req, resp, seqResp);
					} catch (Exception e) {
						e.printStackTrace();
						QLog.w("MessageHandler", 2, "handleGetPullTroopMsgNumResp exception ! ", e);
						handleTroopMsgNumError(req, resp);
					}
					long endTime = SystemClock.elapsedRealtime();
					QLog.d("MessageHandler", "LOGIN_OPT group num end " + endTime + " , cost =" + (endTime - startTime) + " ms");
				} else if ("MessageSvc.PullGroupMsg".equalsIgnoreCase(serviceCmd)) {
					// 群消息内容
					long startTime = SystemClock.elapsedRealtime();
					QLog.d("MessageHandler", "LOGIN_OPT group begin " + startTime);
					SvcResponsePullGroupMsg pullResp = (SvcResponsePullGroupMsg) data;
					try {
						handlePullTroopMsgResp(req, resp, pullResp);
					} catch (Exception e) {
						e.printStackTrace();
						QLog.w("MessageHandler", 2, "handleGetPullTroopMsgResp exception ! ", e);
						handleTroopMsgError(req, resp);
					}
					long endTime = SystemClock.elapsedRealtime();
					QLog.d("MessageHandler", "LOGIN_OPT group end " + endTime + " , cost =" + (endTime - startTime) + " ms");
				} else if ("MessageSvc.PullDisMsgSeq".equalsIgnoreCase(serviceCmd)) {
					// 讨论组消息记录
					long startTime = SystemClock.elapsedRealtime();
					QLog.d("MessageHandler", "LOGIN_OPT disc num begin " + startTime);
					try {
						handlePullDiscussionMsgNum(req, resp, data);
					} catch (Exception e) {
						e.printStackTrace();
						QLog.w("MessageHandler", 2, "handleGetPullDiscussionMsgNumberResp exception ! ", e);
						handleDiscMsgNumError(req, resp);
					}
					long endTime = SystemClock.elapsedRealtime();
					QLog.d("MessageHandler", "LOGIN_OPT disc num end " + endTime + " , cost =" + (endTime - startTime) + " ms");
				} else if ("MessageSvc.PullDisMsg".equalsIgnoreCase(serviceCmd)) {
					// 讨论组消息
					long startTime = SystemClock.elapsedRealtime();
					QLog.d("MessageHandler", "LOGIN_OPT disc begin " + startTime);
					try {
						handlePullDiscussionMsgResp(req, resp, data);
					} catch (Exception e) {
						e.printStackTrace();
						QLog.w("MessageHandler", 2, "handleGetPullDiscussionMsgResp exception ! ", e);
						handleDiscMsgError(req, resp);
					}
					long endTime = SystemClock.elapsedRealtime();
					QLog.d("MessageHandler", "LOGIN_OPT disc end " + endTime + " , cost =" + (endTime - startTime) + " ms");
				} else if ("MessageSvc.RequestPushStatus".equalsIgnoreCase(serviceCmd)) {
					// A null payload is only logged. The proxy handler keeps its previous push and
					// data-line state, and no 6007 report is sent.
					if (data != null) {
						RequestPushStatus status = (RequestPushStatus) data;
						QLog.d("MessageHandler", "RequestPushStatus status:" + (int) status.cStatus + "supportdataline:" + (int) status.cDataLine);
						RegisterProxySvcPackHandler handler = (RegisterProxySvcPackHandler) app.getProxyHandler(10);
						int pushStatus;
						// Only status 1 maps to push status 1; 2 and every other value map to 0.
						// The value is narrowed to a byte for the 6007 report, followed by the
						// data-line flag.
						if (status.cStatus == 1) {
							pushStatus = 1;
						} else if (status.cStatus == 2) {
							pushStatus = 0;
						} else {
							pushStatus = 0;
						}
						handler.setPushStatus(pushStatus);
						handler.setDataLineStatus(status.cDataLine);
						reportResult(6007, true, new Object[] { Byte.valueOf((byte) pushStatus), Byte.valueOf(status.cDataLine) });
					} else {
						QLog.d("MessageHandler", "RequestPushStatus ret, but data is null");
					}
				} else if ("SecretFileSvc.ReqGetSecretFileStatus".equalsIgnoreCase(resp.getServiceCmd())) {
					handleGetSecretFileStatusResp(req, resp, (RespGetSecretFileStatus) data);
				}
			}
		}
	}

}
