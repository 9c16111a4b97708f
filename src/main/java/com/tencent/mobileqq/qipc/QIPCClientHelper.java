package com.tencent.mobileqq.qipc;

import android.os.Bundle;

import com.tencent.module.IModule;
import com.tencent.module.Module_QCallAVChatting;

import eipc.EIPCResult;

/**
 * The client side of the app's calls between processes: a call names a module of the main process
 * and an action. The processes of this build share one JVM, so the module is called directly; the
 * modules registered with QIPCModule.register answer first, and the call module serves its own
 * modules (getVideoCallModule).
 */
public class QIPCClientHelper {
    private static final QIPCClientHelper instance = new QIPCClientHelper();
    private final Client client = new Client();

    public static QIPCClientHelper getInstance() {
        return instance;
    }

    public Client getClient() {
        return client;
    }

    public static class Client {
        /** The module's answer; -102 when no module of that name is there. */
        public EIPCResult callServer(String module, String action, Bundle params) {
            QIPCModule m = QIPCModule.getModule(module);
            IModule call = IModule.getModule("QCallAVChatting");
            if (m == null && call != null) {
                m = ((Module_QCallAVChatting) call).getVideoCallModule(module);
            }
            return m == null ? EIPCResult.createResult(-102, null) : m.onCall(action, params, 0);
        }
    }
}
