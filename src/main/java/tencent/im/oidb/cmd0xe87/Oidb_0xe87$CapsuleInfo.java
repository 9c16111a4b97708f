package tencent.im.oidb.cmd0xe87;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class Oidb_0xe87$CapsuleInfo extends MessageMicro<Oidb_0xe87$CapsuleInfo> {
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    public final PBBoolField bool_mature = PBField.initBool(false);
    public final PBUInt64Field uint64_time_to_mature = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_gain_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_left_gain = PBField.initUInt32(0);
    public final PBUInt32Field uint32_stolen_gain = PBField.initUInt32(0);
    public final PBBoolField bool_data_empty = PBField.initBool(false);
    public final PBRepeatField<Long> rpt_uint64_visitor_uinlist = PBField.initRepeat(PBField.initUInt64(0L));
    public final PBBoolField bool_already_stolen = PBField.initBool(false);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24, 32, 40, 48, 56, 64, 72},
            new String[] {"uint64_uin", "bool_mature", "uint64_time_to_mature", "uint32_gain_type", "uint32_left_gain", "uint32_stolen_gain", "bool_data_empty", "rpt_uint64_visitor_uinlist", "bool_already_stolen"},
            new Object[] {0L, false, 0L, 0, 0, 0, false, null, false}, Oidb_0xe87$CapsuleInfo.class);
}
