package tencent.im.oidb.cmd0xe0f;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;

public final class Oidb_0xe0f$RspBody extends MessageMicro<Oidb_0xe0f$RspBody> {
    public final PBRepeatMessageField<Oidb_0xe0f$UserActivityInfo> rpt_msg_user_activity_info = PBField.initRepeatMessage(Oidb_0xe0f$UserActivityInfo.class);
    public final PBRepeatMessageField<Oidb_0xe0f$RankingItem> rpt_msg_ranking_info = PBField.initRepeatMessage(Oidb_0xe0f$RankingItem.class);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 18},
            new String[] {"rpt_msg_user_activity_info", "rpt_msg_ranking_info"},
            new Object[] {null, null}, Oidb_0xe0f$RspBody.class);
}
