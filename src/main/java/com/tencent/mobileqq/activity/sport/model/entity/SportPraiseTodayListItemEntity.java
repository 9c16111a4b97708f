package com.tencent.mobileqq.activity.sport.model.entity;

/** A row of the likes list: who liked (uin, name, avatar) and when. */
public class SportPraiseTodayListItemEntity {
    private String uin;
    private String userName;
    private String avatar;
    private long time;

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    /** The name, set as the user name. */
    public String getNickName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** When the like came, set as its time. */
    public long getPraiseTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
