package com.tencent.mobileqq.activity.sport.model.entity;

import java.util.ArrayList;
import java.util.List;

/** A page of the account's sport messages (the likes it got). */
public class SportUserMessageResponseEntity {
    private int lastId;
    private int isEnd;
    private long time;
    private int newMsgCount;
    private long timestamp;
    private final List<SportUserMessageResponseEntity$CommentList> commentList = new ArrayList<SportUserMessageResponseEntity$CommentList>();

    public void setLastId(int lastId) {
        this.lastId = lastId;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<SportUserMessageResponseEntity$CommentList> getCommentList() {
        return commentList;
    }
}
