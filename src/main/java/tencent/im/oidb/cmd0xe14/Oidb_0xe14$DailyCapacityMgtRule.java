package tencent.im.oidb.cmd0xe14;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class Oidb_0xe14$DailyCapacityMgtRule extends MessageMicro<Oidb_0xe14$DailyCapacityMgtRule> {
    public final PBUInt32Field uint32_daily_dispatch_capacity = PBField.initUInt32(0);
    public final PBUInt32Field uint32_pk_using_capacity = PBField.initUInt32(0);
    public final PBUInt32Field uint32_pkwin_get_capacity = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24},
            new String[] {"uint32_daily_dispatch_capacity", "uint32_pk_using_capacity", "uint32_pkwin_get_capacity"},
            new Object[] {0, 0, 0}, Oidb_0xe14$DailyCapacityMgtRule.class);
}
