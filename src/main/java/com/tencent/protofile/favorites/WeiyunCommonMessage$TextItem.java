package com.tencent.protofile.favorites;

public final class WeiyunCommonMessage$TextItem {
    public String text = "";
}
