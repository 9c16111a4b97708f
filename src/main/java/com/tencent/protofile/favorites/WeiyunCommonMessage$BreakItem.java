package com.tencent.protofile.favorites;

public final class WeiyunCommonMessage$BreakItem {
    public String text = "";
}
