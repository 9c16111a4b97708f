package com.tencent.mobileqq.activity.sport.model.entity;

/** A row of the step ranking: a friend, their place, steps and likes, and whether the account liked them. */
public class SportMainListItemEntity {
    private String uin;
    private String name;
    private String icon;
    private int rank;
    private int steps;
    private int praiseCount;
    private int praised;

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    /** The name, set with setName. */
    public String getNickName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    /** 1 once the account liked this friend, else 0. */
    public int getPraised() {
        return praised;
    }

    public void setPraised(int praised) {
        this.praised = praised;
    }

    /** The same flag as getPraised, under the adapter's name. */
    public int getPraiseState() {
        return praised;
    }
}
