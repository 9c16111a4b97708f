// Stand-in for the messaging framework's incoming packet (the service process is not shipped):
// the server's answer to a command, with result code, payload (wupBuffer), attributes and extras.
package com.tencent.qphone.base.remote;

import android.os.Bundle;

import java.util.HashMap;

public class FromServiceMsg {
    public static final int RESULT_SUCCESS = 1000;

    public Bundle extraData = new Bundle();
    public HashMap<String, Object> attributes = new HashMap<String, Object>();
    private String uin;
    private String serviceCmd;
    private byte[] wupBuffer = new byte[0];
    private int resultCode;
    private String businessFailMsg;
    private int ssoSeq;

    public FromServiceMsg() {
    }

    public FromServiceMsg(String uin, String serviceCmd) {
        this.uin = uin;
        this.serviceCmd = serviceCmd;
    }

    /** The answer to one request: same account, command and sequence. */
    public FromServiceMsg(ToServiceMsg request) {
        this(request.getUin(), request.getServiceCmd());
        ssoSeq = request.getRequestSsoSeq();
    }

    public String getUin() { return uin; }
    public String getServiceCmd() { return serviceCmd; }
    public byte[] getWupBuffer() { return wupBuffer; }
    public void putWupBuffer(byte[] data) { wupBuffer = data; }
    public int getRequestSsoSeq() { return ssoSeq; }
    public int getResultCode() { return resultCode; }
    public boolean isSuccess() { return resultCode == RESULT_SUCCESS; }

    public void setMsgSuccess() {
        resultCode = RESULT_SUCCESS;
        businessFailMsg = null;
    }

    public String getBusinessFailMsg() { return businessFailMsg; }

    public void setMsgFail() { setBusinessFail(resultCode == RESULT_SUCCESS ? -1 : resultCode, null); }

    public void setBusinessFail(int code, String msg) {
        resultCode = code;
        businessFailMsg = msg;
    }

    public Object addAttribute(String key, Object value) { return attributes.put(key, value); }

    public Object getAttribute(String key) { return attributes.get(key); }

    @SuppressWarnings("unchecked")
    public <T> T getAttribute(String key, T defaultValue) {
        Object v = attributes.get(key);
        return v == null ? defaultValue : (T) v;
    }

    public String toString() {
        return "FromServiceMsg{cmd=" + serviceCmd + ", uin=" + uin + ", seq=" + ssoSeq + ", result=" + resultCode
                + (businessFailMsg == null ? "" : ", " + businessFailMsg) + "}";
    }
}
