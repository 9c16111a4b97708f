package com.tencent.qqlite.app;
import com.tencent.common.config.AppSetting;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import java.util.ArrayList;
import java.util.HashMap;

public class MessageHandler extends BusinessHandler {
	/**
	 * This flag is public, static and mutable. It starts equal to AppSetting.usePbProtocol and
	 * decides which handler a GetMsgV4 timeout uses.
	 */
	public static boolean isDebugGetLbsMsg = AppSetting.usePbProtocol;
	private HashMap pendingMap;
	private ArrayList pendingList;
	private int lastMsgCount;
	private final byte flagOn;
	private final byte flagOff;
	private final int maxGetMsgRetry;
	private int getMsgRetryCount;
	private final int maxOfflineRetry;
	private final int maxGroupMsgRetry;
	private final int maxDisMsgRetry;
	private int disMsgRetryCount;
	private final int maxGroupSeqRetry;
	private int groupSeqRetryCount;
	private final int maxRoamRetry;
	private final int maxDisSeqRetry;
	private int disSeqRetryCount;
	private final int maxPullGroupRetry;
	private int pullGroupRetryCount;
	private final int maxPullDisRetry;
	private int pullDisRetryCount;
	private final int maxSendRetry;

	// Routes a timed-out request to the handler for its service command.
	private void handleTimeOut(ToServiceMsg req, FromServiceMsg resp) {
		// The command is taken from the response, not the request, for both logging and routing.
		log("<<---handleTimeOut serviceCmd:" + resp.getServiceCmd());
		String serviceCmd = resp.getServiceCmd();
		// This is a separate if rather than the head of the chain below. No later branch matches
		// GetMsgV4, so it reaches exactly one timeout handler, chosen by isDebugGetLbsMsg.
		if ("MessageSvc.GetMsgV4".equalsIgnoreCase(serviceCmd)) {
			if (isDebugGetLbsMsg) {
				handleGetLbsMessageTimeout(req);
			} else {
				handleGetMsgTimeout(req);
			}
		}
		if ("MessageSvc.PbGetMsg".equalsIgnoreCase(serviceCmd)) {
			handleGetMsgTimeout(req);
		} else if ("MessageSvc.offlinemsg".equalsIgnoreCase(serviceCmd)) {
			handleSendC2CMsgTimeout(req, resp);
		} else if ("MessageSvc.SendGroupMsg".equalsIgnoreCase(serviceCmd)) {
			handleSendGroupMsgTimeout(req, resp);
		} else if ("MessageSvc.BatchSetGroupFilter".equalsIgnoreCase(serviceCmd)) {
			handleBatchSetGroupFilterTimeout(req, resp);
		} else if ("MessageSvc.BatchGetGroupFilter".equalsIgnoreCase(serviceCmd)) {
			handleBatchGetGroupFilterTimeout(req, resp);
		} else if ("MessageSvc.SetGroupFilter".equalsIgnoreCase(serviceCmd)) {
			handleSetGroupFilterTimeout(req, resp);
		} else if ("TransService.ReqTmpChatPicDownload".equalsIgnoreCase(serviceCmd)) {
			handleTmpChatPicDownloadTimeout(req, resp);
		} else if (!"MessageSvc.GetGroupMsgNum".equalsIgnoreCase(serviceCmd)
				&& !"MessageSvc.GetGroupMsg".equalsIgnoreCase(serviceCmd)) {
			if ("TransService.DownloadPhoto".equalsIgnoreCase(serviceCmd)) {
				handleDownloadPhotoTimeout(req, resp);
			} else if ("TransService.UploadPhoto".equalsIgnoreCase(serviceCmd)) {
				handleUploadPhotoTimeout(req, resp);
			} else if ("MessageSvc.SendVoiceResp".equalsIgnoreCase(serviceCmd)) {
				handleSendVoiceRespTimeout(req, resp);
			} else if ("TransService.ReqOffFilePack".equalsIgnoreCase(serviceCmd)) {
				handleOffFilePackTimeout(req, resp);
			} else if ("MessageSvc.SendVoiceReq".equalsIgnoreCase(serviceCmd)) {
				handleSendVoiceReqTimeout(req, resp);
			} else if ("TransService.ReqGetSign".equalsIgnoreCase(serviceCmd)) {
				handleGetSignTimeout(req, resp);
			} else if ("KQQGroupPic.ReqRedirect".equalsIgnoreCase(serviceCmd)) {
				handleGroupPicRedirectTimeout(req, resp);
			} else if ("KQQGroupPic.ReqDownUrl".equalsIgnoreCase(serviceCmd)) {
				handleGroupPicDownUrlTimeout(req, resp);
			} else if (!"MessageSvc.SvcRequestGetConfMsgNum".equalsIgnoreCase(serviceCmd)
					&& !"MessageSvc.SvcRequestGetConfMsg".equalsIgnoreCase(serviceCmd)) {
				if ("MessageSvc.SendMsg".equalsIgnoreCase(serviceCmd)) {
					// Only types 1 to 6 are routed. Any other value, including one that was never
					// set, is silently ignored.
					int msgType = req.extraData.getInt("SEND_MSG_CMD_MSG_TYPE");
					if (msgType == 1) {
						handleSendC2CMsgTimeout(req, resp);
					} else if (msgType == 2) {
						handleSendDisMsgTimeout(req, resp);
					} else if (msgType == 3) {
						handleSendGroupMsgTimeout(req, resp);
					} else if (msgType == 4) {
						handleSendGrpTmpMsgTimeout(req, resp);
					} else if (msgType == 5) {
						handleSendWpaMsgTimeout(req, resp);
					} else if (msgType == 6) {
						handleSendPubAccountMsgTimeout(req, resp);
					}
				} else if ("MessageSvc.PbSendMsg".equalsIgnoreCase(serviceCmd)) {
					// The stored value is compared with enum ordinals. Reordering ROUTING_TYPE
					// constants changes which handler a timeout reaches. The key must be spelled
					// exactly as the sender wrote it, "ROUNTING_TYPE". A value outside the listed
					// constants gets no handler.
					int routingType = req.extraData.getInt("ROUNTING_TYPE");
					if (routingType == ROUTING_TYPE.C2C.ordinal()) {
						handleSendC2CMsgTimeout(req, resp);
					} else if (routingType == ROUTING_TYPE.SecretFile.ordinal()) {
						handleSendSecretFileMsgTimeout(req, resp);
					} else if (routingType == ROUTING_TYPE.GrpTmp.ordinal()) {
						handleSendGrpTmpMsgTimeout(req, resp);
					} else if (routingType == ROUTING_TYPE.WPA.ordinal()) {
						handleSendWpaMsgTimeout(req, resp);
					} else if (routingType == ROUTING_TYPE.Pub.ordinal()) {
						handleSendPubAccountMsgTimeout(req, resp);
					} else if (routingType == ROUTING_TYPE.TRANSMSG.ordinal()) {
						handleSendTransMsgTimeout(req, resp);
					}
				} else if ("AccostSvc.ClientMsg".equalsIgnoreCase(serviceCmd)) {
					handleAccostClientMsgTimeout(req, resp);
				} else if ("ProfileService.SyncRes".equalsIgnoreCase(serviceCmd)) {
					handleProfileSyncTimeout(req, resp);
				} else if ("MessageSvc.PullGroupMsgSeq".equalsIgnoreCase(serviceCmd)) {
					handlePullGroupMsgSeqTimeout(req, resp);
				} else if ("MessageSvc.PullGroupMsg".equalsIgnoreCase(serviceCmd)) {
					handlePullGroupMsgTimeout(req, resp);
				} else if ("MessageSvc.PullDisMsgSeq".equalsIgnoreCase(serviceCmd)) {
					handlePullDisMsgSeqTimeout(req, resp);
				} else if ("MessageSvc.PullDisMsg".equalsIgnoreCase(serviceCmd)) {
					handlePullDisMsgTimeout(req, resp);
				} else if (!"MessageSvc.SetRoamMsgAllUser".equalsIgnoreCase(serviceCmd)
						&& !"MessageSvc.SetRoamMsg".equalsIgnoreCase(serviceCmd)) {
					if ("MessageSvc.GetRoamMsgByTime".equalsIgnoreCase(serviceCmd)) {
						handleGetRoamMsgByTimeTimeout(req, resp);
					} else if ("MessageSvc.DelRoamMsg".equalsIgnoreCase(serviceCmd)) {
						handleDelRoamMsgTimeout(req, resp);
					}
				} else {
					handleSetRoamMsgTimeout(req, resp);
				}
			}
		}
	}

