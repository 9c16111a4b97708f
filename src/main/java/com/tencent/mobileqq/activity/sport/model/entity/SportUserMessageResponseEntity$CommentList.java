package com.tencent.mobileqq.activity.sport.model.entity;

/** One message of SportUserMessageResponseEntity: who (uin, name, avatar) did what (type) when (seconds). */
public class SportUserMessageResponseEntity$CommentList {
    private int auth;
    private String avatar;
    private String msgId;
    private long time;
    private int type;
    private String uin;
    private String userName;

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
