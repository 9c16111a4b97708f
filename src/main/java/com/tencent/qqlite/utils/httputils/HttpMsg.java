package com.tencent.qqlite.utils.httputils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** One HTTP request for HttpCommunicator, and, as the response, what came back. */
public class HttpMsg {
    public static final int STATUS_SENDING = 2, STATUS_RESPONSE = 3;
    private static final AtomicInteger nextSeq = new AtomicInteger();
    /** Numbers the requests, for HttpCommunicator.cancel. */
    private final int seq = nextSeq.incrementAndGet();
    volatile boolean cancelled;

    private String url;
    private byte[] body;
    protected final IProcessor processor;
    /** Set: the response is handed on chunk by chunk while it is read. */
    private boolean flag;
    private String method;
    final Map<String, String> headers = new LinkedHashMap<>();
    private int retryTimes;
    public int busiType;
    /** How long the request may wait for the server, in ms; 0 or less: the communicator's default. */
    public int timeoutMs;
    public int errorCode;
    public String errorString;
    int responseCode;
    byte[] data;
    long totalLen;

    public HttpMsg(String url, byte[] body, IProcessor processor) {
        this(url, body, processor, false);
    }

    public HttpMsg(String url, byte[] body, IProcessor processor, boolean flag) {
        this.url = url;
        this.body = body;
        this.processor = processor;
        this.flag = flag;
    }

    /** A new message to hold the response to this request. */
    protected HttpMsg newResponse() {
        return new HttpMsg(url, null, processor, flag);
    }

    /** Records a failure in the response. */
    protected void setError(int code, String message) {
        errorCode = code;
        errorString = message;
    }

    public void setUrl(String url) { this.url = url; }
    public String getUrl() { return url; }
    public void setBody(byte[] body) { this.body = body; }
    public byte[] getBody() { return body; }
    public void setFlag(boolean flag) { this.flag = flag; }
    public boolean getFlag() { return flag; }
    public void setMethod(String method) { this.method = method; }
    public void setRequestMethod(String method) { this.method = method; }
    /** The method set, else POST with a body and GET without. */
    public String getMethod() { return method != null ? method : body != null ? "POST" : "GET"; }
    public void addHeader(String name, String value) { headers.put(name, value); }
    public void setRequestProperty(String name, String value) { headers.put(name, value); }
    public void setRetryTimes(int times) { retryTimes = times; }
    public int getRetryTimes() { return retryTimes; }
    public int getResponseCode() { return responseCode; }
    public byte[] getData() { return data; }
    /** The length of the whole response body as the server announced it, -1 when unknown. */
    public long getTotalLen() { return totalLen; }
    public String getErrorMessage() { return errorString; }
    public int getSeq() { return seq; }
}
