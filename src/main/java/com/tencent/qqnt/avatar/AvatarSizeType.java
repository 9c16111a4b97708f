package com.tencent.qqnt.avatar;

/** The size of a face, in dp (a call screen's round face is 56 dp across). */
public enum AvatarSizeType {
    SMALL(56);

    public final int dp;

    AvatarSizeType(int dp) {
        this.dp = dp;
    }
}
