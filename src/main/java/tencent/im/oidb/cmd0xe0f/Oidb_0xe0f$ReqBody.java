package tencent.im.oidb.cmd0xe0f;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class Oidb_0xe0f$ReqBody extends MessageMicro<Oidb_0xe0f$ReqBody> {
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_guest_uin = PBField.initUInt64(0L);
    public final PBBoolField bool_fetch_user_data = PBField.initBool(false);
    public final PBBoolField bool_fetch_daily_task = PBField.initBool(false);
    public final PBBoolField bool_fetch_ranking_list = PBField.initBool(false);
    public final PBBoolField bool_fetch_week_ranking_list = PBField.initBool(false);
    public final PBUInt32Field uint32_srv_type = PBField.initUInt32(0);
    public final PBBoolField bool_fetch_week_combat_gains = PBField.initBool(false);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24, 32, 40, 48, 56, 64},
            new String[] {"uint64_uin", "uint64_guest_uin", "bool_fetch_user_data", "bool_fetch_daily_task", "bool_fetch_ranking_list", "bool_fetch_week_ranking_list", "uint32_srv_type", "bool_fetch_week_combat_gains"},
            new Object[] {0L, 0L, false, false, false, false, 0, false}, Oidb_0xe0f$ReqBody.class);
}
