package tencent.im.oidb.cmd0xe12;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class Oidb_0xe12$ExaminationProcedureInfo extends MessageMicro<Oidb_0xe12$ExaminationProcedureInfo> {
    public final PBUInt32Field uint32_examination_start_time = PBField.initUInt32(0);
    public final PBUInt32Field uint32_examination_timeout = PBField.initUInt32(0);
    public Oidb_0xe12$ExaminationItemInfo msg_cur_examination_item = new Oidb_0xe12$ExaminationItemInfo();
    public final PBUInt32Field uint32_cur_examination_seq = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 26, 32},
            new String[] {"uint32_examination_start_time", "uint32_examination_timeout", "msg_cur_examination_item", "uint32_cur_examination_seq"},
            new Object[] {0, 0, null, 0}, Oidb_0xe12$ExaminationProcedureInfo.class);
}
