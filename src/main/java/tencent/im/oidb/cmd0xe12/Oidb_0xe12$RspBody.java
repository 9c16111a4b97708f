package tencent.im.oidb.cmd0xe12;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class Oidb_0xe12$RspBody extends MessageMicro<Oidb_0xe12$RspBody> {
    public final PBUInt32Field uint32_pk_state = PBField.initUInt32(0);
    public final PBUInt32Field uint32_pk_examination_num = PBField.initUInt32(0);
    public Oidb_0xe12$ExaminationProcedureInfo msg_examination_procedure = new Oidb_0xe12$ExaminationProcedureInfo();
    public Oidb_0xe12$ExaminationResult msg_self_examination_result = new Oidb_0xe12$ExaminationResult();
    public Oidb_0xe12$ExaminationResult msg_rival_examination_result = new Oidb_0xe12$ExaminationResult();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 26, 34, 42},
            new String[] {"uint32_pk_state", "uint32_pk_examination_num", "msg_examination_procedure", "msg_self_examination_result", "msg_rival_examination_result"},
            new Object[] {0, 0, null, null, null}, Oidb_0xe12$RspBody.class);
}
