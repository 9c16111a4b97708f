package com.tencent.protofile.favorites;

public final class WeiyunCommonMessage$RichMediaSummary {
    public String title = "";
    public String desc = "";
    public String source = "";
    public boolean hasText;
    public String text = "";
}
