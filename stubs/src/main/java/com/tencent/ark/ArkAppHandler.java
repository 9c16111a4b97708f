// Stand-in for the light-app (ark) engine's request handler (app.getBusinessHandler(ARK_APP_HANDLER)):
// the engine is not rebuilt. A light app's request (ArkAppCenter's SSO) of a command that a codec was
// set for goes to the server as the packet the codec makes of its JSON; the server's answer comes
// back here, the codec turns it into JSON, and the request's observer gets that JSON (what the app
// waits for), or a failure when the server refused or the codec could not read the answer.
package com.tencent.ark;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.BusinessHandler;
import com.tencent.qqlite.app.QQAppInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ArkAppHandler extends BusinessHandler {
    public static final int ARK_APP_HANDLER = 35;
    /** The type the request's observer is told the answer with. */
    public static final int TYPE_APP_MSG = 1;
    private final Map<String, ArkAppHandler$Codec> codecs = new ConcurrentHashMap<String, ArkAppHandler$Codec>();

    public ArkAppHandler(QQAppInterface app) {
        super(app);
    }

    @Override
    protected Class observerClass() {
        return null;
    }

    /** The codec of the command cmd's packets from now on. */
    public void setDataEncoderMap(String cmd, ArkAppHandler$Codec codec) {
        codecs.put(cmd, codec);
    }

    /** The codec set for cmd, or null. */
    public ArkAppHandler$Codec getCodec(String cmd) {
        return codecs.get(cmd);
    }

    @Override
    public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) {
        ArkAppHandler$Codec codec = codecs.get(res.getServiceCmd());
        if (codec == null || req == null || req.getWupBuffer() == null) {
            return;
        }
        String json = null;
        if (res.isSuccess()) {
            try {
                json = codec.decode(res.getServiceCmd(), res.getWupBuffer());
            } catch (RuntimeException e) {
                QLog.e("ArkAppHandler", 1, "decode " + res.getServiceCmd() + " failed: " + e);
            }
        }
        notifyUI(req, TYPE_APP_MSG, json != null, json);
    }
}
