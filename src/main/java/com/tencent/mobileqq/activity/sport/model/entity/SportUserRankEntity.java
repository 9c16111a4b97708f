package com.tencent.mobileqq.activity.sport.model.entity;

/** The account's own steps and place among its friends. */
public class SportUserRankEntity {
    private int step;
    private int rank;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
