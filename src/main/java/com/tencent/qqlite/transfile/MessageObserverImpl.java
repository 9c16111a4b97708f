package com.tencent.qqlite.transfile;

import android.os.Bundle;

import com.tencent.qqlite.app.MessageObserver;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.MessageObserver$StatictisInfo;

import java.util.ArrayList;

import tencent.im.cs.cmd0x352.cmd0x352;

/**
 * Waits for the address of a picture that ChatImageDownloader asked for: a troop picture's url
 * (3005), a c2c picture's server ip and key (3010) or, by protobuf (LongConn.OffPicDown, 5008),
 * its servers and path. The downloader waits on it until done.
 */
public class MessageObserverImpl extends MessageObserver {
    public volatile boolean done, success;
    public int retCode, ipIndex;
    /** The c2c server, an IPv4 address in network order (PkgTools.int2IPNet). */
    public long ipAddress;
    public String errMsg, errDetail, downUrl, urlSuffix = "";
    /** The servers of a pb answer (ip as Integer, port as Integer); none: downUrl holds the host. */
    public ArrayList ipList, portList;

    @Override
    protected void onBundleResp(boolean isSuccess, Bundle data, MessageObserver$StatictisInfo info) {
        int reply = data == null ? -1 : data.getInt("replyCode");
        String url = data == null ? null : data.getString("url");
        // the server's refusals: 1 system error, 2 redirect failed, 3 secure hit, 4 file not found
        int[] codes = { 0, 9030, 9031, 9032, 9033 };
        finish(info, reply == 0 && url == null ? 9034 : reply >= 0 && reply < codes.length ? codes[reply] : 9007, url, "replyCode:" + reply);
    }

    @Override
    protected void onBundleFailed(boolean isSuccess, Bundle data, MessageObserver$StatictisInfo info) {
        if (data != null) ipAddress = data.getInt("ip") & 0xffffffffL;
        int reply = data == null ? -1 : data.getInt("replyCode");
        finish(info, reply == 0 ? 0 : 9007, data == null ? null : data.getString("url"), "replyCode:" + reply);
    }

    @Override
    protected void onServiceFailed(ToServiceMsg req, FromServiceMsg resp, byte[] body) {
        if (done) return; // the answer to an earlier try of the batch came first
        try {
            cmd0x352.GetImgUrlRsp rsp = cmd0x352.RspBody.parseFrom(body).getImgUrlRsp.get(0);
            ipList = new ArrayList(rsp.downIp.get());
            portList = new ArrayList(rsp.downPort.get());
            urlSuffix = rsp.downPara.get().toStringUtf8();
            String host = rsp.downDomain.get().toStringUtf8();
            finish(null, rsp.result.get(), host, rsp.failMsg.get().toStringUtf8());
        } catch (Exception e) { // no answer, or not one of this command
            finish(null, resp != null && resp.getResultCode() != 1000 ? resp.getResultCode() : 9007, null, String.valueOf(e));
        }
    }

    private synchronized void finish(MessageObserver$StatictisInfo info, int code, String url, String detail) {
        retCode = code;
        downUrl = url;
        success = code == 0 && (url != null && url.length() > 0 || ipList != null && !ipList.isEmpty());
        errMsg = success ? null : "get url failed";
        errDetail = detail;
        ipIndex = info == null ? 1 : info.retryCount + 1;
        done = true;
        notifyAll();
    }
}
