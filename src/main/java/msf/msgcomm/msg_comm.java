package msf.msgcomm;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class msg_comm {
    private msg_comm() {
    }

    public static final class C2CTmpMsgHead extends MessageMicro<C2CTmpMsgHead> {
        public final PBUInt32Field c2cType = PBField.initUInt32(0);
        public final PBUInt32Field serviceType = PBField.initUInt32(0);
        public final PBUInt64Field groupUin = PBField.initUInt64(0L);
        public final PBUInt64Field groupCode = PBField.initUInt64(0L);
        public final PBBytesField sig = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field sigType = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24, 32, 42, 48},
                new String[] {"c2cType", "serviceType", "groupUin", "groupCode", "sig", "sigType"},
                new Object[] {0, 0, 0L, 0L, ByteStringMicro.EMPTY, 0}, C2CTmpMsgHead.class);

        public int getC2cType() { return c2cType.get(); }
        public boolean hasC2cType() { return c2cType.has(); }
        public int getServiceType() { return serviceType.get(); }
        public boolean hasServiceType() { return serviceType.has(); }
        public long getGroupUin() { return groupUin.get(); }
        public C2CTmpMsgHead setGroupUin(long v) {
            groupUin.set(v);
            return this;
        }
        public long getGroupCode() { return groupCode.get(); }
        public C2CTmpMsgHead setGroupCode(long v) {
            groupCode.set(v);
            return this;
        }
        public com.google.protobuf.micro.ByteStringMicro getSig() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(sig.get().toByteArray()); }
        public C2CTmpMsgHead setSig(com.google.protobuf.micro.ByteStringMicro v) {
            sig.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public boolean hasSig() { return sig.has(); }
        public int getSigType() { return sigType.get(); }
        public static C2CTmpMsgHead parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new C2CTmpMsgHead().mergeFrom(data);
        }
    }

    public static final class MsgHead extends MessageMicro<MsgHead> {
        public final PBUInt64Field fromUin = PBField.initUInt64(0L);
        public final PBUInt64Field toUin = PBField.initUInt64(0L);
        public final PBUInt32Field msgType = PBField.initUInt32(0);
        public final PBUInt32Field c2cCmd = PBField.initUInt32(0);
        public final PBUInt32Field msgSeq = PBField.initUInt32(0);
        public final PBUInt32Field msgTime = PBField.initUInt32(0);
        public final PBUInt64Field msgUid = PBField.initUInt64(0L);
        public C2CTmpMsgHead c2cTmpMsgHead = new C2CTmpMsgHead();
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24, 32, 40, 48, 56, 66},
                new String[] {"fromUin", "toUin", "msgType", "c2cCmd", "msgSeq", "msgTime", "msgUid", "c2cTmpMsgHead"},
                new Object[] {0L, 0L, 0, 0, 0, 0, 0L, null}, MsgHead.class);

        public long getFromUin() { return fromUin.get(); }
        public MsgHead setFromUin(long v) {
            fromUin.set(v);
            return this;
        }
        public boolean hasFromUin() { return fromUin.has(); }
        public long getSenderUin() { return fromUin.get(); }
        public long getToUin() { return toUin.get(); }
        public MsgHead setToUin(long v) {
            toUin.set(v);
            return this;
        }
        public boolean hasToUin() { return toUin.has(); }
        public int getMsgType() { return msgType.get(); }
        public boolean hasMsgType() { return msgType.has(); }
        public boolean hasC2CCmd() { return c2cCmd.has(); }
        public int getCmd() { return c2cCmd.get(); }
        public MsgHead setCmd(int v) {
            c2cCmd.set(v);
            return this;
        }
        public int getMsgSeq() { return msgSeq.get(); }
        public MsgHead setMsgSeq(int v) {
            msgSeq.set(v);
            return this;
        }
        public int getUint32Seq() { return msgSeq.get(); }
        public int getMsgTime() { return msgTime.get(); }
        public boolean hasMsgTime() { return msgTime.has(); }
        public long getMsgUid() { return msgUid.get(); }
        public C2CTmpMsgHead getC2cTmpMsgHead() { return c2cTmpMsgHead; }
        public boolean hasC2cTmpMsgHead() { return c2cTmpMsgHead.has(); }
        public boolean hasTemp() { return c2cTmpMsgHead.has(); }
        public static MsgHead parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new MsgHead().mergeFrom(data);
        }
    }

    public static final class ContentHead extends MessageMicro<ContentHead> {
        public final PBUInt32Field pkgNum = PBField.initUInt32(0);
        public final PBUInt32Field pkgIndex = PBField.initUInt32(0);
        public final PBUInt32Field divSeq = PBField.initUInt32(0);
        public final PBUInt32Field autoReply = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24, 32},
                new String[] {"pkgNum", "pkgIndex", "divSeq", "autoReply"},
                new Object[] {0, 0, 0, 0}, ContentHead.class);

        public ContentHead setPkgNum(int v) {
            pkgNum.set(v);
            return this;
        }
        public ContentHead setPkgIndex(int v) {
            pkgIndex.set(v);
            return this;
        }
        public ContentHead setDivSeq(int v) {
            divSeq.set(v);
            return this;
        }
        public int getAutoReply() { return autoReply.get(); }
        public boolean hasAutoReply() { return autoReply.has(); }
        public static ContentHead parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new ContentHead().mergeFrom(data);
        }
    }

    public static final class AppShareInfo extends MessageMicro<AppShareInfo> {
        public final PBUInt32Field appId = PBField.initUInt32(0);
        public final PBBytesField cookie = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField data = PBField.initBytes(ByteStringMicro.EMPTY);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18, 26},
                new String[] {"appId", "cookie", "data"},
                new Object[] {0, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY}, AppShareInfo.class);

        public int getAppId() { return appId.get(); }
        public com.google.protobuf.micro.ByteStringMicro getCookie() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(cookie.get().toByteArray()); }
        public AppShareInfo setCookie(com.google.protobuf.micro.ByteStringMicro v) {
            cookie.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public com.google.protobuf.micro.ByteStringMicro getData() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(data.get().toByteArray()); }
        public AppShareInfo setData(com.google.protobuf.micro.ByteStringMicro v) {
            data.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public static AppShareInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new AppShareInfo().mergeFrom(data);
        }
    }

    public static final class Msg extends MessageMicro<Msg> {
        public MsgHead msgHead = new MsgHead();
        public ContentHead contentHead = new ContentHead();
        public tencent.im.msg.im_msg_body.MsgBody msgBody = new tencent.im.msg.im_msg_body.MsgBody();
        public AppShareInfo shareInfo = new AppShareInfo();
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 18, 26, 34},
                new String[] {"msgHead", "contentHead", "msgBody", "shareInfo"},
                new Object[] {null, null, null, null}, Msg.class);

        public MsgHead getMsgHead() { return msgHead; }
        public MsgHead getHead() { return msgHead; }
        public boolean hasHead() { return msgHead.has(); }
        public ContentHead getContentHead() { return contentHead; }
        public Msg setContentHead(ContentHead v) {
            contentHead = v;
            v.setHasFlag(true);
            return this;
        }
        public boolean hasContentHead() { return contentHead.has(); }
        public tencent.im.msg.im_msg_body.MsgBody getMsgBody() { return msgBody; }
        public Msg setMsgBody(tencent.im.msg.im_msg_body.MsgBody v) {
            msgBody = v;
            v.setHasFlag(true);
            return this;
        }
        public boolean hasMsgBody() { return msgBody.has(); }
        public tencent.im.msg.im_msg_body.MsgBody getBody() { return msgBody; }
        public Msg setBody(tencent.im.msg.im_msg_body.MsgBody v) {
            msgBody = v;
            v.setHasFlag(true);
            return this;
        }
        public boolean hasBody() { return msgBody.has(); }
        public AppShareInfo getShareInfo() { return shareInfo; }
        public boolean hasShareInfo() { return shareInfo.has(); }
        public static Msg parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new Msg().mergeFrom(data);
        }
    }

    public static final class UinPairMsg extends MessageMicro<UinPairMsg> {
        public final PBUInt32Field lastReadTime = PBField.initUInt32(0);
        public final PBUInt64Field peerUin = PBField.initUInt64(0L);
        public final PBUInt32Field msgCompleted = PBField.initUInt32(0);
        public final PBRepeatMessageField<Msg> msgs = PBField.initRepeatMessage(Msg.class);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24, 34},
                new String[] {"lastReadTime", "peerUin", "msgCompleted", "msgs"},
                new Object[] {0, 0L, 0, null}, UinPairMsg.class);

        public int getLastReadTime() { return lastReadTime.get(); }
        public int getLastRead() { return lastReadTime.get(); }
        public UinPairMsg setLastRead(int v) {
            lastReadTime.set(v);
            return this;
        }
        public long getPeerUin() { return peerUin.get(); }
        public int getMsgCompleted() { return msgCompleted.get(); }
        public boolean hasMsgCompleted() { return msgCompleted.has(); }
        public java.util.List<Msg> getMsgs() { return msgs.get(); }
        public Msg getMsgs(int i) { return msgs.get(i); }
        public java.util.List<Msg> getMsgList() { return msgs.get(); }
        public Msg getMsgList(int i) { return msgs.get(i); }
        public static UinPairMsg parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new UinPairMsg().mergeFrom(data);
        }
    }

    public static final class MsgType0x210 extends MessageMicro<MsgType0x210> {
        public final PBUInt32Field msgType = PBField.initUInt32(0);
        public final PBBytesField msgContent = PBField.initBytes(ByteStringMicro.EMPTY);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18},
                new String[] {"msgType", "msgContent"},
                new Object[] {0, ByteStringMicro.EMPTY}, MsgType0x210.class);

        public int getMsgType() { return msgType.get(); }
        public boolean hasMsgType() { return msgType.has(); }
        public com.google.protobuf.micro.ByteStringMicro getMsgContent() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(msgContent.get().toByteArray()); }
        public MsgType0x210 setMsgContent(com.google.protobuf.micro.ByteStringMicro v) {
            msgContent.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public boolean hasMsgContent() { return msgContent.has(); }
        public com.google.protobuf.micro.ByteStringMicro getContent() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(msgContent.get().toByteArray()); }
        public MsgType0x210 setContent(com.google.protobuf.micro.ByteStringMicro v) {
            msgContent.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public static MsgType0x210 parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new MsgType0x210().mergeFrom(data);
        }
    }
}
