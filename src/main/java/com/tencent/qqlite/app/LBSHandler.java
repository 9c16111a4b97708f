package com.tencent.qqlite.app;

import com.qq.taf.jce.JceInputStream;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

import java.util.ArrayList;
import java.util.List;

import NearbyGroup.GroupInfo;

/**
 * The troops near the account's location. The answer's body is a JCE list of GroupInfo (tag 0);
 * paging goes on from the count already shown until a refresh starts again.
 */
public class LBSHandler extends BusinessHandler {
	public static final String CMD_NEARBY_TROOPS = "NeighborSvc.ReqGetGroupList", CMD_RESET_NOTICE = "NeighborSvc.ReqResetNotice";
	private int start;

	public LBSHandler(QQAppInterface app) {
		super(app);
	}

	protected Class observerClass() {
		return LBSObserver.class;
	}

	/** latitude and longitude in millionths of a degree. */
	public void getNearbyTroops(boolean isRefresh, int latitude, int longitude) {
		if (isRefresh) {
			start = 0;
		}
		ToServiceMsg msg = createToServiceMsg(CMD_NEARBY_TROOPS);
		msg.extraData.putBoolean("isRefresh", isRefresh);
		msg.extraData.putInt("latitude", latitude);
		msg.extraData.putInt("longitude", longitude);
		msg.extraData.putInt("start", start);
		send(msg);
	}

	/** The account has seen the location notice. */
	public void resetNotice() {
		send(createToServiceMsg(CMD_RESET_NOTICE));
	}

	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) {
		if (CMD_NEARBY_TROOPS.equals(res.getServiceCmd())) {
			ArrayList troops = new ArrayList();
			if (res.isSuccess() && res.getWupBuffer().length > 0) {
				JceInputStream in = new JceInputStream(res.getWupBuffer());
				in.setServerEncoding("utf-8");
				ArrayList proto = new ArrayList();
				proto.add(new GroupInfo());
				List list = in.readList(proto, 0, false);
				if (list != null) {
					troops.addAll(list);
				}
			}
			start += troops.size();
			notifyUI(req, LBSObserver.TYPE_NEARBY_TROOPS, res.isSuccess(), new Object[] { troops, req.extraData.getBoolean("isRefresh") });
		} else if (CMD_RESET_NOTICE.equals(res.getServiceCmd())) {
			notifyUI(req, LBSObserver.TYPE_RESET_NOTICE, res.isSuccess(), null);
		}
	}
}
