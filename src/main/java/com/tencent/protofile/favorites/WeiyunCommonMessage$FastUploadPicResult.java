package com.tencent.protofile.favorites;

public final class WeiyunCommonMessage$FastUploadPicResult {
    public int retCode;
    public WeiyunCommonMessage$PicInfo picInfo;
}
