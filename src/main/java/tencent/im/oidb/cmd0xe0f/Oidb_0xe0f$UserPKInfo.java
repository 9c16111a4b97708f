package tencent.im.oidb.cmd0xe0f;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class Oidb_0xe0f$UserPKInfo extends MessageMicro<Oidb_0xe0f$UserPKInfo> {
    public final PBUInt64Field uint64_cur_pk_uin = PBField.initUInt64(0L);
    public final PBBoolField bool_is_cur_pk_robot = PBField.initBool(false);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16},
            new String[] {"uint64_cur_pk_uin", "bool_is_cur_pk_robot"},
            new Object[] {0L, false}, Oidb_0xe0f$UserPKInfo.class);
}
