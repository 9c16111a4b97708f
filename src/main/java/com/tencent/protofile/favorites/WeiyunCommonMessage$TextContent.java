package com.tencent.protofile.favorites;

public final class WeiyunCommonMessage$TextContent {
    public String text = "";
}
