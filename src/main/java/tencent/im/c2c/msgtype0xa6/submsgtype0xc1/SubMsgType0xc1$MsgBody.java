package tencent.im.c2c.msgtype0xa6.submsgtype0xc1;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class SubMsgType0xc1$MsgBody extends MessageMicro<SubMsgType0xc1$MsgBody> {
    public final PBBytesField fileKey = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt64Field fromUin = PBField.initUInt64(0L);
    public final PBUInt64Field toUin = PBField.initUInt64(0L);
    public final PBUInt32Field status = PBField.initUInt32(0);
    public final PBUInt32Field ttl = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBUInt32Field captureTimes = PBField.initUInt32(0);
    public final PBUInt32Field encryptType = PBField.initUInt32(0);
    public final PBBytesField encryptKey = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBStringField desc = PBField.initString("");
    public final PBUInt32Field encryptPreheadLength = PBField.initUInt32(0);
    public tencent.im.msg.im_msg_body.NotOnlineImage notOnlineImage = new tencent.im.msg.im_msg_body.NotOnlineImage();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 16, 24, 32, 40, 48, 56, 64, 74, 82, 88, 98},
            new String[] {"fileKey", "fromUin", "toUin", "status", "ttl", "type", "captureTimes", "encryptType", "encryptKey", "desc", "encryptPreheadLength", "notOnlineImage"},
            new Object[] {ByteStringMicro.EMPTY, 0L, 0L, 0, 0, 0, 0, 0, ByteStringMicro.EMPTY, "", 0, null}, SubMsgType0xc1$MsgBody.class);

    public com.google.protobuf.micro.ByteStringMicro getFileKey() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(fileKey.get().toByteArray()); }
    public SubMsgType0xc1$MsgBody setFileKey(com.google.protobuf.micro.ByteStringMicro v) {
        fileKey.set(ByteStringMicro.copyFrom(v.toByteArray()));
        return this;
    }
    public boolean hasFileKey() { return fileKey.has(); }
    public long getFromUin() { return fromUin.get(); }
    public SubMsgType0xc1$MsgBody setFromUin(long v) {
        fromUin.set(v);
        return this;
    }
    public boolean hasFromUin() { return fromUin.has(); }
    public long getToUin() { return toUin.get(); }
    public SubMsgType0xc1$MsgBody setToUin(long v) {
        toUin.set(v);
        return this;
    }
    public boolean hasToUin() { return toUin.has(); }
    public int getStatus() { return status.get(); }
    public SubMsgType0xc1$MsgBody setStatus(int v) {
        status.set(v);
        return this;
    }
    public boolean hasStatus() { return status.has(); }
    public int getTtl() { return ttl.get(); }
    public boolean hasTtl() { return ttl.has(); }
    public int getType() { return type.get(); }
    public SubMsgType0xc1$MsgBody setType(int v) {
        type.set(v);
        return this;
    }
    public boolean hasType() { return type.has(); }
    public int getCaptureTimes() { return captureTimes.get(); }
    public boolean hasCaptureTimes() { return captureTimes.has(); }
    public int getEncryptType() { return encryptType.get(); }
    public boolean hasEncryptType() { return encryptType.has(); }
    public com.google.protobuf.micro.ByteStringMicro getEncryptKey() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(encryptKey.get().toByteArray()); }
    public boolean hasEncryptKey() { return encryptKey.has(); }
    public String getDesc() { return desc.get(); }
    public SubMsgType0xc1$MsgBody setDesc(String v) {
        desc.set(v);
        return this;
    }
    public boolean hasDesc() { return desc.has(); }
    public int getEncryptPreheadLength() { return encryptPreheadLength.get(); }
    public boolean hasEncryptPreheadLength() { return encryptPreheadLength.has(); }
    public tencent.im.msg.im_msg_body.NotOnlineImage getNotOnlineImage() { return notOnlineImage; }
    public boolean hasNotOnlineImage() { return notOnlineImage.has(); }
    public static SubMsgType0xc1$MsgBody parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return new SubMsgType0xc1$MsgBody().mergeFrom(data);
    }
}
