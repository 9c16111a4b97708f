package com.tencent.mobileqq.aio.widget;

public enum ScrollDirection {
    VERTICAL, HORIZONTAL
}
