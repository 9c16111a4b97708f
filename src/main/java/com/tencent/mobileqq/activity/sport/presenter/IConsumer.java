package com.tencent.mobileqq.activity.sport.presenter;

/**
 * Takes the parsed answer of a sport request, or its error. The HTTP clients hand the answer to
 * accept; the screens' consumers name it onResult. Each consumer overrides one of the two.
 */
public interface IConsumer {
    default boolean accept(Object data) {
        return onResult(data);
    }

    default boolean onResult(Object data) {
        return accept(data);
    }

    void onError(int errorCode, String errorMsg);
}
