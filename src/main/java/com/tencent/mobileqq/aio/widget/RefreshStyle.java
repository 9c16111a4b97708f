package com.tencent.mobileqq.aio.widget;

/** How the refresh row shows a pull: ROTATE turns its indicator with the pull, FLIP shows the text only. */
public enum RefreshStyle {
    ROTATE, FLIP
}
