package tencent.im.oidb.cmd0xe12;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;

public final class Oidb_0xe12$ExaminationResult extends MessageMicro<Oidb_0xe12$ExaminationResult> {
    public final PBRepeatField<Integer> rpt_uint32_correct_examination_no = PBField.initRepeat(PBField.initUInt32(0));
    public final PBRepeatField<Integer> rpt_uint32_wrong_examination_no = PBField.initRepeat(PBField.initUInt32(0));
    public final PBRepeatField<Integer> rpt_uint32_skip_examination_no = PBField.initRepeat(PBField.initUInt32(0));
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24},
            new String[] {"rpt_uint32_correct_examination_no", "rpt_uint32_wrong_examination_no", "rpt_uint32_skip_examination_no"},
            new Object[] {null, null, null}, Oidb_0xe12$ExaminationResult.class);
}
