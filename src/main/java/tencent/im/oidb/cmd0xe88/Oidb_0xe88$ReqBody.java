package tencent.im.oidb.cmd0xe88;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class Oidb_0xe88$ReqBody extends MessageMicro<Oidb_0xe88$ReqBody> {
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8},
            new String[] {"uint64_uin"},
            new Object[] {0L}, Oidb_0xe88$ReqBody.class);
}
