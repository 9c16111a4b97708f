package tencent.im.oidb.cmd0xe11;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class Oidb_0xe11$ExaminationInfo extends MessageMicro<Oidb_0xe11$ExaminationInfo> {
    public final PBUInt32Field uint32_examination_no = PBField.initUInt32(0);
    public final PBRepeatField<Integer> rpt_examination_option_no = PBField.initRepeat(PBField.initUInt32(0));
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16},
            new String[] {"uint32_examination_no", "rpt_examination_option_no"},
            new Object[] {0, null}, Oidb_0xe11$ExaminationInfo.class);
}
