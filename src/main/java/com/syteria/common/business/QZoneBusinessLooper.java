package com.syteria.common.business;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.syteria.common.account.LoginData;
import com.syteria.common.business.task.QZoneTask;
import com.tencent.mobileqq.msf.sdk.MsfServiceSdk;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

/**
 * Carries the feeds module's requests to its server over the app's link: the request struct goes
 * in a UniPacket under its class name, with the command "QzoneNewService." + the request's
 * command; the reply's struct is read into request.response, a failed reply sets the task's
 * code and message. The task is finished on the link's thread.
 */
public class QZoneBusinessLooper {
    public static final String SERVANT = "QzoneNewService";
    private static final QZoneBusinessLooper instance = new QZoneBusinessLooper();

    public static QZoneBusinessLooper getInstance() {
        return instance;
    }

    public void runTask(final QZoneTask task) {
        String cmd = task.request.getCommand();
        ToServiceMsg req = new ToServiceMsg("mobileqq.service", LoginData.getInstance().getUinString(), SERVANT + "." + cmd);
        UniPacket packet = new UniPacket();
        packet.setServantName(SERVANT);
        packet.setFuncName(cmd);
        if (task.request.requestData != null) {
            packet.put(task.request.requestData.getClass().getSimpleName(), task.request.requestData);
        }
        req.putWupBuffer(packet.encode());
        MsfServiceSdk.get().sendMsg(req, new MsfServiceSdk.Receiver() {
            @Override
            public void onReceive(ToServiceMsg request, FromServiceMsg resp) {
                onReply(task, resp);
            }
        });
    }

    private void onReply(QZoneTask task, FromServiceMsg resp) {
        if (resp.isSuccess()) {
            task.resultCode = 0;
            JceStruct proto = task.request.createResponse();
            if (proto != null && resp.getWupBuffer() != null) {
                UniPacket packet = new UniPacket();
                packet.decode(resp.getWupBuffer());
                task.request.response = packet.getByClass(proto.getClass().getSimpleName(), proto);
            }
        } else {
            task.resultCode = resp.getResultCode();
            task.resultMsg = resp.getBusinessFailMsg();
        }
        task.finish();
    }
}
