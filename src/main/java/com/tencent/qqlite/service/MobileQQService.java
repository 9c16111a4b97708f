package com.tencent.qqlite.service;

import android.util.SparseArray;

import com.qq.taf.jce.JceStruct;
import com.tencent.mobileqq.msf.sdk.MsfServiceSdk;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.BusinessHandler;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.service.message.MessageFactoryReceiver;
import com.tencent.sc.qzonepush.QQService.SvcMsgPush;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import MessageSvcPack.SvcResponsePullDisMsg;
import MessageSvcPack.SvcResponsePullDisMsgSeq;
import MessageSvcPack.SvcResponsePullGroupMsg;
import MessageSvcPack.SvcResponsePullGroupMsgSeq;
import MessageSvcPack.SvcResponseSendMsg;
import OnlinePushPack.SvcReqPushMsg;
import PushNotifyPack.RequestPushGroupMsg;
import PushNotifyPack.RequestPushNotify;

/**
 * The account's link to the server: hands each request of the handlers to the service process,
 * and each reply or push (which PushServlet receives), decoded, to every handler of the account;
 * each handler takes the commands it serves. A protobuf reply reaches the handlers as its bytes, a
 * JCE one as the struct that the packet holds under the struct's class name.
 */
public class MobileQQService {
	/** The sequence that messages and picture requests number themselves with. */
	public static int seq;
	/** The struct of each command whose reply or push is a JCE packet. */
	private static final Map<String, Class<? extends JceStruct>> JCE_REPLIES = new HashMap<String, Class<? extends JceStruct>>();
	static {
		JCE_REPLIES.put("MessageSvc.PushNotify", RequestPushNotify.class);
		JCE_REPLIES.put("MessageSvc.SendMsg", SvcResponseSendMsg.class);
		JCE_REPLIES.put("MessageSvc.PushGroupMsg", RequestPushGroupMsg.class);
		JCE_REPLIES.put("MessageSvc.PullGroupMsgSeq", SvcResponsePullGroupMsgSeq.class);
		JCE_REPLIES.put("MessageSvc.PullGroupMsg", SvcResponsePullGroupMsg.class);
		JCE_REPLIES.put("MessageSvc.PullDisMsgSeq", SvcResponsePullDisMsgSeq.class);
		JCE_REPLIES.put("MessageSvc.PullDisMsg", SvcResponsePullDisMsg.class);
		JCE_REPLIES.put("CliNotifySvc.SvcReqPush", SvcMsgPush.class);
		JCE_REPLIES.put("OnlinePush.ReqPush", SvcReqPushMsg.class);
		JCE_REPLIES.put("TransService.FileUploadReq", QQService.FileUploadResp.class);
		JCE_REPLIES.put("AccostSvc.ReqGetBlackList", AccostSvc.RespGetBlackList.class);
		JCE_REPLIES.put("AccostSvc.ClientMsg", AccostSvc.RespClientMsg.class);
		JCE_REPLIES.put("MessageSvc.GetMsgV4", MessageSvcPack.SvcResponseGetMsgV2.class);
		JCE_REPLIES.put("MessageSvc.SetRoamMsgAllUser", MessageSvcPack.SvcResponseSetRoamMsg.class);
		JCE_REPLIES.put("TransService.FileDownloadReq", QQService.FileDownloadResp.class);
	}

	private final QQAppInterface app;
	private final MsfServiceSdk.Receiver receiver;
	/** The link of the process the account's runtime was made in. */
	private final MsfServiceSdk link = MsfServiceSdk.get();

	public MobileQQService(final QQAppInterface app) {
		this.app = app;
		receiver = new MsfServiceSdk.Receiver() {
			public void onReceive(ToServiceMsg req, FromServiceMsg resp) {
				app.onServiceResponse(req, resp);
			}
		};
	}

	public void handleRequest(ToServiceMsg msg) {
		link.sendMsg(msg, receiver);
	}

	/** req is null for a push; the push then gets a request of its own command. */
	public void handleResponse(boolean isSuccess, ToServiceMsg req, FromServiceMsg resp, Exception error) {
		if (req == null) {
			// a push may be for a handler that nothing asked for yet
			app.initAllHandlers();
			req = new ToServiceMsg("mobileqq.service", resp.getUin(), resp.getServiceCmd());
		}
		Class<? extends JceStruct> type = JCE_REPLIES.get(resp.getServiceCmd());
		Object data = null;
		if (isSuccess && type != null) {
			try {
				data = app.decodeUniPacket(resp.getWupBuffer(), type.getSimpleName(), type.newInstance());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		} else if (isSuccess) {
			data = MessageFactoryReceiver.decode(resp);
			if (data == null) data = resp.getWupBuffer();
		}
		List<BusinessHandler> handlers = new ArrayList<BusinessHandler>();
		SparseArray map = app.getHandlerMap();
		synchronized (map) {
			for (int i = 0; i < map.size(); i++) {
				handlers.add((BusinessHandler) map.valueAt(i));
			}
		}
		if (app.initHandler != null) {
			handlers.add(app.initHandler);
		}
		for (BusinessHandler h : handlers) {
			try {
				h.onReceive(req, resp, data);
			} catch (RuntimeException e) {
				// one handler's failure must not keep the reply from the others
				QLog.e("MobileQQService", "onReceive " + resp.getServiceCmd() + " in " + h.getClass().getSimpleName(), e);
			}
		}
	}

	/** The account receives no more pushes (PushServlet registered it for them). */
	public void destroy() {
		MsfServiceSdk.get().unregisterReceiver(app.getAccount());
	}
}
