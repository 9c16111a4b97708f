package tencent.im.oidb.cmd0xe12;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class Oidb_0xe12$ExaminationItemInfo extends MessageMicro<Oidb_0xe12$ExaminationItemInfo> {
    public final PBUInt32Field uint32_no = PBField.initUInt32(0);
    public final PBBytesField bytes_content = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBRepeatMessageField<Oidb_0xe12$ExaminationItemOption> rpt_msg_option = PBField.initRepeatMessage(Oidb_0xe12$ExaminationItemOption.class);
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    public final PBRepeatField<Integer> rpt_uint32_answer_option = PBField.initRepeat(PBField.initUInt32(0));
    public final PBBoolField bool_is_accelerate = PBField.initBool(false);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18, 26, 32, 40, 48},
            new String[] {"uint32_no", "bytes_content", "rpt_msg_option", "uint32_type", "rpt_uint32_answer_option", "bool_is_accelerate"},
            new Object[] {0, ByteStringMicro.EMPTY, null, 0, null, false}, Oidb_0xe12$ExaminationItemInfo.class);
}
