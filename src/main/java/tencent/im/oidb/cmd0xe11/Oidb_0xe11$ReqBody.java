package tencent.im.oidb.cmd0xe11;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class Oidb_0xe11$ReqBody extends MessageMicro<Oidb_0xe11$ReqBody> {
    public final PBUInt32Field uint32_req_type = PBField.initUInt32(0);
    public final PBUInt64Field uint64_pk_uin = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_srv_type = PBField.initUInt32(0);
    public Oidb_0xe11$ExaminationInfo msg_examination_info = new Oidb_0xe11$ExaminationInfo();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24, 34},
            new String[] {"uint32_req_type", "uint64_pk_uin", "uint32_srv_type", "msg_examination_info"},
            new Object[] {0, 0L, 0, null}, Oidb_0xe11$ReqBody.class);
}
