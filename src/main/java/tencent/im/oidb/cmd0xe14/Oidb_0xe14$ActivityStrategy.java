package tencent.im.oidb.cmd0xe14;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;

public final class Oidb_0xe14$ActivityStrategy extends MessageMicro<Oidb_0xe14$ActivityStrategy> {
    public final PBBytesField bytes_title = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBRepeatMessageField<Oidb_0xe14$ActivityStrategySubTitle> rpt_msg_subtitle = PBField.initRepeatMessage(Oidb_0xe14$ActivityStrategySubTitle.class);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 18},
            new String[] {"bytes_title", "rpt_msg_subtitle"},
            new Object[] {ByteStringMicro.EMPTY, null}, Oidb_0xe14$ActivityStrategy.class);
}
