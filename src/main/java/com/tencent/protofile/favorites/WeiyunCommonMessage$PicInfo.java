package com.tencent.protofile.favorites;

import com.google.protobuf.micro.ByteStringMicro;

public final class WeiyunCommonMessage$PicInfo {
    public String uri = "";
    public boolean hasMd5;
    public ByteStringMicro md5 = ByteStringMicro.EMPTY;
    public String name = "";
    public int picType;
    public String picId = "";

    /** Sets the field with this number (1 uri, 2 md5, 9 picType, 11 picId). */
    public WeiyunCommonMessage$PicInfo setField(int number, Object value) {
        switch (number) {
            case 1: uri = (String) value; break;
            case 2: md5 = (ByteStringMicro) value; hasMd5 = true; break;
            case 9: picType = (Integer) value; break;
            case 11: picId = (String) value; break;
            default: throw new IllegalArgumentException("PicInfo has no field " + number);
        }
        return this;
    }
}
