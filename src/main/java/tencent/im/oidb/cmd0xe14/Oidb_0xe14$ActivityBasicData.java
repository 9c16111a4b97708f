package tencent.im.oidb.cmd0xe14;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class Oidb_0xe14$ActivityBasicData extends MessageMicro<Oidb_0xe14$ActivityBasicData> {
    public final PBBytesField bytes_activity_name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_activity_subtitle = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBRepeatField<ByteStringMicro> rpt_bytes_activity_introduction = PBField.initRepeat(PBField.initBytes(ByteStringMicro.EMPTY));
    public Oidb_0xe14$ActivityStrategy msg_activity_strategy = new Oidb_0xe14$ActivityStrategy();
    public final PBUInt64Field uint64_activity_start_time = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_activity_end_time = PBField.initUInt64(0L);
    public final PBBytesField bytes_activity_icon = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField bytes_activity_shared_pic_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBRepeatMessageField<Oidb_0xe14$ActivityRobotInfo> rpt_msg_robot_info = PBField.initRepeatMessage(Oidb_0xe14$ActivityRobotInfo.class);
    public final PBBytesField bytes_activity_remind_subtitle = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt64Field uint64_award_start_time = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_award_end_time = PBField.initUInt64(0L);
    public Oidb_0xe14$ActivityAppInfo msg_activity_appinfo = new Oidb_0xe14$ActivityAppInfo();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 18, 26, 34, 40, 48, 58, 66, 74, 82, 88, 96, 106},
            new String[] {"bytes_activity_name", "bytes_activity_subtitle", "rpt_bytes_activity_introduction", "msg_activity_strategy", "uint64_activity_start_time", "uint64_activity_end_time", "bytes_activity_icon", "bytes_activity_shared_pic_url", "rpt_msg_robot_info", "bytes_activity_remind_subtitle", "uint64_award_start_time", "uint64_award_end_time", "msg_activity_appinfo"},
            new Object[] {ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, null, null, 0L, 0L, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, null, ByteStringMicro.EMPTY, 0L, 0L, null}, Oidb_0xe14$ActivityBasicData.class);
}
