package com.tencent.protofile.favorites;

public final class WeiyunCommonMessage$Item {
    public int type;
    public WeiyunCommonMessage$TextItem textItem;
    public WeiyunCommonMessage$BreakItem breakItem;
    public WeiyunCommonMessage$PicInfo picInfo;
}