	/**
	 * Passes the originating request along so the UI result can be matched to it.
	 */
	private void notifyRequestResult(ToServiceMsg req, int type, boolean isSuccess, Object data) {
		notifyUIForRequest(req, type, isSuccess, data);
	}

	/**
	 * Reports a single message. The needNotify argument is not forwarded; true is passed on
	 * instead.
	 */
	private void reportResult(int type, boolean isSuccess, Object data, boolean needNotify) {
		reportResultWithCount(type, isSuccess, data, 1, true);
	}

	private void reportNamedResult(String funName, int type, boolean isSuccess, Object data, boolean needNotify) {
		reportResultWithCount(type, isSuccess, data, 1, true);
	}

	/**
	 * Any caller reaching the notification path through here has needNotify set to true.
	 */
	private void reportResultWithCount(int type, boolean isSuccess, Object data, int msgCount, boolean needNotify) {
		reportNamedResultWithCount(null, type, isSuccess, data, msgCount, true);
	}

	private void reportNamedResultWithCount(String funName, int type, boolean isSuccess, Object data, int msgCount, boolean needNotify) {
		// Only type 1000 results with a function name are logged, under the "notification" tag.
		if (type == 1000 && funName != null) {
			QLog.d("notification", "funName:" + funName + ",isSuccess:" + isSuccess);
		}
		// The notification is raised before observers are told, so UI listeners run after it is
		// shown.
		showNewMessageNotification(type, isSuccess, data, msgCount, needNotify);
		notifyUI(type, isSuccess, data);
	}

