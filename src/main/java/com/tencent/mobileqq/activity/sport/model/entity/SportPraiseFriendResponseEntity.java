package com.tencent.mobileqq.activity.sport.model.entity;

/** The answer to a like: its result code and the friend's like count. */
public class SportPraiseFriendResponseEntity {
    private int code;
    private int count;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
