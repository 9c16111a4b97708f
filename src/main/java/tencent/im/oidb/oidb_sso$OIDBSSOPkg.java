package tencent.im.oidb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class oidb_sso$OIDBSSOPkg extends MessageMicro<oidb_sso$OIDBSSOPkg> {
    public final PBUInt32Field uint32_command = PBField.initUInt32(0);
    public final PBUInt32Field uint32_service_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_result = PBField.initUInt32(0);
    public final PBBytesField bytes_bodybuffer = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBStringField str_error_msg = PBField.initString("");
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24, 34, 42},
            new String[] {"uint32_command", "uint32_service_type", "uint32_result", "bytes_bodybuffer", "str_error_msg"},
            new Object[] {0, 0, 0, ByteStringMicro.EMPTY, ""}, oidb_sso$OIDBSSOPkg.class);
}
