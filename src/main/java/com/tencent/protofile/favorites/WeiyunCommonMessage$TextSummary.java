package com.tencent.protofile.favorites;

public final class WeiyunCommonMessage$TextSummary {
    public String text = "";
}
