package com.tencent.protofile.favorites;

public final class WeiyunCommonMessage$AudioSummary {
}
