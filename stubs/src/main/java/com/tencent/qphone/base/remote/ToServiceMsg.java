// Stand-in for the messaging framework's outgoing packet (the service process is not shipped):
// a command for the server with its account, payload (wupBuffer), attributes and caller extras.
package com.tencent.qphone.base.remote;

import android.os.Bundle;

import java.util.HashMap;

public class ToServiceMsg {
    private static int nextSsoSeq = 1;

    public Bundle extraData = new Bundle();
    public HashMap<String, Object> attributes = new HashMap<String, Object>();
    private String serviceName;
    private String uin;
    private String serviceCmd;
    private byte[] wupBuffer = new byte[0];
    private long timeout = 30000L;
    private boolean needCallback = true;
    private int ssoSeq;

    public ToServiceMsg(String serviceName, String uin, String serviceCmd) {
        this.serviceName = serviceName;
        this.uin = uin;
        this.serviceCmd = serviceCmd;
        synchronized (ToServiceMsg.class) {
            ssoSeq = nextSsoSeq++;
        }
    }

    public String getServiceName() { return serviceName; }
    public String getUin() { return uin; }
    public String getServiceCmd() { return serviceCmd; }
    public byte[] getWupBuffer() { return wupBuffer; }
    public void putWupBuffer(byte[] data) { wupBuffer = data; }
    public long getTimeout() { return timeout; }
    public void setTimeout(long timeout) { this.timeout = timeout; }
    public boolean isNeedCallback() { return needCallback; }
    public void setNeedCallback(boolean need) { needCallback = need; }
    public int getRequestSsoSeq() { return ssoSeq; }

    public Object addAttribute(String key, Object value) { return attributes.put(key, value); }

    public Object getAttribute(String key) { return attributes.get(key); }

    @SuppressWarnings("unchecked")
    public <T> T getAttribute(String key, T defaultValue) {
        Object v = attributes.get(key);
        return v == null ? defaultValue : (T) v;
    }

    public String toString() {
        return "ToServiceMsg{cmd=" + serviceCmd + ", uin=" + uin + ", seq=" + ssoSeq + "}";
    }
}
