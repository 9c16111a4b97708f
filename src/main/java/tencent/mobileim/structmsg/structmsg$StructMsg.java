package tencent.mobileim.structmsg;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * A system notice: its type (1 a friend request, 3 a friend's deletion, 4 a troop's), who asked
 * (req_uin), the server's number and time of it, the request's words, and how it was answered
 * (status: 0 not yet, 1 agreed, 2 refused).
 */
public final class structmsg$StructMsg extends MessageMicro<structmsg$StructMsg> {
    public final PBUInt32Field msg_type = PBField.initUInt32(0);
    public final PBUInt64Field req_uin = PBField.initUInt64(0);
    public final PBUInt64Field msg_seq = PBField.initUInt64(0);
    public final PBUInt64Field msg_time = PBField.initUInt64(0);
    public final PBStringField msg_describe = PBField.initString("");
    public final PBUInt32Field status = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24, 32, 42, 48},
            new String[] {"msg_type", "req_uin", "msg_seq", "msg_time", "msg_describe", "status"},
            new Object[] {0, 0L, 0L, 0L, "", 0}, structmsg$StructMsg.class);
}
