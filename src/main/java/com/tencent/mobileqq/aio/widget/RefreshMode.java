package com.tencent.mobileqq.aio.widget;

/** Which ends of a RefreshViewBase can be pulled; MANUAL_REFRESH_ONLY refreshes only from code. */
public enum RefreshMode {
    DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

    boolean showHeader() {
        return this == PULL_FROM_START || this == BOTH;
    }

    boolean showFooter() {
        return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
    }
}
