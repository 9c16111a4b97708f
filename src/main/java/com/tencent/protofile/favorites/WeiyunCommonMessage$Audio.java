package com.tencent.protofile.favorites;

import com.google.protobuf.micro.ByteStringMicro;

public final class WeiyunCommonMessage$Audio {
    public ByteStringMicro data = ByteStringMicro.EMPTY;
}
