package com.tencent.qqlite.app;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

/**
 * Registers the account with the push proxy once per login, so that the server pushes messages,
 * and keeps what the server told about the other terminals: whether messages are pushed here, the
 * data line state and the consume modes (who reads the messages first).
 */
public class RegisterProxySvcPackHandler extends BusinessHandler {
	public static final String CMD_REGISTER = "RegPrxySvc.infoLogin";
	private boolean registered;
	private int oldConsumeMode, newConsumeMode, pushStatus = 1;
	private byte dataLineStatus;

	public RegisterProxySvcPackHandler(QQAppInterface app) {
		super(app);
	}

	protected Class observerClass() {
		return RegisterProxySvcPackObserver.class;
	}

	public void resetRegisterState() {
		registered = false;
	}

	/** Registers unless this login did so already. */
	public void sendRegister() {
		if (registered) {
			return;
		}
		ToServiceMsg msg = createToServiceMsg(CMD_REGISTER);
		msg.extraData.putInt("consumeMode", newConsumeMode);
		send(msg);
	}

	public int getOldConsumeMode() { return oldConsumeMode; }
	public void setOldConsumeMode(int mode) { oldConsumeMode = mode; }
	public int getNewConsumeMode() { return newConsumeMode; }
	public void setNewConsumeMode(int mode) { newConsumeMode = mode; }
	public int getPushStatus() { return pushStatus; }
	public void setPushStatus(int status) { pushStatus = status; }
	public byte getDataLineStatus() { return dataLineStatus; }
	public void setDataLineStatus(byte status) { dataLineStatus = status; }

	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) {
		if (CMD_REGISTER.equals(res.getServiceCmd())) {
			registered = res.isSuccess();
			if (registered) {
				pushStatus = res.extraData.getInt("pushStatus", pushStatus);
				oldConsumeMode = newConsumeMode;
			}
			notifyUI(req, RegisterProxySvcPackObserver.TYPE_REGISTER, registered, Integer.valueOf(pushStatus));
		}
	}
}
