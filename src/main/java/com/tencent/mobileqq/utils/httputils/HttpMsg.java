package com.tencent.mobileqq.utils.httputils;

/** The watch part's request: the app's HttpMsg, with the names its listeners read. */
public class HttpMsg extends com.tencent.qqlite.utils.httputils.HttpMsg {
    public int errCode;
    public String errString;

    public HttpMsg(String url, byte[] body, IHttpCommunicatorListener listener) {
        super(url, body, listener, false);
    }

    @Override
    protected HttpMsg newResponse() {
        return new HttpMsg(getUrl(), null, (IHttpCommunicatorListener) processor);
    }

    @Override
    protected void setError(int code, String message) {
        super.setError(code, message);
        errCode = code;
        errString = message;
    }

    public byte[] getResponseData() {
        return getData();
    }
}
