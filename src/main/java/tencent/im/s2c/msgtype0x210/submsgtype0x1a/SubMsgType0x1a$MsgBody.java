package tencent.im.s2c.msgtype0x210.submsgtype0x1a;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class SubMsgType0x1a$MsgBody extends MessageMicro<SubMsgType0x1a$MsgBody> {
    public final PBBytesField fileKey = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt64Field fromUin = PBField.initUInt64(0L);
    public final PBUInt64Field toUin = PBField.initUInt64(0L);
    public final PBUInt32Field status = PBField.initUInt32(0);
    public final PBUInt32Field ttl = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBUInt32Field captureTimes = PBField.initUInt32(0);
    public final PBStringField desc = PBField.initString("");
    public final PBStringField extInfo = PBField.initString("");
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 16, 24, 32, 40, 48, 56, 66, 74},
            new String[] {"fileKey", "fromUin", "toUin", "status", "ttl", "type", "captureTimes", "desc", "extInfo"},
            new Object[] {ByteStringMicro.EMPTY, 0L, 0L, 0, 0, 0, 0, "", ""}, SubMsgType0x1a$MsgBody.class);

    public com.google.protobuf.micro.ByteStringMicro getFileKey() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(fileKey.get().toByteArray()); }
    public SubMsgType0x1a$MsgBody setFileKey(com.google.protobuf.micro.ByteStringMicro v) {
        fileKey.set(ByteStringMicro.copyFrom(v.toByteArray()));
        return this;
    }
    public boolean hasFileKey() { return fileKey.has(); }
    public long getFromUin() { return fromUin.get(); }
    public SubMsgType0x1a$MsgBody setFromUin(long v) {
        fromUin.set(v);
        return this;
    }
    public boolean hasFromUin() { return fromUin.has(); }
    public long getToUin() { return toUin.get(); }
    public SubMsgType0x1a$MsgBody setToUin(long v) {
        toUin.set(v);
        return this;
    }
    public boolean hasToUin() { return toUin.has(); }
    public int getStatus() { return status.get(); }
    public SubMsgType0x1a$MsgBody setStatus(int v) {
        status.set(v);
        return this;
    }
    public boolean hasStatus() { return status.has(); }
    public int getTtl() { return ttl.get(); }
    public boolean hasTtl() { return ttl.has(); }
    public int getType() { return type.get(); }
    public SubMsgType0x1a$MsgBody setType(int v) {
        type.set(v);
        return this;
    }
    public boolean hasType() { return type.has(); }
    public int getCaptureTimes() { return captureTimes.get(); }
    public boolean hasCaptureTimes() { return captureTimes.has(); }
    public String getDesc() { return desc.get(); }
    public SubMsgType0x1a$MsgBody setDesc(String v) {
        desc.set(v);
        return this;
    }
    public boolean hasDesc() { return desc.has(); }
    public SubMsgType0x1a$MsgBody setExtInfo(String v) {
        extInfo.set(v);
        return this;
    }
    public static SubMsgType0x1a$MsgBody parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return new SubMsgType0x1a$MsgBody().mergeFrom(data);
    }
}
