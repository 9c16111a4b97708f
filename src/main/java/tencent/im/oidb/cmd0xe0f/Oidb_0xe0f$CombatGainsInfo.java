package tencent.im.oidb.cmd0xe0f;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class Oidb_0xe0f$CombatGainsInfo extends MessageMicro<Oidb_0xe0f$CombatGainsInfo> {
    public final PBUInt32Field uint32_pk_date = PBField.initUInt32(0);
    public final PBUInt32Field uint32_defeats_num = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16},
            new String[] {"uint32_pk_date", "uint32_defeats_num"},
            new Object[] {0, 0}, Oidb_0xe0f$CombatGainsInfo.class);
}
