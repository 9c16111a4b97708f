package com.tencent.mobileqq.feedback.model;

/** The feedback board's answer to a post: its status (0 taken) and message. */
public class FeedbackUploadResponseModel {
    private Integer status;
    private String message;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
