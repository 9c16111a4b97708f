package com.tencent.mobileqq.activity.sport.model.entity;

/** The evening report: the account's steps and place today. */
public class SportDailyReportEntity {
    private int rank;
    private int step;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
