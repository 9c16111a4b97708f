package tencent.im.oidb.cmd0xe14;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class Oidb_0xe14$ActivityRobotInfo extends MessageMicro<Oidb_0xe14$ActivityRobotInfo> {
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    public final PBBytesField bytes_nick = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field uint32_min_adj_reward = PBField.initUInt32(0);
    public final PBUInt32Field uint32_max_adj_reward = PBField.initUInt32(0);
    public final PBBytesField bytes_icon = PBField.initBytes(ByteStringMicro.EMPTY);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18, 24, 32, 42},
            new String[] {"uint64_uin", "bytes_nick", "uint32_min_adj_reward", "uint32_max_adj_reward", "bytes_icon"},
            new Object[] {0L, ByteStringMicro.EMPTY, 0, 0, ByteStringMicro.EMPTY}, Oidb_0xe14$ActivityRobotInfo.class);
}
