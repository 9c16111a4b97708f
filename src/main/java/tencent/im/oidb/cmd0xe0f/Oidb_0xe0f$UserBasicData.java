package tencent.im.oidb.cmd0xe0f;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class Oidb_0xe0f$UserBasicData extends MessageMicro<Oidb_0xe0f$UserBasicData> {
    public final PBUInt32Field uint32_capacity = PBField.initUInt32(0);
    public final PBUInt32Field uint32_reward = PBField.initUInt32(0);
    public final PBUInt32Field uint32_ranking = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24},
            new String[] {"uint32_capacity", "uint32_reward", "uint32_ranking"},
            new Object[] {0, 0, 0}, Oidb_0xe0f$UserBasicData.class);
}
