package tencent.im.oidb.cmd0xe14;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class Oidb_0xe14$ActivitySummaryInfo extends MessageMicro<Oidb_0xe14$ActivitySummaryInfo> {
    public final PBBytesField bytes_reward_desc = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBStringField str_reward_link = PBField.initString("");
    public final PBUInt32Field uint32_reward = PBField.initUInt32(0);
    public final PBUInt32Field uint32_ranking = PBField.initUInt32(0);
    public final PBUInt32Field uint32_reward_type = PBField.initUInt32(0);
    public final PBBytesField bytes_reward_icon = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field uint32_award_status = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 18, 24, 32, 40, 50, 56},
            new String[] {"bytes_reward_desc", "str_reward_link", "uint32_reward", "uint32_ranking", "uint32_reward_type", "bytes_reward_icon", "uint32_award_status"},
            new Object[] {ByteStringMicro.EMPTY, "", 0, 0, 0, ByteStringMicro.EMPTY, 0}, Oidb_0xe14$ActivitySummaryInfo.class);
}
