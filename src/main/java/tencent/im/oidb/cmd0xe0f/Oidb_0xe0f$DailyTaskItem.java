package tencent.im.oidb.cmd0xe0f;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class Oidb_0xe0f$DailyTaskItem extends MessageMicro<Oidb_0xe0f$DailyTaskItem> {
    public final PBUInt32Field uint32_task_id = PBField.initUInt32(0);
    public final PBBytesField bytes_task_name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field uint32_task_status = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18, 24},
            new String[] {"uint32_task_id", "bytes_task_name", "uint32_task_status"},
            new Object[] {0, ByteStringMicro.EMPTY, 0}, Oidb_0xe0f$DailyTaskItem.class);
}
