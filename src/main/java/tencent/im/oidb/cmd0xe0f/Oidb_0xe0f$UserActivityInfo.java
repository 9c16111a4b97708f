package tencent.im.oidb.cmd0xe0f;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class Oidb_0xe0f$UserActivityInfo extends MessageMicro<Oidb_0xe0f$UserActivityInfo> {
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    public Oidb_0xe0f$UserBasicData msg_user_basic_data = new Oidb_0xe0f$UserBasicData();
    public final PBRepeatMessageField<Oidb_0xe0f$DailyTaskItem> rpt_msg_daily_task_info = PBField.initRepeatMessage(Oidb_0xe0f$DailyTaskItem.class);
    public final PBRepeatMessageField<Oidb_0xe0f$RankingItem> rpt_msg_week_ranking_info = PBField.initRepeatMessage(Oidb_0xe0f$RankingItem.class);
    public final PBRepeatMessageField<Oidb_0xe0f$CombatGainsInfo> rpt_msg_week_combat_gains = PBField.initRepeatMessage(Oidb_0xe0f$CombatGainsInfo.class);
    public Oidb_0xe0f$UserPKInfo msg_user_pk_info = new Oidb_0xe0f$UserPKInfo();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18, 26, 34, 42, 50},
            new String[] {"uint64_uin", "msg_user_basic_data", "rpt_msg_daily_task_info", "rpt_msg_week_ranking_info", "rpt_msg_week_combat_gains", "msg_user_pk_info"},
            new Object[] {0L, null, null, null, null, null}, Oidb_0xe0f$UserActivityInfo.class);
}
