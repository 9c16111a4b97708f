package tencent.im.oidb.cmd0xe0f;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class Oidb_0xe0f$RankingItem extends MessageMicro<Oidb_0xe0f$RankingItem> {
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    public final PBBytesField bytes_nickname = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field uint32_reward = PBField.initUInt32(0);
    public final PBUInt32Field uint32_ranking = PBField.initUInt32(0);
    public final PBUInt32Field uint32_week_defeats = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18, 24, 32, 40},
            new String[] {"uint64_uin", "bytes_nickname", "uint32_reward", "uint32_ranking", "uint32_week_defeats"},
            new Object[] {0L, ByteStringMicro.EMPTY, 0, 0, 0}, Oidb_0xe0f$RankingItem.class);
}
