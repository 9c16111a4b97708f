package tencent.im.oidb.cmd0xe88;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class Oidb_0xe88$RspBody extends MessageMicro<Oidb_0xe88$RspBody> {
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_gain_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_gain_value = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24},
            new String[] {"uint64_uin", "uint32_gain_type", "uint32_gain_value"},
            new Object[] {0L, 0, 0}, Oidb_0xe88$RspBody.class);
}
