package tencent.im.oidb.cmd0xe87;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;

public final class Oidb_0xe87$RspBody extends MessageMicro<Oidb_0xe87$RspBody> {
    public final PBRepeatMessageField<Oidb_0xe87$CapsuleInfo> rpt_msg_casule = PBField.initRepeatMessage(Oidb_0xe87$CapsuleInfo.class);
    public final PBRepeatMessageField<Oidb_0xe87$RankListInfo> rpt_msg_rankinfo = PBField.initRepeatMessage(Oidb_0xe87$RankListInfo.class);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 18},
            new String[] {"rpt_msg_casule", "rpt_msg_rankinfo"},
            new Object[] {null, null}, Oidb_0xe87$RspBody.class);
}
