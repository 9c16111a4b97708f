package tencent.im.oidb.cmd0xe14;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;

public final class Oidb_0xe14$ReqBody extends MessageMicro<Oidb_0xe14$ReqBody> {
    public final PBBoolField bool_fetch_activity_basic_data = PBField.initBool(false);
    public final PBBoolField bool_fetch_activity_summary = PBField.initBool(false);
    public final PBBoolField bool_fetch_daily_basic_data = PBField.initBool(false);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24},
            new String[] {"bool_fetch_activity_basic_data", "bool_fetch_activity_summary", "bool_fetch_daily_basic_data"},
            new Object[] {false, false, false}, Oidb_0xe14$ReqBody.class);
}
