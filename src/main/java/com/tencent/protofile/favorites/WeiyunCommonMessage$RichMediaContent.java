package com.tencent.protofile.favorites;

public final class WeiyunCommonMessage$RichMediaContent {
    public WeiyunCommonMessage$RichMedia richMedia;
}
