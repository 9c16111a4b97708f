package tencent.im.oidb.cmd0xe87;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class Oidb_0xe87$RankListInfo extends MessageMicro<Oidb_0xe87$RankListInfo> {
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    public final PBBoolField bool_mature = PBField.initBool(false);
    public final PBBoolField bool_already_stolen = PBField.initBool(false);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24},
            new String[] {"uint64_uin", "bool_mature", "bool_already_stolen"},
            new Object[] {0L, false, false}, Oidb_0xe87$RankListInfo.class);
}
