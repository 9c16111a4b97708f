package tencent.im.oidb.cmd0xe14;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class Oidb_0xe14$DailyBasicData extends MessageMicro<Oidb_0xe14$DailyBasicData> {
    public final PBUInt32Field uint32_commplay_frd_num = PBField.initUInt32(0);
    public final PBBytesField bytes_maintitle = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_subtitle = PBField.initBytes(ByteStringMicro.EMPTY);
    public Oidb_0xe14$DailyCapacityMgtRule msg_capacity_mgt_rule = new Oidb_0xe14$DailyCapacityMgtRule();
    public final PBRepeatMessageField<Oidb_0xe14$ActivityRobotInfo> rpt_msg_robot_info = PBField.initRepeatMessage(Oidb_0xe14$ActivityRobotInfo.class);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18, 26, 34, 42},
            new String[] {"uint32_commplay_frd_num", "bytes_maintitle", "bytes_subtitle", "msg_capacity_mgt_rule", "rpt_msg_robot_info"},
            new Object[] {0, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, null, null}, Oidb_0xe14$DailyBasicData.class);
}
