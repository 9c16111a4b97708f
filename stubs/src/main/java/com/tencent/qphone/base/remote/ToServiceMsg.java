// Stand-in for the messaging framework's outgoing packet (the service process is not shipped):
// a command for the server with its account, payload (wupBuffer), attributes and caller extras.
// It goes into an intent as a Parcelable (its attributes, objects of this process, stay behind).
package com.tencent.qphone.base.remote;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class ToServiceMsg implements Parcelable {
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

    public int describeContents() { return 0; }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(serviceName);
        out.writeString(uin);
        out.writeString(serviceCmd);
        out.writeByteArray(wupBuffer);
        out.writeBundle(extraData);
        out.writeLong(timeout);
        out.writeInt(needCallback ? 1 : 0);
        out.writeInt(ssoSeq);
    }

    public static final Parcelable.Creator<ToServiceMsg> CREATOR = new Parcelable.Creator<ToServiceMsg>() {
        public ToServiceMsg createFromParcel(Parcel in) {
            ToServiceMsg m = new ToServiceMsg(in.readString(), in.readString(), in.readString());
            m.wupBuffer = in.createByteArray();
            m.extraData = in.readBundle(ToServiceMsg.class.getClassLoader());
            m.timeout = in.readLong();
            m.needCallback = in.readInt() == 1;
            m.ssoSeq = in.readInt();
            return m;
        }

        public ToServiceMsg[] newArray(int size) { return new ToServiceMsg[size]; }
    };
}
