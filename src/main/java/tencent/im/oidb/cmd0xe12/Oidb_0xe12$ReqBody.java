package tencent.im.oidb.cmd0xe12;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class Oidb_0xe12$ReqBody extends MessageMicro<Oidb_0xe12$ReqBody> {
    public final PBUInt64Field uint64_pk_uin = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_srv_type = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16},
            new String[] {"uint64_pk_uin", "uint32_srv_type"},
            new Object[] {0L, 0}, Oidb_0xe12$ReqBody.class);
}
