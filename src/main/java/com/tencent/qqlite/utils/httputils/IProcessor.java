package com.tencent.qqlite.utils.httputils;

/** Receives what HttpCommunicator gets for a request. */
public interface IProcessor {
    /** The response: with the request's flag set, called once per received chunk (resp.getData() is the chunk). */
    void onHttpResponse(HttpMsg req, HttpMsg resp);

    /** The request failed for good; resp holds errorCode and the error message. */
    void onError(HttpMsg req, HttpMsg resp);

    /** The server sent the request on to location; it is followed. */
    void onRedirect(String location);

    /** Whether a failed attempt (resultCode: the HTTP status, or -1 for a network failure) may be tried again. */
    boolean isRetryable(HttpMsg req, HttpMsg resp, int resultCode);

    /** The state of the request changed (HttpMsg.STATUS_*); false at STATUS_RESPONSE drops the response. */
    default boolean onStatus(HttpMsg req, HttpMsg resp, int status) {
        return true;
    }
}