	private void showNewMessageNotification(int type, boolean isSuccess, Object data, int msgCount, boolean needNotify) {
		// Only a successful type 1000 result raises a message notification. Data that is not a
		// String yields an empty uin.
		if (type == 1000 && isSuccess) {
			String uin = data instanceof String ? (String) data : "";
			// No notification is shown while the app lifecycle reports state 3.
			if (app.lifecycle.getState() != 3) {
				app.showMessageNotification(uin, msgCount, needNotify);
			}
		}
	}

	/**
	 * Observers registered with this handler are expected to be MessageObserver instances.
	 */
	@Override
	protected Class observerClass() {
		return MessageObserver.class;
	}

	// Returns true when the command is not one this handler processes.
	private boolean isUnsupportedCmd(String cmd) {
		// The table is built on the first call and reused afterwards. Only the presence of a key
		// matters; the "00" values are never read.
		if (pendingMap == null) {
			pendingMap = new HashMap<>();
			pendingMap.put("MessageSvc.GetMsgV4", "00");
			pendingMap.put("MessageSvc.PbGetMsg", "00");
			pendingMap.put("MessageSvc.offlinemsg", "00");
			pendingMap.put("MessageSvc.DelMsgV2", "00");
			pendingMap.put("TransService.ReqOffFilePack", "00");
			pendingMap.put("MessageSvc.PushNotify", "00");
			pendingMap.put("MessageSvc.SetRoamMsgAllUser", "00");
			pendingMap.put("MessageSvc.SetRoamMsg", "00");
			pendingMap.put("MessageSvc.GetRoamMsg", "00");
			pendingMap.put("MessageSvc.GetRoamMsgInOneDay", "00");
			pendingMap.put("MessageSvc.GetRoamMsgByTime", "00");
			pendingMap.put("MessageSvc.GetRoamMsgByNum", "00");
			pendingMap.put("MessageSvc.DelRoamMsg", "00");
			pendingMap.put("MessageSvc.DelRoamMsgByDay", "00");
			pendingMap.put("MessageSvc.DelRoamMsgByTime", "00");
			pendingMap.put("MessageSvc.GetGroupMsgNum", "00");
			pendingMap.put("MessageSvc.GetGroupMsg", "00");
			pendingMap.put("MessageSvc.PushGroupMsg", "00");
			pendingMap.put("MessageSvc.SendGroupMsg", "00");
			pendingMap.put("MessageSvc.GroupMsgReadConfirm", "00");
			pendingMap.put("MessageSvc.DisMsgReadConfirm", "00");
			pendingMap.put("MessageSvc.MsgReadedReport", "00");
			pendingMap.put("MessageSvc.SetGroupFilter", "00");
			pendingMap.put("MessageSvc.GetGroupFilter", "00");
			pendingMap.put("MessageSvc.BatchSetGroupFilter", "00");
			pendingMap.put("MessageSvc.BatchGetGroupFilter", "00");
			pendingMap.put("ADMsgSvc.PushMsg", "00");
			pendingMap.put("VideoSvc.Send", "00");
			pendingMap.put("VideoCCSvc.PutInfo", "00");
			pendingMap.put("SharpSvr.c2sack", "00");
			pendingMap.put("SharpSvr.s2c", "00");
			pendingMap.put("OnlinePush.RespPush", "00");
			pendingMap.put("OnlinePush.ReqPush", "00");
			pendingMap.put("MessageSvc.PushReaded", "00");
			pendingMap.put("TransService.DownloadPhoto", "00");
			pendingMap.put("TransService.ReqTmpChatPicDownload", "00");
			pendingMap.put("MessageSvc.SendVoiceResp", "00");
			pendingMap.put("TransService.UploadPhoto", "00");
			pendingMap.put("TransService.ReqGetSign", "00");
			pendingMap.put("KQQGroupPic.ReqRedirect", "00");
			pendingMap.put("MessageSvc.SendVoiceReq", "00");
			pendingMap.put("KQQGroupPic.ReqDownUrl", "00");
			pendingMap.put("MessageSvc.SvcRequestGetConfMsg", "00");
			pendingMap.put("MessageSvc.SvcRequestGetConfMsgNum", "00");
			pendingMap.put("MessageSvc.SendMsg", "00");
			pendingMap.put("MessageSvc.PbSendMsg", "00");
			pendingMap.put("StreamSvr.RespUploadStreamMsg", "00");
			pendingMap.put("StreamSvr.PushStreamMsg", "00");
			pendingMap.put("AccostSvc.ClientMsg", "00");
			pendingMap.put("AccostSvc.SvrMsg", "00");
			pendingMap.put("AccostSvc.ReqInsertBlackList", "00");
			pendingMap.put("AccostSvc.ReqGetBlackList", "00");
			pendingMap.put("AccostSvc.ReqDeleteBlackList", "00");
			pendingMap.put("CliNotifySvc.SvcReqPush", "00");
			pendingMap.put("ProfileService.SyncRes", "00");
			pendingMap.put("MessageSvc.PullDisMsg", "00");
			pendingMap.put("MessageSvc.PullGroupMsg", "00");
			pendingMap.put("MessageSvc.PullGroupMsgSeq", "00");
			pendingMap.put("MessageSvc.PullDisMsgSeq", "00");
			pendingMap.put("MessageSvc.RequestPushStatus", "00");
			pendingMap.put("SecretFileSvc.ReqGetSecretFileStatus", "00");
		}
		// The lookup is case-sensitive, unlike the equalsIgnoreCase matching in handleTimeOut. A
		// null or unlisted cmd reports as unsupported.
		return pendingMap.get(cmd) == null;
	}
}
