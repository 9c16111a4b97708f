package tencent.im.oidb.cmd0xe87;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class Oidb_0xe87$ReqBody extends MessageMicro<Oidb_0xe87$ReqBody> {
    public final PBUInt32Field uint32_req_type = PBField.initUInt32(0);
    public final PBRepeatField<Long> rpt_uint64_uin = PBField.initRepeat(PBField.initUInt64(0L));
    public final PBBoolField bool_want_visitor_list = PBField.initBool(false);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24},
            new String[] {"uint32_req_type", "rpt_uint64_uin", "bool_want_visitor_list"},
            new Object[] {0, null, false}, Oidb_0xe87$ReqBody.class);
}
