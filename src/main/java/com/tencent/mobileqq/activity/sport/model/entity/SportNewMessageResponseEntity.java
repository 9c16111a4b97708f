package com.tencent.mobileqq.activity.sport.model.entity;

/** The new-message counts of the sport server: likes today, new messages, score; stamped on receipt. */
public class SportNewMessageResponseEntity {
    private int likeCount;
    private int msgCount;
    private int score;
    private long timestamp;

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /** The number of new messages (msgcount). */
    public int getCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
