package tencent.im.oidb.cmd0xe12;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class Oidb_0xe12$ExaminationItemOption extends MessageMicro<Oidb_0xe12$ExaminationItemOption> {
    public final PBUInt32Field uint32_no = PBField.initUInt32(0);
    public final PBBytesField bytes_content = PBField.initBytes(ByteStringMicro.EMPTY);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18},
            new String[] {"uint32_no", "bytes_content"},
            new Object[] {0, ByteStringMicro.EMPTY}, Oidb_0xe12$ExaminationItemOption.class);
}
