package com.tencent.mobileqq.feedback.model;

/** Takes the answer to a feedback post: the parsed answer (true when it counts as taken), or the failure. */
public interface IFeedbackConsumer {
    boolean onResponse(Object response);

    /** code 296 for both a refused answer (result is the parsed answer) and a network failure (result null). */
    void onError(int code, Object result);
}
