package tencent.im.oidb.cmd0xe14;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;

public final class Oidb_0xe14$ActivityAppInfo extends MessageMicro<Oidb_0xe14$ActivityAppInfo> {
    public final PBBytesField bytes_appid = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_view = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_version = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_meta = PBField.initBytes(ByteStringMicro.EMPTY);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 18, 26, 34},
            new String[] {"bytes_appid", "bytes_view", "bytes_version", "bytes_meta"},
            new Object[] {ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY}, Oidb_0xe14$ActivityAppInfo.class);
}
