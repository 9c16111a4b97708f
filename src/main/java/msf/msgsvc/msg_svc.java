package msf.msgsvc;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class msg_svc {
    private msg_svc() {
    }

    public static final class C2C extends MessageMicro<C2C> {
        public final PBUInt64Field toUin = PBField.initUInt64(0L);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8},
                new String[] {"toUin"},
                new Object[] {0L}, C2C.class);

        public long getToUin() { return toUin.get(); }
        public C2C setToUin(long v) {
            toUin.set(v);
            return this;
        }
        public boolean hasToUin() { return toUin.has(); }
        public static C2C parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new C2C().mergeFrom(data);
        }
    }

    public static final class Grp extends MessageMicro<Grp> {
        public final PBUInt64Field groupCode = PBField.initUInt64(0L);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8},
                new String[] {"groupCode"},
                new Object[] {0L}, Grp.class);

        public long getGroupCode() { return groupCode.get(); }
        public Grp setGroupCode(long v) {
            groupCode.set(v);
            return this;
        }
        public static Grp parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new Grp().mergeFrom(data);
        }
    }

    public static final class GrpTmp extends MessageMicro<GrpTmp> {
        public final PBUInt64Field groupUin = PBField.initUInt64(0L);
        public final PBUInt64Field toUin = PBField.initUInt64(0L);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16},
                new String[] {"groupUin", "toUin"},
                new Object[] {0L, 0L}, GrpTmp.class);

        public long getGroupUin() { return groupUin.get(); }
        public GrpTmp setGroupUin(long v) {
            groupUin.set(v);
            return this;
        }
        public long getToUin() { return toUin.get(); }
        public GrpTmp setToUin(long v) {
            toUin.set(v);
            return this;
        }
        public boolean hasToUin() { return toUin.has(); }
        public static GrpTmp parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new GrpTmp().mergeFrom(data);
        }
    }

    public static final class Dis extends MessageMicro<Dis> {
        public final PBUInt64Field discussUin = PBField.initUInt64(0L);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8},
                new String[] {"discussUin"},
                new Object[] {0L}, Dis.class);

        public Dis setDiscussUin(long v) {
            discussUin.set(v);
            return this;
        }
        public static Dis parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new Dis().mergeFrom(data);
        }
    }

    public static final class DisTmp extends MessageMicro<DisTmp> {
        public final PBUInt64Field discussUin = PBField.initUInt64(0L);
        public final PBUInt64Field toUin = PBField.initUInt64(0L);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16},
                new String[] {"discussUin", "toUin"},
                new Object[] {0L, 0L}, DisTmp.class);

        public DisTmp setDiscussUin(long v) {
            discussUin.set(v);
            return this;
        }
        public long getToUin() { return toUin.get(); }
        public DisTmp setToUin(long v) {
            toUin.set(v);
            return this;
        }
        public boolean hasToUin() { return toUin.has(); }
        public static DisTmp parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new DisTmp().mergeFrom(data);
        }
    }

    public static final class WPATmp extends MessageMicro<WPATmp> {
        public final PBUInt64Field toUin = PBField.initUInt64(0L);
        public final PBBytesField sig = PBField.initBytes(ByteStringMicro.EMPTY);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18},
                new String[] {"toUin", "sig"},
                new Object[] {0L, ByteStringMicro.EMPTY}, WPATmp.class);

        public long getToUin() { return toUin.get(); }
        public WPATmp setToUin(long v) {
            toUin.set(v);
            return this;
        }
        public boolean hasToUin() { return toUin.has(); }
        public com.google.protobuf.micro.ByteStringMicro getSig() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(sig.get().toByteArray()); }
        public WPATmp setSig(com.google.protobuf.micro.ByteStringMicro v) {
            sig.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public boolean hasSig() { return sig.has(); }
        public static WPATmp parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new WPATmp().mergeFrom(data);
        }
    }

    public static final class SecretFileHead extends MessageMicro<SecretFileHead> {
        public tencent.im.s2c.msgtype0x210.submsgtype0x1a.SubMsgType0x1a$MsgBody secretFileMsg = new tencent.im.s2c.msgtype0x210.submsgtype0x1a.SubMsgType0x1a$MsgBody();
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10},
                new String[] {"secretFileMsg"},
                new Object[] {null}, SecretFileHead.class);

        public SecretFileHead setSecretFileMsg(tencent.im.s2c.msgtype0x210.submsgtype0x1a.SubMsgType0x1a$MsgBody v) {
            secretFileMsg = v;
            v.setHasFlag(true);
            return this;
        }
        public static SecretFileHead parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new SecretFileHead().mergeFrom(data);
        }
    }

    public static final class PublicPlat extends MessageMicro<PublicPlat> {
        public final PBUInt64Field toUin = PBField.initUInt64(0L);
        public final PBBytesField sig = PBField.initBytes(ByteStringMicro.EMPTY);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18},
                new String[] {"toUin", "sig"},
                new Object[] {0L, ByteStringMicro.EMPTY}, PublicPlat.class);

        public long getToUin() { return toUin.get(); }
        public PublicPlat setToUin(long v) {
            toUin.set(v);
            return this;
        }
        public boolean hasToUin() { return toUin.has(); }
        public com.google.protobuf.micro.ByteStringMicro getSig() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(sig.get().toByteArray()); }
        public PublicPlat setSig(com.google.protobuf.micro.ByteStringMicro v) {
            sig.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public boolean hasSig() { return sig.has(); }
        public static PublicPlat parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new PublicPlat().mergeFrom(data);
        }
    }

    public static final class TransMsg extends MessageMicro<TransMsg> {
        public final PBUInt64Field toUin = PBField.initUInt64(0L);
        public final PBUInt32Field c2cCmd = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16},
                new String[] {"toUin", "c2cCmd"},
                new Object[] {0L, 0}, TransMsg.class);

        public long getToUin() { return toUin.get(); }
        public TransMsg setToUin(long v) {
            toUin.set(v);
            return this;
        }
        public boolean hasToUin() { return toUin.has(); }
        public int getC2cCmd() { return c2cCmd.get(); }
        public TransMsg setC2cCmd(int v) {
            c2cCmd.set(v);
            return this;
        }
        public boolean hasC2cCmd() { return c2cCmd.has(); }
        public static TransMsg parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new TransMsg().mergeFrom(data);
        }
    }

    public static final class RoutingHead extends MessageMicro<RoutingHead> {
        public C2C c2c = new C2C();
        public Grp grp = new Grp();
        public GrpTmp grpTmp = new GrpTmp();
        public Dis dis = new Dis();
        public WPATmp wpaTmp = new WPATmp();
        public SecretFileHead secretFile = new SecretFileHead();
        public PublicPlat publicPlat = new PublicPlat();
        public TransMsg transMsg = new TransMsg();
        public DisTmp disTmp = new DisTmp();
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 18, 26, 34, 42, 50, 58, 66, 74},
                new String[] {"c2c", "grp", "grpTmp", "dis", "wpaTmp", "secretFile", "publicPlat", "transMsg", "disTmp"},
                new Object[] {null, null, null, null, null, null, null, null, null}, RoutingHead.class);

        public RoutingHead setC2c(C2C v) {
            c2c = v;
            v.setHasFlag(true);
            return this;
        }
        public RoutingHead setGrp(Grp v) {
            grp = v;
            v.setHasFlag(true);
            return this;
        }
        public RoutingHead setGrpTmp(GrpTmp v) {
            grpTmp = v;
            v.setHasFlag(true);
            return this;
        }
        public RoutingHead setDis(Dis v) {
            dis = v;
            v.setHasFlag(true);
            return this;
        }
        public RoutingHead setWpaTmp(WPATmp v) {
            wpaTmp = v;
            v.setHasFlag(true);
            return this;
        }
        public RoutingHead setSecretFile(SecretFileHead v) {
            secretFile = v;
            v.setHasFlag(true);
            return this;
        }
        public RoutingHead setPublicPlat(PublicPlat v) {
            publicPlat = v;
            v.setHasFlag(true);
            return this;
        }
        public RoutingHead setTransMsg(TransMsg v) {
            transMsg = v;
            v.setHasFlag(true);
            return this;
        }
        public RoutingHead setDisTmp(DisTmp v) {
            disTmp = v;
            v.setHasFlag(true);
            return this;
        }
        public static RoutingHead parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new RoutingHead().mergeFrom(data);
        }
    }

    public static final class PbGetMsgReq extends MessageMicro<PbGetMsgReq> {
        public final PBUInt32Field syncFlag = PBField.initUInt32(0);
        public final PBBytesField syncCookie = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field rambleFlag = PBField.initUInt32(0);
        public final PBUInt32Field latestRambleNumber = PBField.initUInt32(0);
        public final PBUInt32Field otherRambleNumber = PBField.initUInt32(0);
        public final PBUInt32Field onlineSyncFlag = PBField.initUInt32(0);
        public final PBUInt32Field contextFlag = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18, 24, 32, 40, 48, 56},
                new String[] {"syncFlag", "syncCookie", "rambleFlag", "latestRambleNumber", "otherRambleNumber", "onlineSyncFlag", "contextFlag"},
                new Object[] {0, ByteStringMicro.EMPTY, 0, 0, 0, 0, 0}, PbGetMsgReq.class);

        public int getSyncFlag() { return syncFlag.get(); }
        public PbGetMsgReq setSyncFlag(int v) {
            syncFlag.set(v);
            return this;
        }
        public boolean hasSyncFlag() { return syncFlag.has(); }
        public com.google.protobuf.micro.ByteStringMicro getSyncCookie() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(syncCookie.get().toByteArray()); }
        public PbGetMsgReq setSyncCookie(com.google.protobuf.micro.ByteStringMicro v) {
            syncCookie.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public boolean hasSyncCookie() { return syncCookie.has(); }
        public PbGetMsgReq setRambleFlag(int v) {
            rambleFlag.set(v);
            return this;
        }
        public PbGetMsgReq setLatestRambleNumber(int v) {
            latestRambleNumber.set(v);
            return this;
        }
        public PbGetMsgReq setOtherRambleNumber(int v) {
            otherRambleNumber.set(v);
            return this;
        }
        public PbGetMsgReq setOnlineSyncFlag(int v) {
            onlineSyncFlag.set(v);
            return this;
        }
        public PbGetMsgReq setContextFlag(int v) {
            contextFlag.set(v);
            return this;
        }
        public static PbGetMsgReq parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new PbGetMsgReq().mergeFrom(data);
        }
    }

    public static final class PbGetMsgResp extends MessageMicro<PbGetMsgResp> {
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBStringField errmsg = PBField.initString("");
        public final PBBytesField syncCookie = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field syncFlag = PBField.initUInt32(0);
        public final PBRepeatMessageField<msf.msgcomm.msg_comm.UinPairMsg> uinPairMsgs = PBField.initRepeatMessage(msf.msgcomm.msg_comm.UinPairMsg.class);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18, 26, 32, 42},
                new String[] {"result", "errmsg", "syncCookie", "syncFlag", "uinPairMsgs"},
                new Object[] {0, "", ByteStringMicro.EMPTY, 0, null}, PbGetMsgResp.class);

        public int getResult() { return result.get(); }
        public PbGetMsgResp setResult(int v) {
            result.set(v);
            return this;
        }
        public boolean hasResult() { return result.has(); }
        public com.google.protobuf.micro.ByteStringMicro getSyncCookie() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(syncCookie.get().toByteArray()); }
        public PbGetMsgResp setSyncCookie(com.google.protobuf.micro.ByteStringMicro v) {
            syncCookie.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public boolean hasSyncCookie() { return syncCookie.has(); }
        public int getSyncFlag() { return syncFlag.get(); }
        public PbGetMsgResp setSyncFlag(int v) {
            syncFlag.set(v);
            return this;
        }
        public boolean hasSyncFlag() { return syncFlag.has(); }
        public java.util.List<msf.msgcomm.msg_comm.UinPairMsg> getUinPairMsgs() { return uinPairMsgs.get(); }
        public msf.msgcomm.msg_comm.UinPairMsg getUinPairMsgs(int i) { return uinPairMsgs.get(i); }
        public static PbGetMsgResp parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new PbGetMsgResp().mergeFrom(data);
        }
    }

    public static final class PbSendMsgReq extends MessageMicro<PbSendMsgReq> {
        public RoutingHead routingHead = new RoutingHead();
        public msf.msgcomm.msg_comm.ContentHead contentHead = new msf.msgcomm.msg_comm.ContentHead();
        public tencent.im.msg.im_msg_body.MsgBody msgBody = new tencent.im.msg.im_msg_body.MsgBody();
        public final PBUInt32Field msgSeq = PBField.initUInt32(0);
        public final PBUInt32Field msgRand = PBField.initUInt32(0);
        public final PBBytesField syncCookie = PBField.initBytes(ByteStringMicro.EMPTY);
        public msf.msgcomm.msg_comm.AppShareInfo appShare = new msf.msgcomm.msg_comm.AppShareInfo();
        public final PBBytesField sendKey = PBField.initBytes(ByteStringMicro.EMPTY);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 18, 26, 32, 40, 50, 58, 66},
                new String[] {"routingHead", "contentHead", "msgBody", "msgSeq", "msgRand", "syncCookie", "appShare", "sendKey"},
                new Object[] {null, null, null, 0, 0, ByteStringMicro.EMPTY, null, ByteStringMicro.EMPTY}, PbSendMsgReq.class);

        public PbSendMsgReq setRoutingHead(RoutingHead v) {
            routingHead = v;
            v.setHasFlag(true);
            return this;
        }
        public msf.msgcomm.msg_comm.ContentHead getContentHead() { return contentHead; }
        public PbSendMsgReq setContentHead(msf.msgcomm.msg_comm.ContentHead v) {
            contentHead = v;
            v.setHasFlag(true);
            return this;
        }
        public boolean hasContentHead() { return contentHead.has(); }
        public tencent.im.msg.im_msg_body.MsgBody getMsgBody() { return msgBody; }
        public PbSendMsgReq setMsgBody(tencent.im.msg.im_msg_body.MsgBody v) {
            msgBody = v;
            v.setHasFlag(true);
            return this;
        }
        public boolean hasMsgBody() { return msgBody.has(); }
        public int getMsgSeq() { return msgSeq.get(); }
        public PbSendMsgReq setMsgSeq(int v) {
            msgSeq.set(v);
            return this;
        }
        public PbSendMsgReq setMsgRand(int v) {
            msgRand.set(v);
            return this;
        }
        public com.google.protobuf.micro.ByteStringMicro getSyncCookie() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(syncCookie.get().toByteArray()); }
        public PbSendMsgReq setSyncCookie(com.google.protobuf.micro.ByteStringMicro v) {
            syncCookie.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public boolean hasSyncCookie() { return syncCookie.has(); }
        public PbSendMsgReq setAppShare(msf.msgcomm.msg_comm.AppShareInfo v) {
            appShare = v;
            v.setHasFlag(true);
            return this;
        }
        public com.google.protobuf.micro.ByteStringMicro getSendKey() { return com.google.protobuf.micro.ByteStringMicro.copyFrom(sendKey.get().toByteArray()); }
        public PbSendMsgReq setSendKey(com.google.protobuf.micro.ByteStringMicro v) {
            sendKey.set(ByteStringMicro.copyFrom(v.toByteArray()));
            return this;
        }
        public static PbSendMsgReq parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new PbSendMsgReq().mergeFrom(data);
        }
    }

    public static final class PbSendMsgResp extends MessageMicro<PbSendMsgResp> {
        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBStringField errmsg = PBField.initString("");
        public final PBUInt32Field sendTime = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18, 24},
                new String[] {"result", "errmsg", "sendTime"},
                new Object[] {0, "", 0}, PbSendMsgResp.class);

        public int getResult() { return result.get(); }
        public PbSendMsgResp setResult(int v) {
            result.set(v);
            return this;
        }
        public boolean hasResult() { return result.has(); }
        public int getSendTime() { return sendTime.get(); }
        public PbSendMsgResp setSendTime(int v) {
            sendTime.set(v);
            return this;
        }
        public boolean hasSendTime() { return sendTime.has(); }
        public static PbSendMsgResp parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return new PbSendMsgResp().mergeFrom(data);
        }
    }
}
