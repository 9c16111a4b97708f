package com.tencent.mobileqq.activity.sport.view;

/**
 * A sport screen told that a request failed. The presenters call onException; the screens name it
 * onError and override that.
 */
public interface IViewExceptionCallback {
    void onError(int failCode, String failMessage);

    default void onException(int failCode, String failMessage) {
        onError(failCode, failMessage);
    }
}
