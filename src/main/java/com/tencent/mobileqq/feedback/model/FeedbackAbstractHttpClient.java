/*
 * Base for feedback HTTP requests: subclasses supply the URL, method and a response parser, and
 * callers fill the params bundle and request body before calling send. send stores the consumer
 * and hands a message, with this object as its listener, to the app's HTTP communicator, which
 * later calls back statusChanged, decode or handleError. decode parses the response text through
 * the subclass and reports the result to the consumer, falling back to onError when the consumer
 * does not accept it.
 */
package com.tencent.mobileqq.feedback.model;

import android.os.Bundle;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.utils.httputils.HttpMsg;
import com.tencent.mobileqq.utils.httputils.IHttpCommunicatorListener;
import com.tencent.qphone.base.util.QLog;

public abstract class FeedbackAbstractHttpClient implements IHttpCommunicatorListener {
    protected QQAppInterface app;
    protected IFeedbackConsumer consumer;
    /**
     * Carries the signature and timestamp strings that send copies into POST headers; one Bundle
     * lives for the client's lifetime, so values persist across sends until overwritten.
     */
    private Bundle params;
    private byte[] requestBody;

    protected abstract String getMethod();

    protected abstract Object parseResponse(String content);

    protected abstract String getUrl();

    public void setRequestBody(byte[] requestBody) {
        this.requestBody = requestBody;
    }

    public Bundle getParams() {
        return this.params;
    }

    public FeedbackAbstractHttpClient(QQAppInterface app) {
        this.app = app;
        this.params = new Bundle();
    }

    /**
     * For POST, setRequestBody must have been called first, since Content-Length is read from the
     * body's length; a missing timestamp param becomes the text "null" through String.valueOf.
     */
    public void send(IFeedbackConsumer consumer) {
        this.consumer = consumer;
        HttpMsg httpMsg = new HttpMsg(getUrl(), this.requestBody, this);
        httpMsg.setRequestMethod(getMethod());
        // Headers are added only for POST; other methods send the body without them.
        if (getMethod().equals("POST")) {
            httpMsg.setRequestProperty("Accept", "application/json");
            httpMsg.setRequestProperty("cache-control", "no-cache");
            httpMsg.setRequestProperty("Content-Type", "application/json");
            httpMsg.setRequestProperty("signature", this.params.getString("signature"));
            httpMsg.setRequestProperty("timestamp", String.valueOf(this.params.getString("timestamp")));
            httpMsg.setRequestProperty("Content-Length", String.valueOf(this.requestBody.length));
        }
        this.app.getHttpCommunicator().sendMsg(httpMsg);
    }

    @Override
    public boolean statusChanged(HttpMsg request, HttpMsg response, int status) {
        if (QLog.isColorLevel()) {
            QLog.d("FeedbackAbstractHttpClient", 2, "statusChanged status:" + status);
        }
        return status == 3;
    }

    @Override
    public void handleRedirect(String location) {
        if (QLog.isColorLevel()) {
            QLog.d("FeedbackAbstractHttpClient", 2, "handleRedirect");
        }
    }

    @Override
    public void decode(HttpMsg request, HttpMsg response) {
        if (QLog.isColorLevel()) {
            QLog.d("FeedbackAbstractHttpClient", 2, "decode");
        }
        boolean consumed = false;
        Object result = null;
        // Parsing and the consumer call happen only when a response body and a consumer both
        // exist; onResponse returning true ends handling here.
        if (!(response == null || response.getResponseData() == null || this.consumer == null)) {
            Object parseResponse = parseResponse(new String(response.getResponseData()));
            consumed = this.consumer.onResponse(parseResponse);
            result = parseResponse;
        }
        // When the consumer declines, or there was no body or consumer, the body is parsed again
        // if present and that result, or null, goes to onError with code 296.
        if (!consumed) {
            if (response != null && response.getResponseData() != null) {
                result = parseResponse(new String(response.getResponseData()));
            }
            this.consumer.onError(296, result);
        }
    }

    @Override
    public void handleError(HttpMsg request, HttpMsg response) {
        String message = "net errorCode:" + response.errCode + "; errString:" + response.errString;
        QLog.d("FeedbackAbstractHttpClient", 1, "handleError():" + message);
        // Every network error maps to the same code 296 that decode uses, with no result object.
        this.consumer.onError(296, null);
    }
}
