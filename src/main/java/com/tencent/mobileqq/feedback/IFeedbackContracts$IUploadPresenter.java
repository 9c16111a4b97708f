package com.tencent.mobileqq.feedback;

import com.tencent.mobileqq.feedback.model.IFeedbackConsumer;

/** Posts a feedback text to the feedback board; the answer goes to the consumer. */
public interface IFeedbackContracts$IUploadPresenter {
    void upload(String text, IFeedbackConsumer consumer);
}
