package tencent.im.oidb.cmd0xe14;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class Oidb_0xe14$RspBody extends MessageMicro<Oidb_0xe14$RspBody> {
    public Oidb_0xe14$ActivityBasicData msg_activity_basic_data = new Oidb_0xe14$ActivityBasicData();
    public Oidb_0xe14$ActivitySummaryInfo msg_activity_summary = new Oidb_0xe14$ActivitySummaryInfo();
    public Oidb_0xe14$DailyBasicData msg_daily_basic_data = new Oidb_0xe14$DailyBasicData();
    public final PBUInt32Field uint32_srv_type = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 18, 26, 32},
            new String[] {"msg_activity_basic_data", "msg_activity_summary", "msg_daily_basic_data", "uint32_srv_type"},
            new Object[] {null, null, null, 0}, Oidb_0xe14$RspBody.class);
}
