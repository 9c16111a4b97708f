package tencent.mobileim.structmsg;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class structmsg$StructMsg extends MessageMicro<structmsg$StructMsg> {
    public final PBUInt32Field msg_type = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8},
            new String[] {"msg_type"},
            new Object[] {0}, structmsg$StructMsg.class);
}
