package tencent.im.oidb.cmd0xe10;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class Oidb_0xe10$ReqBody extends MessageMicro<Oidb_0xe10$ReqBody> {
    public final PBUInt64Field uint64_to_uin = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_task_type = PBField.initUInt32(0);
    public final PBUInt64Field uint64_manual_time = PBField.initUInt64(0L);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24},
            new String[] {"uint64_to_uin", "uint32_task_type", "uint64_manual_time"},
            new Object[] {0L, 0, 0L}, Oidb_0xe10$ReqBody.class);
}
