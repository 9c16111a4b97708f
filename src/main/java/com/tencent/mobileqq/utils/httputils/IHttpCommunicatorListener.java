package com.tencent.mobileqq.utils.httputils;

import com.tencent.qqlite.utils.httputils.IProcessor;

/** The watch part's listener of a request sent through the app's HttpCommunicator. */
public interface IHttpCommunicatorListener extends IProcessor {
    void decode(HttpMsg req, HttpMsg resp);

    void handleError(HttpMsg req, HttpMsg resp);

    void handleRedirect(String location);

    /** The request's state changed; false at status 3 (response received) drops the response. */
    boolean statusChanged(HttpMsg req, HttpMsg resp, int status);

    default void onHttpResponse(com.tencent.qqlite.utils.httputils.HttpMsg req, com.tencent.qqlite.utils.httputils.HttpMsg resp) {
        decode((HttpMsg) req, (HttpMsg) resp);
    }

    default void onError(com.tencent.qqlite.utils.httputils.HttpMsg req, com.tencent.qqlite.utils.httputils.HttpMsg resp) {
        handleError((HttpMsg) req, (HttpMsg) resp);
    }

    default void onRedirect(String location) {
        handleRedirect(location);
    }

    default boolean isRetryable(com.tencent.qqlite.utils.httputils.HttpMsg req, com.tencent.qqlite.utils.httputils.HttpMsg resp, int resultCode) {
        return true;
    }

    default boolean onStatus(com.tencent.qqlite.utils.httputils.HttpMsg req, com.tencent.qqlite.utils.httputils.HttpMsg resp, int status) {
        return statusChanged((HttpMsg) req, (HttpMsg) resp, status);
    }
}
