package tencent.im.oidb.cmd0xe56;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class Oidb_0xe56$ReqBody extends MessageMicro<Oidb_0xe56$ReqBody> {
    public final PBUInt32Field uint32_ranking = PBField.initUInt32(0);
    public final PBUInt32Field uint32_reward_type = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16},
            new String[] {"uint32_ranking", "uint32_reward_type"},
            new Object[] {0, 0}, Oidb_0xe56$ReqBody.class);
}
