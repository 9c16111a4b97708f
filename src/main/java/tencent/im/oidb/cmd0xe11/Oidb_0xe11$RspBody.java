package tencent.im.oidb.cmd0xe11;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class Oidb_0xe11$RspBody extends MessageMicro<Oidb_0xe11$RspBody> {
    public final PBUInt32Field uint32_req_type = PBField.initUInt32(0);
    public final PBBoolField bool_is_examination_pass = PBField.initBool(false);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16},
            new String[] {"uint32_req_type", "bool_is_examination_pass"},
            new Object[] {0, false}, Oidb_0xe11$RspBody.class);
}
