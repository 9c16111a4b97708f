package com.syteria.common.protocol.request;

import com.qq.jce.wup.UniAttribute;
import com.qq.taf.jce.JceStruct;
import com.syteria.common.business.task.QZoneTask;
import com.syteria.publish.business.publishqueue.IUploadQueueListener;

/**
 * One request of the feeds module to its server: the struct it sends (requestData) under the
 * command "QzoneNewService." + getCommand(), and the struct its reply is read into (response).
 * Upload requests send files instead and report each result to responseListener.
 */
public class QZoneRequest {
    /** What an upload request reports: the result (ReplyCode, StrResult, and the response struct when there is one). */
    public interface OnResponseListener {
        void onResponse(UniAttribute result, int replyCode, int serverCode, String msg, boolean hasMore);
    }

    public JceStruct requestData;
    public JceStruct response;
    public QZoneTask publishTask;
    public OnResponseListener responseListener;
    /** The same task and listener under the names the media upload uses. */
    public QZoneTask uploadCallback;
    public OnResponseListener responseCallback;
    protected String logPrefix = "";
    private String accountName;
    private String refer;
    private IUploadQueueListener queueListener;

    public QZoneRequest() {
    }

    public QZoneRequest(String accountName) {
        this.accountName = accountName;
    }

    public String getCommand() {
        return getRequestName();
    }

    public String getRequestName() {
        return getClass().getSimpleName();
    }

    /** An empty struct of the reply's kind, or null for a request that reads no reply. */
    public JceStruct createResponse() {
        return null;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public String getBusinessRefer() {
        return refer;
    }

    public void setQueueListener(IUploadQueueListener listener) {
        queueListener = listener;
    }

    public IUploadQueueListener getQueueListener() {
        return queueListener;
    }

    /** An upload request starts sending its files here, with the proof of sign-in. */
    public void onDataPrepared(byte[] loginData) {
        throw new UnsupportedOperationException(getRequestName() + " sends no files");
    }

    public boolean isCancelable() {
        return true;
    }

    public boolean isRetryable() {
        return false;
    }
}
